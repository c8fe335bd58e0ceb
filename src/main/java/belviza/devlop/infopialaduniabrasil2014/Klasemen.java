/*
 * Shows World Cup group standings. On creation, if the network is up, a background task posts a
 * request to a web service. Each returned team's match statistics are written into the local
 * country table, and the list is then rebuilt from that table in sections of four rows, each under
 * a header row. DownloadData does the request off the UI thread and hands the response text to
 * onPostExecute, which checks the server status before calling saveDataNegara. That method sets
 * the list adapter, so it runs on the UI thread. Analytics tracking starts and stops with the
 * activity's visible lifetime.
 */
package belviza.devlop.infopialaduniabrasil2014;

import belviza.devlop.itemstandar.ToastAdListener;
import belviza.devlop.model.NegaraOperation;
import belviza.devlop.utils.SeparatedListAdapter;
import belviza.devlop.utils.Utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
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

public class Klasemen extends Activity {
	ListView lvKlasemen;
	private AdView adView;
	Button btnBack;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_klasemen);
		lvKlasemen = (ListView) findViewById(R.id.lvKlasemen);
		btnBack = (Button) findViewById(R.id.btnBack);
		adView = (AdView) findViewById(R.id.adViewIklan);

		// The list gets an adapter only after a successful download, so with no network the screen
		// shows only the toast and an empty list.
		if (Utils.isNetworkAvailable(getApplicationContext()) == true) {
			String urlWS = "http://api.example/apiipa/portibi2014/index.php";
			new DownloadData(urlWS, "pd2014_negara")
			.execute(getApplicationContext());
		} else {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.noInet),
					Toast.LENGTH_SHORT).show();
		}

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				Intent myIntent = new Intent(v.getContext(), MenuPD.class);
				startActivity(myIntent);
			}
		});
		
        // Tapping a row opens the country screen; the back button and the back key instead reopen
        // the menu.
        lvKlasemen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 Log.d("idKlasemen","idKlasemen = "+position);
                 // Each list item is a HashMap, whose toString reads like "{idNegara=5,
                 // namaNegara=...}". The braces are stripped, the text is split on commas and each
                 // piece on "=", so this relies on no value holding a comma or an equals sign.
                 String[] dataListKoma = parent.getItemAtPosition(position).toString().replace("{", "").replace("}", "").split(",");
                 // Header rows have no idNegara key, so a tap on a header keeps this default of 1
                 // and sends 0.
                 int newPos=1;
                 for (int mm=0; mm<dataListKoma.length;mm++) {
                        String tempData[] = dataListKoma[mm].split("=");
                        if (tempData[0].trim().equals("idNegara")) {
                        	newPos= Integer.parseInt(tempData[1].toString());
                        }
                 }
                 Intent myIntent = new Intent(view.getContext(), Negara.class);
                 myIntent.putExtra("strAsal", "Klasemen");
                 // The extra is one less than the stored id: for example, idNegara 5 is sent as 4.
                 myIntent.putExtra("idNegara", (newPos-1));
                 startActivity(myIntent);
                 finish();
            }
       });
		
	    adView.setAdListener(new ToastAdListener(this));
		adView.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Builds the sectioned adapter from every stored country row, in the order getAllNEGARAs(null)
	 * returns them.
	 */
	private SeparatedListAdapter setKlasemenListview() {
		NegaraOperation daftarKlasemen = new NegaraOperation(
				this.getApplicationContext());
		daftarKlasemen.open();
		ArrayList<HashMap<String, String>> myKlasemenList = daftarKlasemen
				.getAllNEGARAs(null);

		HashMap<String, String> headerKlasemen = new HashMap<String, String>();

		Resources res = getResources();
		// SimpleAdapter binds a numeric string to an ImageView as a resource id, so the header
		// icon is stored as its drawable id. The same header map object is reused at the top of
		// every section.
		headerKlasemen.put(
				"flag",
				String.valueOf(getResources().getIdentifier("bola32",
						"drawable", getPackageName())));
		headerKlasemen.put("namaNegara", res.getString(R.string.namanegara));
		headerKlasemen.put("MP", res.getString(R.string.mp));
		headerKlasemen.put("W", res.getString(R.string.w));
		headerKlasemen.put("D", res.getString(R.string.d));
		headerKlasemen.put("L", res.getString(R.string.l));
		headerKlasemen.put("GF", res.getString(R.string.gf));
		headerKlasemen.put("GA", res.getString(R.string.ga));
		headerKlasemen.put("Pts", res.getString(R.string.pts));

		SeparatedListAdapter adapter = new SeparatedListAdapter(
				getApplicationContext());
		int intJlhData = 0;
		// The row count must be a multiple of four; otherwise the inner loop calls get past the
		// end of the list.
		while (intJlhData < myKlasemenList.size()) {
			SimpleAdapter aaKlasemen;
			ArrayList<HashMap<String, String>> matchs = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> match = new HashMap<String, String>();
			matchs.add(headerKlasemen);

			// one section per group of four countries
			String namaGrup;
			// Collects rows until the index reaches the next multiple of four. For example,
			// starting at 4, it adds rows 4 to 7 and stops at 8.
			do {
				match = myKlasemenList.get(intJlhData);
				namaGrup = match.get("grup");
				matchs.add(match);
				intJlhData++;
			} while (intJlhData % 4 != 0);

			// The decrement here and the increment after addSection cancel out, so the next pass
			// starts at 8.
			intJlhData--;
			aaKlasemen = new SimpleAdapter(this.getApplicationContext(),
					matchs, R.layout.custom_klasemen, new String[] { "flag",
							"namaNegara", "MP", "W", "D", "L", "GF", "GA",
							"Pts" }, new int[] { R.id.ivFlag, R.id.tvNegara,
							R.id.tvMP, R.id.tvW, R.id.tvD, R.id.tvL,
							R.id.tvGF, R.id.tvGA, R.id.tvPts });
			// The section title uses the grup value of the last of its four rows.
			adapter.addSection("Grup " + namaGrup, aaKlasemen);
			intJlhData++;
		}
		daftarKlasemen.close();

		return adapter;
	}

	/**
	 * The back key finishes this screen and restarts the menu, then still passes the event to the
	 * default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.d("Setting", "onKeyDown Called");
			finish();
			Intent myIntent = new Intent(getApplicationContext(), MenuPD.class);
			startActivity(myIntent);
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	public void onStop(){
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	/**
	 * Posts the form fields to urlsearch and returns the response body as text, or "ERROR" after
	 * any exception. BARLANG starts as "SUKSES" and holds the exception message to show on
	 * failure.
	 */
	protected class DownloadData extends AsyncTask<Context, Void, String> {
		private final HttpClient httpclient = new DefaultHttpClient();
		String BARLANG = "SUKSES";
		final HttpParams params = httpclient.getParams();

		private String urlsearch = "";
		private String doWhatNow = "";

		DownloadData(String urlDownload, String doWhat) {
			urlsearch = urlDownload;
			doWhatNow = doWhat;
		}

		@Override
		protected String doInBackground(Context... params) {
			String bacadata = "";
			try {
				HttpPost httppost = new HttpPost(urlsearch);
				Log.i(getClass().getSimpleName(), "request getDataFromServer - start");

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("txtKode",
						"YOUR_API_CODE"));
				// onPostExecute only saves data when this operation name is "pd2014_negara".
				nameValuePairs.add(new BasicNameValuePair("opRequest", doWhatNow));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse reshttppost = httpclient.execute(httppost);

				BufferedReader rd = new BufferedReader(new InputStreamReader(
						reshttppost.getEntity().getContent(), "UTF-8"));

				// untuk baca
				StringBuilder sb = new StringBuilder();
				String line = null;
				try {
					while ((line = rd.readLine()) != null) {
						// A newline is appended to every line read, which is why the text is
						// trimmed before it is parsed.
						sb.append(line + "\n");
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				bacadata = sb.toString();
			}
			catch (ClientProtocolException e) {
				String Error = e.getMessage();
				BARLANG = Error;
				Log.i(getClass().getSimpleName(), "mainpage - error1: "+ Error);
				cancel(true);
				bacadata = "ERROR";
			}
			catch (IOException e) {
				// doInBackground runs off the UI thread, so the server-down toast is posted to the
				// UI thread.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(
								getApplicationContext(),
								"The Server is down. Please wait for a while. The maintainance is possibly taking place. Thank you.", Toast.LENGTH_LONG).show();
					}
				});
				String Error = e.getMessage();
				BARLANG = Error;
				Log.i(getClass().getSimpleName(), "mainpage - error2: "+ e.getMessage() + " - " + Error);
				cancel(true);
				bacadata = "ERROR";
			}
			catch (Exception e) {
				String Error = e.getMessage();
				BARLANG = Error;
				Log.i(getClass().getSimpleName(), "mainpage - error3: "+ Error);
				cancel(true);
				bacadata = "ERROR";
			}
			return (bacadata);
			
		}

		protected void onPreExecute() {
			Log.i("makemachine", "onPreExecute()");
			super.onPreExecute();
		}

		// a failed request cancels the task: its "ERROR" goes the way of a result
		@Override
		protected void onCancelled(String hasil) {
			onPostExecute(hasil);
		}

		protected void onPostExecute(String hasil) {
			super.onPostExecute(hasil);
			Log.d("Splashscreen Keren", hasil);
			try {
				if (hasil.equals("ERROR")) {
					Toast.makeText(getApplicationContext(), BARLANG,
							Toast.LENGTH_LONG).show();
				}
				else {
					// The body is expected to be a JSON object with server.status and, on success,
					// a tbl_negara array.
					JSONObject json = new JSONObject(hasil.trim());

					String status = json.getJSONObject("server").getString("status");
					Log.i(getClass().getSimpleName(), "Status: "+ status);
					if (status.equals("OK")) {
						Log.i(getClass().getSimpleName(), "Status: "+ status);
						if (doWhatNow.equals("pd2014_negara")) {
							saveDataNegara(json);
						}
					}else {
						Log.i(getClass().getSimpleName(), "Status: "+ status);
						// Any status other than "OK" is shown to the user and nothing is saved.
						Toast.makeText(Klasemen.this, "Status: " + status, Toast.LENGTH_SHORT).show();
					}
					Log.i(getClass().getSimpleName(), "mainpage - lolos");
				}

			} catch (JSONException e) {
				Log.i(getClass().getSimpleName(), "mainpage - error0"+ e.getMessage());
                String Error = e.getMessage();
                if (Error != null) {
                        // An empty body reaches this point: for example, "" gives the JSONObject
                        // message "End of input at character 0 of ", which shows the no-data
                        // string. Other non-null messages show nothing.
                        if (Error.equals("End of input at character 0 of ")) {
                                Toast.makeText(
                                                Klasemen.this,
                                                getResources().getString(
                                                                R.string.noDataLiveScore),
                                                Toast.LENGTH_LONG).show();
                        }
                }else {
	                // When the exception has no message, the raw response text is shown instead.
	                Toast.makeText(
	                                Klasemen.this,
	                                "Source: "+hasil,
	                                Toast.LENGTH_LONG).show();
                }
			}
		}
	}

	/**
	 * Updates the stored statistics of each country from the tbl_negara array and then rebuilds
	 * the list. Name, flag and group are left untouched.
	 */
	public void saveDataNegara(JSONObject joPaketAntar) {
		Log.i(getClass().getSimpleName(), "do saveDataLiveScore");
		NegaraOperation updNegara = new NegaraOperation(getApplicationContext());
		updNegara.open();

		try {
			JSONArray jaApp = joPaketAntar.getJSONArray("tbl_negara");
			Log.i(getClass().getSimpleName(), "jumlah tbl_negara: "+jaApp.length());
			// Every entry must carry all nine integer keys. A missing key throws at that entry, so
			// rows updated before it stay updated and the list is not rebuilt.
			for (int j = 0; j < jaApp.length(); j++) {
				ContentValues vlNegara = new ContentValues();

				JSONObject jaLV = jaApp.getJSONObject(j);
				int idNegara = jaLV.getInt("idNegara");
				int mp = jaLV.getInt("mp");
				int w = jaLV.getInt("w");
				int d = jaLV.getInt("d");
				int l = jaLV.getInt("l");
				int gf = jaLV.getInt("gf");
				int ga = jaLV.getInt("ga");
				int pts = jaLV.getInt("pts");
				int posisi = jaLV.getInt("posisi");

				vlNegara.put("mp", mp);
				vlNegara.put("w", w);
				vlNegara.put("d", d);
				vlNegara.put("l", l);
				vlNegara.put("gf", gf);
				vlNegara.put("ga", ga);
				vlNegara.put("pts", pts);
				vlNegara.put("posisi", posisi);
				// The where clause matches rows by the numeric idNegara, so each entry updates
				// only rows with that id.
				updNegara.updateNEGARA(vlNegara, "idNegara = "+idNegara);
			}
			updNegara.close();
			// The list is rebuilt only after all entries are written, so it shows the new figures
			// in one pass.
			SeparatedListAdapter slaTemp = setKlasemenListview();
			lvKlasemen.setAdapter(slaTemp);
		} catch (JSONException e) {
			Log.i(getClass().getSimpleName(), "Error saveNewDataToDB JSONException: "+ e.getMessage());
		} catch (Exception sqle) {
			Log.i(getClass().getSimpleName(), "Error saveNewDataToDB SISAException: "+ sqle.getMessage());
		}
	}

}
