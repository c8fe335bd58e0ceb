/*
 * Shows one match's details in a fragment and lets the user cast one vote for either team. The
 * match arrives as a "{key=value, ...}" text argument. setData parses it into fields and pushes
 * them into the views, and the hint button parses it again to move the shown date and time to the
 * next time zone. With the network up, a vote click goes to the server through DownloadData;
 * saveDataVote writes its OK reply to the local match table, and then updateVote reads that row
 * back. Offline, updateVote counts the vote locally. The click handlers, the task and these
 * methods share the fields idMatch, timMana and myVote.
 */
package belviza.devlop.infopialaduniabrasil2014;

import belviza.devlop.itemstandar.ToastAdListener;
import belviza.devlop.model.MatchesOperation;
import belviza.devlop.utils.Utils;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchDetailFrame extends Fragment {

	private AdView adView;
	/**
	 * detailMatch keeps the fragment argument so the hint button can parse it again; grupTanggal
	 * and grupWaktu hold the date and time for the zone currently shown.
	 */
	String detailMatch, grupTanggal = "", grupWaktu = "";
	View view;
	Button btnMatchHint;
	ImageButton ibMundur;
	ListView lvMatch;

	TextView list_tanggal, list_waktu, list_tim1, list_nilai1, list_w1, list_d1, list_gs1, list_tim2, list_nilai2, list_w2,
			list_d2, list_gs2, list_tempat, tvNilaiHalf;
	Button list_vote1, list_vote2;
	ImageView list_gambar1, list_gambar2;
	/**
	 * myVote starts from the isVoted key and blocks further votes once nonzero. timMana is the
	 * team (1 or 2) of the vote in flight. isLocalTime picks which of four zones setData shows
	 * next, cycling 0 to 3.
	 */
	int idMatch = 1, vote1 = 0, w1 = 0, d1 = 0, gs1 = 0, vote2 = 0, w2 = 0, d2 = 0, gs2 = 0, idTim1 = 1, idTim2 = 2, myVote = 0,
			timMana = 1, isLocalTime = 0;

	String tanggalLokal = "", tanggalWIB = "", tanggalWITA = "", tanggalWIT = "", waktuLokal = "", waktuWIB = "", waktuWITA = "",
			waktuWIT = "", gambar1 = "", namaTim1 = "", skorTim1 = "", gambar2 = "", namaTim2 = "", skorTim2 = "", namaTempat = "",
			vote1teks = "", vote2teks = "", skorHT = "";

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.act_matchdetailframe, null);
		adView = (AdView) view.findViewById(R.id.adViewIklan);
		btnMatchHint = (Button) view.findViewById(R.id.btnMatchHint);
		lvMatch = (ListView) view.findViewById(R.id.lvMatch);

		list_tanggal = (TextView) view.findViewById(R.id.list_tanggal);
		list_waktu = (TextView) view.findViewById(R.id.list_waktu);
		list_gambar1 = (ImageView) view.findViewById(R.id.list_gambar1);
		list_tim1 = (TextView) view.findViewById(R.id.list_tim1);
		list_nilai1 = (TextView) view.findViewById(R.id.list_nilai1);
		list_vote1 = (Button) view.findViewById(R.id.list_vote1);
		list_w1 = (TextView) view.findViewById(R.id.list_w1);
		list_d1 = (TextView) view.findViewById(R.id.list_d1);
		list_gs1 = (TextView) view.findViewById(R.id.list_gs1);

		list_gambar2 = (ImageView) view.findViewById(R.id.list_gambar2);
		list_tim2 = (TextView) view.findViewById(R.id.list_tim2);
		list_nilai2 = (TextView) view.findViewById(R.id.list_nilai2);
		list_vote2 = (Button) view.findViewById(R.id.list_vote2);
		list_w2 = (TextView) view.findViewById(R.id.list_w2);
		list_d2 = (TextView) view.findViewById(R.id.list_d2);
		list_gs2 = (TextView) view.findViewById(R.id.list_gs2);

		ibMundur = (ImageButton) view.findViewById(R.id.ibMundur);
		tvNilaiHalf = (TextView) view.findViewById(R.id.tvNilaiHalf);
		list_tempat = (TextView) view.findViewById(R.id.list_tempat);
		// The arguments must carry a "detailMatch" string. setData runs here once, so the first
		// display uses the local zone and leaves isLocalTime at 1.
		detailMatch = getArguments().getString("detailMatch");
		setData(detailMatch);

		// Each press parses the same text again and advances the zone: after the first display,
		// presses show WIB, WITA, WIT, then local again.
		btnMatchHint.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				setData(detailMatch);
			}
		});

		ibMundur.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// Opens the Match screen, then closes this one: the whole activity when it is a
				// MatchDetail, otherwise by popping the activity's back stack.
				Intent myIntent = new Intent(view.getContext(), Match.class);
				startActivity(myIntent);

				if (getActivity() instanceof MatchDetail) {
					getActivity().finish();
				} else {
					getActivity().getFragmentManager().popBackStack();
				}

			}
		});

		list_vote1.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// timMana must be set before the task starts, since doInBackground and
				// onPostExecute read the field, not a copy taken at construction.
				timMana = 1;
				if (myVote == 0) {
					if (Utils.isNetworkAvailable(view.getContext())) {
						String urlWS = "http://scores.example/api/index.php";
						new DownloadData(urlWS, "pd2014_updatevote").execute(view.getContext());
					} else {
						// Offline, the vote only reaches the local table; lokal=true adds one to
						// the chosen team's count.
						updateVote(idMatch, timMana, true);
					}
				} else {
					Toast.makeText(view.getContext(), getResources().getString(R.string.isvoted), Toast.LENGTH_SHORT).show();
				}
			}
		});

		list_vote2.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// Same flow as the first vote button, for team 2.
				timMana = 2;
				if (myVote == 0) {
					if (Utils.isNetworkAvailable(view.getContext())) {
						String urlWS = "http://scores.example/api/index.php";
						new DownloadData(urlWS, "pd2014_updatevote").execute(view.getContext());
					} else {
						updateVote(idMatch, timMana, true);
					}
				} else {
					Toast.makeText(view.getContext(), getResources().getString(R.string.isvoted), Toast.LENGTH_SHORT).show();
				}
			}
		});

		adView.setAdListener(new ToastAdListener(view.getContext()));
		adView.loadAd(new AdRequest.Builder().build());

		return view;
	}

	/**
	 * Reads the match row back from the local table and shows its scores. If the row is not yet
	 * voted, it marks the row voted, stores the chosen team's count and shows both counts with
	 * their share of the total. The query must return at least one row, and only the first is
	 * used. With lokal false the stored counts are used as they are; that is the path after
	 * saveDataVote has written the server's counts.
	 */
	public void updateVote(int idMatch, int intTim, boolean lokal) {
		int pd_isVoted = 0;
		int pd_vote1 = 0;
		int pd_vote2 = 0;

		String pd_skor1 = "";
		String pd_skor2 = "";

		// open the database and read the match
		MatchesOperation daftarTanding = new MatchesOperation(view.getContext());
		daftarTanding.open();
		ArrayList<HashMap<String, String>> myTanding = daftarTanding.getAllMATCHs("idMatch=" + idMatch);
		// tutup komunikasi dengan database
		daftarTanding.close();

		// The stored values must be integer text, or parseInt throws.
		pd_isVoted = Integer.parseInt(myTanding.get(0).get("isVoted").toString());
		pd_vote1 = Integer.parseInt(myTanding.get(0).get("vote1").toString());
		pd_vote2 = Integer.parseInt(myTanding.get(0).get("vote2").toString());

		pd_skor1 = myTanding.get(0).get("skorTim1").toString();
		pd_skor2 = myTanding.get(0).get("skorTim2").toString();

		list_nilai1.setText(pd_skor1);
		list_nilai2.setText(pd_skor2);

		if (pd_isVoted == 0) {
			int totalVote = 0;
			// update data vote
			ContentValues values = new ContentValues();
			if (intTim == 1) {
				if (lokal) {
					pd_vote1++;
				}
				totalVote = pd_vote1 + pd_vote2;
				values.put("vote1", pd_vote1);
				values.put("isVoted", 1);
			} else {
				if (lokal) {
					pd_vote2++;
				}
				totalVote = pd_vote1 + pd_vote2;
				values.put("vote2", pd_vote2);
				values.put("isVoted", 1);
			}

			// no votes yet: show 0% instead of dividing by zero
			float v1 = totalVote == 0 ? 0 : (pd_vote1 * 100) / totalVote;
			// The percentage is computed in int and then widened, so it is truncated: counts 1 and
			// 2 give 100/3 = 33 and 200/3 = 66, shown as "33.0%" and "66.0%".
			float v2 = totalVote == 0 ? 0 : (pd_vote2 * 100) / totalVote;

			list_vote1.setText(pd_vote1 + " (" + Float.toString(v1) + "%)");
			list_vote2.setText(pd_vote2 + " (" + Float.toString(v2) + "%)");
			// one vote only
			myVote = 1;

			MatchesOperation updVote = new MatchesOperation(view.getContext());
			updVote.open();
			// Only the voted team's count and isVoted go into the update; the other team's count
			// stays as stored.
			updVote.updateMATCH(values, "idMatch = " + idMatch);
			updVote.close();

		} else {
			Toast.makeText(view.getContext(), getResources().getString(R.string.isvoted), Toast.LENGTH_SHORT).show();
		}
	}

	public void setData(String detailMatch) {
		// Strips all braces and splits on commas, so "{idMatch=5, namaTim1=X}" gives "idMatch=5"
		// and " namaTim1=X". Keys are trimmed for that leading space, values are not. Keys not
		// tested below are ignored, and a repeated key keeps its last value.
		String[] dataListKoma = detailMatch.replace("{", "").replace("}", "").split(",");
		for (int mm = 0; mm < dataListKoma.length; mm++) {
			// The -1 limit keeps an empty value, so "skorTim1=" yields a second element of ""
			// instead of a one-element array.
			String[] tempData = dataListKoma[mm].split("=", -1);
			if (tempData[0].trim().equals("idMatch"))
				idMatch = Integer.parseInt(tempData[1].toString());

			if (tempData[0].trim().equals("tanggalLokalMatchDetail"))
				tanggalLokal = tempData[1].toString().replace("??", ", ");

			if (tempData[0].trim().equals("tanggalWIBMatchDetail"))
				tanggalWIB = tempData[1].toString().replace("??", ", ");

			if (tempData[0].trim().equals("waktuLokalTipeMatch"))
				waktuLokal = tempData[1].toString();

			if (tempData[0].trim().equals("waktuWIBTipeMatch"))
				waktuWIB = tempData[1].toString();

			if (tempData[0].trim().equals("namaTim1"))
				namaTim1 = tempData[1].toString();

			if (tempData[0].trim().equals("skorTim1"))
				skorTim1 = tempData[1].toString();

			if (tempData[0].trim().equals("vote1"))
				vote1 = Integer.parseInt(tempData[1].toString());

			if (tempData[0].trim().equals("w1"))
				w1 = Integer.parseInt(tempData[1].toString());

			if (tempData[0].trim().equals("d1"))
				d1 = Integer.parseInt(tempData[1].toString());

			if (tempData[0].trim().equals("gs1"))
				gs1 = Integer.parseInt(tempData[1].toString());

			if (tempData[0].trim().equals("namaTim2"))
				namaTim2 = tempData[1].toString();

			if (tempData[0].trim().equals("skorTim2"))
				skorTim2 = tempData[1].toString();

			if (tempData[0].trim().equals("vote2"))
				vote2 = Integer.parseInt(tempData[1].toString());

			if (tempData[0].trim().equals("w2"))
				w2 = Integer.parseInt(tempData[1].toString());

			if (tempData[0].trim().equals("d2"))
				d2 = Integer.parseInt(tempData[1].toString());

			if (tempData[0].trim().equals("gs2"))
				gs2 = Integer.parseInt(tempData[1].toString());

			if (tempData[0].trim().equals("namaTempat"))
				namaTempat = tempData[1].toString();

			if (tempData[0].trim().equals("idTim1"))
				idTim1 = Integer.parseInt(tempData[1].toString());

			if (tempData[0].trim().equals("idTim2"))
				idTim2 = Integer.parseInt(tempData[1].toString());

			if (tempData[0].trim().equals("vote1teks"))
				vote1teks = tempData[1].toString();

			if (tempData[0].trim().equals("vote2teks"))
				vote2teks = tempData[1].toString();

			if (tempData[0].trim().equals("isVoted"))
				myVote = Integer.parseInt(tempData[1].toString());

			if (tempData[0].trim().equals("skorHT"))
				skorHT = tempData[1].toString();

			if (tempData[0].trim().equals("tanggalWITAMatchDetail"))
				tanggalWITA = tempData[1].toString().replace("??", ", ");

			if (tempData[0].trim().equals("tanggalWITMatchDetail"))
				tanggalWIT = tempData[1].toString().replace("??", ", ");

			if (tempData[0].trim().equals("waktuWITATipeMatch"))
				waktuWITA = tempData[1].toString();

			if (tempData[0].trim().equals("waktuWITTipeMatch"))
				waktuWIT = tempData[1].toString();

		}

		// each call shows the next time zone: local, WIB, WITA, WIT
		if (isLocalTime == 0) {
			grupTanggal = tanggalLokal;
			grupWaktu = waktuLokal;
		} else if (isLocalTime == 1) {
			grupTanggal = tanggalWIB;
			grupWaktu = waktuWIB;
		} else if (isLocalTime == 2) {
			grupTanggal = tanggalWITA;
			grupWaktu = waktuWITA;
		} else if (isLocalTime == 3) {
			grupTanggal = tanggalWIT;
			grupWaktu = waktuWIT;
		}

		// The index advances and wraps only after the zone is chosen, so the next call shows the
		// following zone.
		isLocalTime++;
		if (isLocalTime == 4)
			isLocalTime = 0;

		list_tanggal.setText(grupTanggal);
		list_waktu.setText(grupWaktu);

		// The drawable name is the team name with spaces and hyphens removed and lowercased, so
		// "Costa Rica" becomes "costarica". getIdentifier returns 0 when no drawable has that
		// name.
		gambar1 = namaTim1.replace(" ", "").replace("-", "").toLowerCase();
		int img1 = getResources().getIdentifier("@drawable/" + gambar1, "drawable", getActivity().getPackageName());
		list_gambar1.setImageResource(img1);
		list_tim1.setText(namaTim1);
		list_nilai1.setText(skorTim1);
		// The vote buttons show the prepared vote texts from the argument until updateVote
		// rewrites them with counts.
		list_vote1.setText(vote1teks);
		list_w1.setText(w1 + "");
		list_d1.setText(d1 + "");
		list_gs1.setText(gs1 + "");

		gambar2 = namaTim2.replace(" ", "").replace("-", "").toLowerCase();
		int img2 = getResources().getIdentifier("@drawable/" + gambar2, "drawable", getActivity().getPackageName());
		list_gambar2.setImageResource(img2);
		list_tim2.setText(namaTim2);
		list_nilai2.setText(skorTim2);
		list_vote2.setText(vote2teks);
		list_w2.setText(w2 + "");
		list_d2.setText(d2 + "");
		list_gs2.setText(gs2 + "");

		list_tempat.setText(namaTempat);

		tvNilaiHalf.setText(skorHT);
	}

	/**
	 * Posts a form request for the match and team on a worker thread, then handles the JSON reply
	 * on the UI thread while a progress dialog is shown.
	 */
	protected class DownloadData extends AsyncTask<Context, Void, String> {
		/**
		 * Built from the fragment's view context, so the task must be created while that view
		 * exists.
		 */
		private final ProgressDialog dialog = new ProgressDialog(view.getContext());
		private final HttpClient httpclient = new DefaultHttpClient();
		/**
		 * Replaced by the exception message on failure and shown in a toast when the result is
		 * ERROR.
		 */
		String BARLANG = "SUKSES";
		final HttpParams params = httpclient.getParams();
		private String urlsearch = "";
		private String doWhatNow = "";

		DownloadData(String urlDownload, String doWhat) {
			urlsearch = urlDownload;
			doWhatNow = doWhat;
		}

		protected String doInBackground(Context... params) {
			String s;
			try {
				HttpPost httppost = new HttpPost(urlsearch);
				Log.i(getClass().getSimpleName(), "request getDataFromServer - start");
				// add data
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				// Form fields: a request code, the operation name given to the constructor, and
				// the current idMatch and timMana.
				String textEnkripsi = "YOUR_REQUEST_CODE";
				nameValuePairs.add(new BasicNameValuePair("txtKode", textEnkripsi));

				nameValuePairs.add(new BasicNameValuePair("opRequest", doWhatNow));
				nameValuePairs.add(new BasicNameValuePair("idMatch", "" + idMatch));
				nameValuePairs.add(new BasicNameValuePair("timMana", "" + timMana));

				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse reshttppost = httpclient.execute(httppost);

				// Each line is kept with a trailing newline, and onPostExecute trims before
				// parsing. A read error partway through keeps what was read so far.
				BufferedReader rd = new BufferedReader(new InputStreamReader(reshttppost.getEntity().getContent()));
				StringBuilder sb = new StringBuilder();
				String line = null;
				try {
					while ((line = rd.readLine()) != null) {
						sb.append(line + "\n");
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				s = sb.toString();

			} catch (ClientProtocolException e) {
				String Error = e.getMessage();
				BARLANG = Error;
				Log.i(getClass().getSimpleName(), "mainpage - error1: " + Error);
				// Cancelling makes the framework call onCancelled instead of onPostExecute, with
				// this ERROR result.
				this.cancel(true);
				s = "ERROR";
			} catch (IOException e) {
				// a Toast must be shown from the UI thread
				view.post(new Runnable() {
					public void run() {
						Toast.makeText(
								view.getContext(),
								"The Server is down. Please wait for a while. The maintainance is possibly taking place. Thank you.",
								Toast.LENGTH_SHORT).show();
					}
				});
				String Error = e.getMessage();
				BARLANG = Error;
				Log.i(getClass().getSimpleName(), "mainpage - error2: " + e.getMessage() + " - " + Error);
				this.cancel(true);
				s = "ERROR";
			} catch (Exception e) {
				String Error = e.getMessage();
				BARLANG = Error;
				Log.i(getClass().getSimpleName(), "mainpage - error3: " + Error);
				this.cancel(true);
				s = "ERROR";
			}
			return s;
		}

		@Override
		protected void onPreExecute() {
			Log.i("makemachine", "onPreExecute()");
			super.onPreExecute();
			// The dialog stays up until the end of onPostExecute.
			this.dialog.setMessage("Hi. Please wait a moment....");
			this.dialog.show();
		}

		// a failed request cancels the task: its "ERROR" goes the way of a result
		@Override
		protected void onCancelled(String hasil) {
			onPostExecute(hasil);
		}

		@Override
		protected void onPostExecute(String hasil) {
			super.onPostExecute(hasil);
			Log.d("Hasil JSON", hasil);
			try {
				// ERROR shows the stored exception message instead of parsing.
				if (hasil.equals("ERROR")) {
					Toast toastAndalan = Toast.makeText(view.getContext(), BARLANG, Toast.LENGTH_LONG);
					toastAndalan.show();
				} else {
					// The reply is expected as {"server":{"status":...},"tbl_matches":[{...}]};
					// any status other than OK is only reported.
					JSONObject json = new JSONObject(hasil.trim());
					String status = json.getJSONObject("server").getString("status");

					Toast.makeText(view.getContext(), "Status: " + status, Toast.LENGTH_SHORT).show();
					Log.i(getClass().getSimpleName(), "Status: " + status);
					if (status.equals("OK")) {
						Log.i(getClass().getSimpleName(), "Status: " + status);
						// saveDataVote must run first, because updateVote reads the row back from
						// the table and shows the counts it finds there.
						saveDataVote(json);
						updateVote(idMatch, timMana, false);
					} else {
						Log.i(getClass().getSimpleName(), "Status: " + status);
						Toast.makeText(view.getContext(), "Status: " + status, Toast.LENGTH_SHORT).show();
					}

					Log.i(getClass().getSimpleName(), "mainpage - lolos");
				}
			} catch (JSONException e) {
				Log.i(getClass().getSimpleName(), "mainpage - error0" + e.getMessage());
				String Error = e.getMessage();
				if (Error != null) {
					// empty response from the server
					if (Error.equals("End of input at character 0 of ")) {
						Toast toastAndalan = Toast.makeText(view.getContext(), getResources().getString(R.string.noData),
								Toast.LENGTH_LONG);
						toastAndalan.show();
					}
				} else {
					// A JSONException without a message shows the raw reply instead.
					Toast.makeText(view.getContext(), "Source: " + hasil, Toast.LENGTH_LONG).show();
				}
			}
			// Closes the dialog opened in onPreExecute, including after failures routed through
			// onCancelled.
			this.dialog.dismiss();
		}
	}

	/**
	 * Copies the scores and vote counts from the first tbl_matches element into the local row for
	 * idMatch, ignoring any other elements. A missing key throws JSONException before the update,
	 * so nothing is written and the error is only logged.
	 */
	public void saveDataVote(JSONObject joPaketAntar) {
		Log.i(getClass().getSimpleName(), "do saveDataVote");
		ContentValues values = new ContentValues();
		MatchesOperation updVote = new MatchesOperation(view.getContext());
		updVote.open();
		try {
			JSONArray jaApp = joPaketAntar.getJSONArray("tbl_matches");
			Log.i(getClass().getSimpleName(), "jumlah tbl_matches: " + jaApp.length());
			JSONObject jaAppInit = jaApp.getJSONObject(0);

			String ja_skorTim1 = jaAppInit.getString("skorTim1");
			values.put("skorTim1", ja_skorTim1);

			String ja_skorTim2 = jaAppInit.getString("skorTim2");
			values.put("skorTim2", ja_skorTim2);

			String ja_vote1 = jaAppInit.getString("vote1");
			values.put("vote1", ja_vote1);

			String ja_vote2 = jaAppInit.getString("vote2");
			values.put("vote2", ja_vote2);

			updVote.updateMATCH(values, "idMatch = " + idMatch);

			updVote.close();

		} catch (JSONException e) {
			Log.i(getClass().getSimpleName(), "Error saveNewDataToDB JSONException: " + e.getMessage());
		} catch (Exception sqle) {
			Log.i(getClass().getSimpleName(), "Error saveNewDataToDB SISAException: " + sqle.getMessage());
		}
	}
}
