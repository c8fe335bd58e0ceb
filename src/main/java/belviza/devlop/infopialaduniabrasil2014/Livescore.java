/*
 * Shows one World Cup match live: team names, flags, venue, a running match clock, a goal-by-goal
 * event list and a grid of match statistics. Every screen update starts with a
 * "pd2014_reqtimerinfo" POST. Its reply goes to processTime, which picks the match (unless a
 * notification already chose it), reads it from the local database, starts the clock unless the
 * match is finished, and then fires the "pd2014_reqlivescore" and "pd2014_reqstat" requests. Those
 * replies feed saveDataLiveScore/setLiveScore and processStat. The fields idMatchLive, statc, the
 * injury-time values, mt and isFT carry state between these steps, so the timer-info reply must be
 * handled before the other two requests are sent.
 */
package belviza.devlop.infopialaduniabrasil2014;

import belviza.devlop.itemstandar.ToastAdListener;
import belviza.devlop.model.LiveScoreOperation;
import belviza.devlop.model.MatchesOperation;
import belviza.devlop.utils.Utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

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

public class Livescore extends Activity {
	
	/**
	 * Match id sent with the live-score and stats requests; stays 1 only if neither a notification
	 * extra nor the server's "current" field replaces it.
	 */
	int idMatchLive = 1;
	LinearLayout llLive;
		
	ListView lvMatch;
	Resources res;
	
	TextView goalie1, goalie2, tvNilaiHalf, versus;
	String gambar1 = "", namaTim1 = "", skorTim1 = "";
	String gambar2 = "", namaTim2 = "", skorTim2 = "", namaTempat = "", detailMatch="";
	
	ImageView ivNext1, ivNext2;
	TextView tvNext1, tvNext2;
	
	// match statistics, left and right columns
	TextView list_kiri1,list_kiri2,list_kiri3,list_kiri4,list_kiri5,list_kiri6,list_kiri7,list_kiri8, list_kiri9;
	TextView list_kanan1,list_kanan2, list_kanan3, list_kanan4, list_kanan5, list_kanan6, list_kanan7, list_kanan8, list_kanan9;
	
	TextView list_tim1, list_nilai1, list_tim2, list_nilai2, list_tempat;
	ImageView list_gambar1, list_gambar2;
	
	ImageButton ibRefresh, ibMundur;
	
	/**
	 * Running match clock; created only by processTime when the match is not finished, and
	 * cancelled by the refresh button before it is replaced.
	 */
	private MatchCountDownTimer mt;
	// timer
	long startTimePD = 0;
	long startTime = 0, currentTime = 0, sisaWaktu = 0;
	private final long interval = 1000;
	int iWhichCounter=2;
	/**
	 * True once the server reports finishc == 1; in that case no clock is started, so refresh has
	 * no timer to cancel.
	 */
	boolean isFT = false; 
	
	/**
	 * Minutes of stoppage shown after 45 in each half; the defaults are overwritten by every
	 * timer-info reply.
	 */
	int injuryTimeHT = 3, 
		injuryTimeFT = 3; 
	/**
	 * statc holds the match phase from the server ("HT", "FT" or anything else, treated as
	 * playing); strAsal records what opened this screen, and "Notification" pins the match id.
	 */
	String statc = "P", strAsal="MenuPD";
	
	// timezone
	TimeZone tmzSaoPaulo = TimeZone.getTimeZone("America/Sao_Paulo");
	
	private AdView adView;

	/**
	 * Binds all views, reads the launch extras, starts the first timer-info request and wires the
	 * back and refresh buttons and the banner ad. The launching intent must carry a "strAsal"
	 * extra, or the equals call below fails.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_livescore);
		
		adView = (AdView) findViewById(R.id.adViewIklan);
		
		res = getResources();
		
		lvMatch = (ListView)findViewById(R.id.lvMatch);
		list_gambar1 = (ImageView)findViewById(R.id.list_gambar1);
		list_tim1 = (TextView)findViewById(R.id.list_tim1);
		list_nilai1 = (TextView)findViewById(R.id.list_nilai1);
		
		list_gambar2 = (ImageView)findViewById(R.id.list_gambar2);
		list_tim2 = (TextView)findViewById(R.id.list_tim2);
		list_nilai2 = (TextView)findViewById(R.id.list_nilai2);
		
		list_tempat = (TextView)findViewById(R.id.list_tempat);
		
		ibRefresh = (ImageButton)findViewById(R.id.ibRefresh);
		ibMundur = (ImageButton)findViewById(R.id.ibMundur);
		
		goalie1 = (TextView)findViewById(R.id.goalie1);
		goalie2 = (TextView)findViewById(R.id.goalie2);
		tvNilaiHalf = (TextView)findViewById(R.id.tvNilaiHalf);
		
		versus = (TextView)findViewById(R.id.versus);
		
		list_kiri1 = (TextView)findViewById(R.id.list_kiri1);
		list_kanan1 = (TextView)findViewById(R.id.list_kanan1);
		
		list_kiri2 = (TextView)findViewById(R.id.list_kiri2);
		list_kanan2 = (TextView)findViewById(R.id.list_kanan2);
		
		list_kiri3 = (TextView)findViewById(R.id.list_kiri3);
		list_kanan3 = (TextView)findViewById(R.id.list_kanan3);
		
		list_kiri4 = (TextView)findViewById(R.id.list_kiri4);
		list_kanan4 = (TextView)findViewById(R.id.list_kanan4);
		
		list_kiri5 = (TextView)findViewById(R.id.list_kiri5);
		list_kanan5 = (TextView)findViewById(R.id.list_kanan5);
		
		list_kiri6 = (TextView)findViewById(R.id.list_kiri6);
		list_kanan6 = (TextView)findViewById(R.id.list_kanan6);
		
		list_kiri7 = (TextView)findViewById(R.id.list_kiri7);
		list_kanan7 = (TextView)findViewById(R.id.list_kanan7);
		
		list_kiri8 = (TextView)findViewById(R.id.list_kiri8);
		list_kanan8 = (TextView)findViewById(R.id.list_kanan8);
		
		list_kiri9 = (TextView)findViewById(R.id.list_kiri9);
		list_kanan9 = (TextView)findViewById(R.id.list_kanan9);
		
		llLive = (LinearLayout)findViewById(R.id.llLive);

		// With "Notification", an "idMatchLive" extra holding a decimal string is also required;
		// Integer.parseInt throws on anything else.
		Bundle extras = getIntent().getExtras(); 
		strAsal = extras.getString("strAsal");
		
		if (strAsal.equals("Notification")){
			idMatchLive = Integer.parseInt(extras.getString("idMatchLive"));
		}
		
		// check if you are connected or not
		if(Utils.isNetworkAvailable(this)){
			// Only the timer-info step is requested here; the live-score and stats requests follow
			// from processTime once the match id is known.
			String urlWS = "http://scores.example/apiipa/portibi2014/index.php";
			// invoke the AsysncTask to do the job
			new DownloadData(urlWS, "pd2014_reqtimerinfo").execute(this);
		}else{
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.noInet), Toast.LENGTH_SHORT).show();
		}
		
		// Leaves the same way as the hardware back key: finishes this screen and opens MenuPD.
		ibMundur.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("Setting", "onKeyDown Called");
				finish();
				
				Intent myIntent = new Intent(getApplicationContext(), MenuPD.class);
	            startActivity(myIntent);
			}
		});
		
		// A refresh repeats the whole chain from timer info, so team, clock, events and stats are
		// all reloaded.
		ibRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// check if you are connected or not
				if(Utils.isNetworkAvailable(getApplicationContext())){
					String urlWS = "http://scores.example/apiipa/portibi2014/index.php";
					
					Calendar myTime = new GregorianCalendar();
					TimeZone myTmz = TimeZone.getDefault();
					myTime.setTimeZone(myTmz);
					currentTime = myTime.getTimeInMillis();
					
					// The old clock is cancelled before processTime starts a new one; otherwise
					// two timers would both write to the versus label every second.
					if(!isFT){
						if(mt!=null){
							mt.cancel();
						}
					}
					
					// invoke the AsysncTask to do the job
					new DownloadData(urlWS, "pd2014_reqtimerinfo").execute(v.getContext());
				}else{
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.noInet), Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// The listener only reports ad events as toasts; loading the ad does not depend on the
		// score requests.
		adView.setAdListener(new ToastAdListener(getApplicationContext()));
		AdRequest adRequest = new AdRequest.Builder()
		.build();
		 
		// Start loading the ad in the background.
		adView.loadAd(adRequest);
		
	}
	//LOADER======/
	protected class DownloadData extends AsyncTask<Context, Void, String> {
		/**
		 * One task instance per request: it posts to urlsearch with opRequest set to doWhatNow,
		 * shows this dialog while it runs, and routes the reply by doWhatNow in onPostExecute.
		 */
		private final ProgressDialog dialog = new ProgressDialog(Livescore.this);
		private final HttpClient httpclient = new DefaultHttpClient();
		/**
		 * Text shown in the error toast; replaced by the exception message when a request fails.
		 */
		String BARLANG = "SUKSES";
		final HttpParams params = httpclient.getParams();
		private String urlsearch = "";
		private String doWhatNow = "";

		/**
		 * doWhat must be one of the three opRequest values that onPostExecute dispatches on, or
		 * the reply is parsed and then ignored.
		 */
		DownloadData(String urlDownload, String doWhat) {
			urlsearch = urlDownload;
			doWhatNow = doWhat;
		}

		/**
		 * Runs off the UI thread and returns the raw response body with a newline after each line,
		 * or "ERROR" if the request throws.
		 */
		@Override
		protected String doInBackground(Context... mycontext) {
			String result = null;
			try {
				HttpPost httppost = new HttpPost(urlsearch);
				Log.i(getClass().getSimpleName(), "request getDataFromServer - start");
				
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("txtKode", "YOUR_API_KEY"));
				nameValuePairs.add(new BasicNameValuePair("opRequest", doWhatNow));
				// The match id goes only with live-score and stats requests; the timer-info
				// request is the one that can supply it.
				if(doWhatNow.equals("pd2014_reqlivescore") || doWhatNow.equals("pd2014_reqstat")){
					nameValuePairs.add(new BasicNameValuePair("idMatch", idMatchLive + ""));
				}
				// fill in the request parameters
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				// fetch the JSON response
				HttpResponse reshttppost = httpclient.execute(httppost);

				BufferedReader rd = new BufferedReader(new InputStreamReader(reshttppost.getEntity().getContent()));
				StringBuilder sb = new StringBuilder();
				String line = null;
				try {
					// A read failure midway is only logged, so a partial body is still returned
					// and may then fail JSON parsing in onPostExecute.
					while ((line = rd.readLine()) != null) {
						sb.append(line + "\n");
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				result = sb.toString();

			} catch (ClientProtocolException e) {
				// Each failure path sets result to "ERROR", stores the message for the toast and
				// cancels the task. The overridden onCancelled then passes "ERROR" to
				// onPostExecute, which shows the toast and dismisses the dialog.
				String Error = e.getMessage();
				result = "ERROR";
				BARLANG = Error;
				Log.i(getClass().getSimpleName(), "mainpage - error1: " + Error);
				cancel(true);
			} catch (IOException e) {
				// toasts must be shown on the UI thread
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(Livescore.this, 
								"The Server is down. Please wait for a while. The maintainance is possibly taking place. Thank you.", Toast.LENGTH_LONG).show();
					}
				});
				// Besides the server-down toast posted to the UI thread, onPostExecute shows a
				// second toast with the exception message.
				result = "ERROR";
				String Error = e.getMessage();
				BARLANG = Error;
				
				Log.i(getClass().getSimpleName(), "mainpage - error2: " + e.getMessage() + " - " +Error);
				cancel(true);
			} catch (Exception e) {
				result = "ERROR";
				String Error = e.getMessage();
				BARLANG = Error;
				Log.i(getClass().getSimpleName(), "mainpage - error3: " + Error);
				cancel(true);
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			Log.i("makemachine", "onPreExecute()");
			super.onPreExecute();
			dialog.setMessage("Hi. Please wait a moment....");
			dialog.show();
		}
 
		// a failed request cancels the task: its "ERROR" goes the way of a result
		@Override
		protected void onCancelled(String hasil) {
			onPostExecute(hasil);
		}

		/**
		 * Expects a JSON object whose "server.status" is "OK"; any other status is shown as a
		 * toast and the data is not applied.
		 */
		@Override
		protected void onPostExecute(String hasil) {
			super.onPostExecute(hasil);
			try{
				if (hasil.equals("ERROR")) {
					Toast.makeText(Livescore.this, BARLANG, Toast.LENGTH_LONG).show();
				} else {
					// start processing your JSON data
					JSONObject json = new JSONObject(hasil.trim());

					// A missing "server" object or "status" key throws JSONException and ends in
					// the catch below, not in the status toast.
					String status = json.getJSONObject("server").getString("status");

					Log.i(getClass().getSimpleName(), "Status: " + status);
					if (status.equals("OK")) {
						Log.i(getClass().getSimpleName(), "Status: " + status);
						
						// Dispatch by the request kind. A timer-info reply triggers processTime,
						// which itself starts the other two request kinds.
						if(doWhatNow.equals("pd2014_reqstat")){
							processStat(json);
						}else if(doWhatNow.equals("pd2014_reqlivescore")){
							saveDataLiveScore(json);
							setLiveScore();
						}else if(doWhatNow.equals("pd2014_reqtimerinfo")){
							processTime(json);
						}
					} else {
						Log.i(getClass().getSimpleName(), "Status: " + status);
						Toast.makeText(Livescore.this, "Status: " + status, Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				Log.i(getClass().getSimpleName(), "mainpage - error0" + e.getMessage());
				String Error = e.getMessage();
				// This message is what the JSON parser reports for an empty body; only that case
				// gets the no-data toast, and other parse errors with a message are just logged.
				if (Error != null){
					if(Error.equals("End of input at character 0 of ")) {
						Toast.makeText(Livescore.this, getResources().getString(R.string.noDataLiveScore), Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(Livescore.this, "Source: " + hasil, Toast.LENGTH_LONG).show();
				}
			}
			
			// Reached after both the success path and a caught JSONException, so the dialog closes
			// in either case.
			dialog.dismiss();
		}
	}
	
	/**
	 * Stores the events of the "tbl_livescore" array in the local table through
	 * LiveScoreOperation; setLiveScore then reads them back from there, not from the JSON.
	 */
	public void saveDataLiveScore(JSONObject joPaketAntar) {
		Log.i(getClass().getSimpleName(), "do saveDataLiveScore");
		
		LiveScoreOperation addLvs = new LiveScoreOperation(getApplicationContext());
		addLvs.open();
		
		// This call runs before the JSON is read, so it happens even when the array is missing and
		// nothing is inserted.
		addLvs.deleteLIVESCORE(null);
		
		try {
			
			JSONArray jaApp = joPaketAntar.getJSONArray("tbl_livescore");
			
			for (int p = 0; p < jaApp.length(); p++) {
				
				JSONObject jaLV = jaApp.getJSONObject(p);
				
				String 	waktu = jaLV.getString("waktu"),
						player1 = jaLV.getString("player1"),
						do1 = jaLV.getString("do1"),
						skor1 = jaLV.getString("skor1"),
						player2 = jaLV.getString("player2"),
						do2 = jaLV.getString("do2"),
						skor2 = jaLV.getString("skor2");
				
				// The argument order is time, player1, do1, player2, do2, skor1, skor2, which
				// differs from the order the fields are read above.
				addLvs.addLIVESCORE(waktu, player1, do1, player2, do2, skor1, skor2);
			}
			
		} catch (JSONException e) {
			Log.i(getClass().getSimpleName(), "Error saveNewDataToDB JSONException: " + e.getMessage());
		} catch (Exception sqle) {
			Log.i(getClass().getSimpleName(), "Error saveNewDataToDB SISAException: " + sqle.getMessage());
		} finally {
			// The table is closed on every path, including a JSONException partway through the
			// array.
			addLvs.close();
		}
	}
	
	/**
	 * Turns stored events into list rows, shows the latest score in the header and builds each
	 * side's list of names for codes 0 and 5. The code values in do1/do2 select both the label
	 * appended from the daftarpredikat array and the icon.
	 */
	public void setLiveScore(){
		LiveScoreOperation daftarLv = new LiveScoreOperation(getApplicationContext());
		daftarLv.open();
		
		ArrayList<HashMap<String, String>> myLv= daftarLv.getAllLIVESCOREs(null);
		
		// Codes 0 to 6 and 10 index this array directly, so it needs at least 11 entries.
		String[] daftarPred = res.getStringArray(R.array.daftarpredikat);
		
		ArrayList<HashMap<String, String>> newLv = new ArrayList<HashMap<String, String>>();
		
		// s1/s2 are the score on the current row; ms1/ms2 keep the last row with a non-zero score,
		// which becomes the header score.
		int s1=0, s2=0;
		int ms1=0, ms2=0;
		
		String daftarCetak1 = "", daftarCetak2="";
		
		// Each row map gets "waktu" with a trailing apostrophe, e.g. "23" becomes "23'".
		for(int h=0; h< myLv.size(); h++){
			HashMap<String, String> livescore = new HashMap<String, String>();
			livescore.put("waktu", myLv.get(h).get("waktu").toString()+"'");
			String waktu = myLv.get(h).get("waktu").toString()+"'";
			String data1 = myLv.get(h).get("player1").toString();
			String data2 = myLv.get(h).get("player2").toString();
			// 999 marks an empty event
			int do1 = 999, do2 = 999;
			
			// An empty code keeps the 999 marker, which the switches below turn into an empty text
			// and no icon.
			if(myLv.get(h).get("do1").toString().equals("")){
				
			}else{
				do1 = Integer.parseInt(myLv.get(h).get("do1").toString());
				// Codes 0 and 5 add "name (minute')" plus a newline to that side's list, e.g.
				// "Player (23')\n".
				if(do1==0 || do1==5){
					daftarCetak1 = daftarCetak1 + data1 + " ("+waktu+")\n";
				}
			}
			
			if(myLv.get(h).get("do2").toString().equals("")){
				
			}else{
				do2 = Integer.parseInt(myLv.get(h).get("do2").toString());
				if(do2==0 || do2==5){
					daftarCetak2 = daftarCetak2 + data2 + " ("+waktu+")\n";
				}
			}
			
			
			if(myLv.get(h).get("skor1").toString().equals("")){
				s1=0;
			}else{
				s1=Integer.parseInt(myLv.get(h).get("skor1").toString());
			}
			if(myLv.get(h).get("skor2").toString().equals("")){
				s2=0;
			}else{
				s2=Integer.parseInt(myLv.get(h).get("skor2").toString());
			}
			
			// Score text appears only when a score is non-zero. With skor1 "" and skor2 "1" the
			// row shows "(0 - 1)" and ms becomes 0-1. With both empty the row shows nothing and ms
			// keeps its previous value.
			if(s1==0){
				livescore.put("skor", "");
				if(s2>0){
					livescore.put("skor", "(0 - " + s2 + ")");
					ms1=s1;
					ms2=s2;
				}
			}else{
				livescore.put("skor", "("+s1+ " - "+ s2 +")");
				ms1=s1;
				ms2=s2;
			}
			
			// Icons are stored as the resource id in string form, which SimpleAdapter binds to the
			// ImageView as a resource. The team-1 label is the name followed by the code's text.
			switch (do1) {
			case 0:
				data1 = data1 + " " + daftarPred[do1];
				livescore.put("data1", data1);
				livescore.put("gambar1", "" + getResources().getIdentifier("bola16", "drawable", getApplicationContext().getPackageName()));
				break;
			case 1:
				data1 = data1 + " " + daftarPred[do1];
				livescore.put("data1", data1);
				livescore.put("gambar1", "");
				break;
			case 2:
				data1 = data1 + " " + daftarPred[do1];
				livescore.put("data1", data1);
				livescore.put("gambar1", "");
				break;
			case 3:
				data1 = data1 + " " + daftarPred[do1];
				livescore.put("data1", data1);
				livescore.put("gambar1", "" + getResources().getIdentifier("redarrow", "drawable", getApplicationContext().getPackageName()));
				break;
			case 4:
				data1 = data1 + " " + daftarPred[do1];
				livescore.put("data1", data1);
				livescore.put("gambar1", "" + getResources().getIdentifier("greenarrow", "drawable", getApplicationContext().getPackageName()));
				break;
			case 5:
				data1 = data1 + " " + daftarPred[do1];
				livescore.put("data1", data1);
				livescore.put("gambar1", "" + getResources().getIdentifier("bola16", "drawable", getApplicationContext().getPackageName()));
				break;
			case 6:
				data1 = data1 + " " + daftarPred[do1];
				livescore.put("data1", data1);
				livescore.put("gambar1", "");
				break;
			// Codes 7, 8, 9 and 11 show the bare player name with no text from the array.
			case 7:
				livescore.put("data1", data1);
				livescore.put("gambar1", "" + getResources().getIdentifier("redcard16", "drawable", getApplicationContext().getPackageName()));
				break;
			case 8:
				livescore.put("data1", data1);
				livescore.put("gambar1", "" + getResources().getIdentifier("yellowcard16", "drawable", getApplicationContext().getPackageName()));
				break;
			case 9:
				livescore.put("data1", data1);
				livescore.put("gambar1", "");
				break;
			case 10:
				data1 = data1 + " " + daftarPred[do1];
				livescore.put("data1", data1);
				livescore.put("gambar1", "" + getResources().getIdentifier("owngoal", "drawable", getApplicationContext().getPackageName()));
				break;
			case 11:
				livescore.put("data1", data1);
				livescore.put("gambar1", "" + getResources().getIdentifier("misspenalty", "drawable", getApplicationContext().getPackageName()));
				break;
			// 999 is the empty-code marker set above. An unlisted code falls to default and leaves
			// "data1"/"gambar1" unset in the row map.
			case 999:
				livescore.put("data1", "");
				livescore.put("gambar1", "");
				break;
			default:
				break;
			}
			
			// Same mapping for team 2, except the code's text comes before the name, so the two
			// columns read toward the central score.
			switch (do2) {
			case 0:
				data2 = daftarPred[do2] + " " + data2;
				livescore.put("data2", data2);
				livescore.put("gambar2", "" + getResources().getIdentifier("bola16", "drawable", getApplicationContext().getPackageName()));
				break;
			case 1:
				data2 = daftarPred[do2] + " " + data2;
				livescore.put("data2", data2);
				livescore.put("gambar2", "");
				break;
			case 2:
				data2 = daftarPred[do2] + " " + data2;
				livescore.put("data2", data2);
				livescore.put("gambar2", "");
				break;
			case 3:
				data2 = daftarPred[do2] + " " + data2;
				livescore.put("data2", data2);
				livescore.put("gambar2", "" + getResources().getIdentifier("redarrow", "drawable", getApplicationContext().getPackageName()));
				break;
			case 4:
				data2 = daftarPred[do2] + " " + data2;
				livescore.put("data2", data2);
				livescore.put("gambar2", "" + getResources().getIdentifier("greenarrow", "drawable", getApplicationContext().getPackageName()));
				break;
			case 5:
				data2 = daftarPred[do2] + " " + data2;
				livescore.put("data2", data2);
				livescore.put("gambar2", "" + getResources().getIdentifier("bola16", "drawable", getApplicationContext().getPackageName()));
				break;
			case 6:
				data2 = daftarPred[do2] + " " + data2;
				livescore.put("data2", data2);
				livescore.put("gambar2", "");
				break;
			case 7:
				livescore.put("data2", data2);
				livescore.put("gambar2", "" + getResources().getIdentifier("redcard16", "drawable", getApplicationContext().getPackageName()));
				break;
			case 8:
				livescore.put("data2", data2);
				livescore.put("gambar2", "" + getResources().getIdentifier("yellowcard16", "drawable", getApplicationContext().getPackageName()));
				break;
			case 9:
				livescore.put("data2", data2);
				livescore.put("gambar2", "");
				break;
			case 10:
				data2 = daftarPred[do2] + " " + data2;
				livescore.put("data2", data2);
				livescore.put("gambar2", "" + getResources().getIdentifier("owngoal", "drawable", getApplicationContext().getPackageName()));
				break;
			case 11:
				livescore.put("data2", data2);
				livescore.put("gambar2", "" + getResources().getIdentifier("misspenalty", "drawable", getApplicationContext().getPackageName()));
				break;
			case 999:
				livescore.put("data2", "");
				livescore.put("gambar2", "");
				break;
			default:
				break;
			}
			
			
			newLv.add(livescore);
		}
		
		// Keys map one-to-one onto the custom_livescore views: time, team-1 text and icon, score,
		// team-2 icon and text.
		SimpleAdapter aaMatch = new SimpleAdapter(this, newLv, R.layout.custom_livescore, new String[]{"waktu", 
				   "data1","gambar1",
				   "skor",
				   "gambar2","data2"}, 
		      new int[]{R.id.tvWaktu, 
						R.id.tvData1, 
						R.id.ivTim1, 
						R.id.tvSkor,
						R.id.ivTim2,
						R.id.tvData2
						});

		lvMatch.setAdapter(aaMatch);
		
		// The header falls back to 0-0 when no row carried a non-zero score.
		list_nilai1.setText("0");
		list_nilai2.setText("0");
		
		goalie1.setText("");
		goalie2.setText("");
		
		if(ms1==0){
			list_nilai1.setText("0");
		}else{
			list_nilai1.setText(ms1 + "");
		}
		if(ms2==0){
			list_nilai2.setText("0");
		}else{
			list_nilai2.setText(ms2 + "");
		}
		
		
		// substring drops the final newline added after the last name.
		if(daftarCetak1.length()>0){
			goalie1.setText(daftarCetak1.substring(0, daftarCetak1.length()-1));
		}
		if(daftarCetak2.length()>0){
			goalie2.setText(daftarCetak2.substring(0, daftarCetak2.length()-1));
		}
		
		daftarLv.close();
	}
	
	/**
	 * Counts up, not down. processTime starts it with the time already elapsed since kickoff as
	 * its duration, and each tick hands setTimerMatch an elapsed time that grows by one second.
	 */
	public class MatchCountDownTimer extends CountDownTimer{
		int waktu=0;
		
		public MatchCountDownTimer(long startTime, long interval) {
			super(startTime, interval);
		}

		@Override
		public void onFinish() {
		}

		/**
		 * With a starting duration D, the first tick gets about D and waktu 0, so D is shown. The
		 * next gets about D - 1000 plus 2000 = D + 1000. Adding 2000 ms per tick cancels the
		 * countdown and adds one second.
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			setTimerMatch(waktu*2*1000+millisUntilFinished);
			waktu++;
		}
	}
	
	/**
	 * Writes the match minute into the versus label from an elapsed time in ms. Only statc "HT"
	 * and "FT" change the label here; other phases leave the text set by processTime.
	 */
	public void setTimerMatch(long millisUntilFinished){
		long hhari = 24 * 60 * 60 * 1000,
				jjam = 60 * 60 * 1000,
				mmenit = 60 * 1000;
		// Splits the elapsed ms: sisaHari is the part within one day, sisaJam the part within one
		// hour, sisaMenit the part within one minute. The minute counter is (sisaJam - sisaMenit)
		// / 60000. For 1 h 12 min 30 s, sisaHari - sisaJam is one hour and the minute counter is
		// 12.
		long sisaHari = millisUntilFinished % hhari;
		long sisaJam = sisaHari % jjam;
		long sisaMenit = sisaJam % mmenit;
		
		// ---set tampilan timer
		
		int myMinit = Integer.parseInt(Long.toString((sisaJam - sisaMenit) / mmenit));
		int bgImg = getResources().getIdentifier("@drawable/bgteks", "drawable", getPackageName());
		
		// set timer
		if (statc.equals("HT")){
			// "HT" phase, under one hour elapsed. Minutes below 46 show as is; 46 up to 45 +
			// injuryTimeHT show as stoppage time; beyond that the label is Half-Time.
			if(sisaHari-sisaJam<jjam){
				if(myMinit<46){
					versus.setText(Utils.setPuluhan(myMinit) + "'");
					versus.setBackgroundColor(Color.parseColor("#99ff99"));
				}else if(myMinit>45 && myMinit<=(45+injuryTimeHT)){
					// myMinit - (myMinit - 45) is always 45, so 47 minutes with injuryTimeHT 3
					// shows the formatted 45 followed by " + 2'".
					versus.setText(Utils.setPuluhan(myMinit-(myMinit-45)) + " + " + (myMinit-45) + "'");
					versus.setBackgroundColor(Color.parseColor("#99ff99"));
				}else{
					versus.setBackgroundResource(bgImg);
					versus.setText("Half-Time");
				}
			}else{
				versus.setBackgroundResource(bgImg);
				versus.setText("Half-Time");
			}
		}
		
		if (statc.equals("FT")){
			// "FT" phase, under two hours elapsed. The minute within the hour is shifted by 45, so
			// 10 shows as 55.
			if(sisaHari-sisaJam<2*jjam){
				if(myMinit<46){
					versus.setText(Utils.setPuluhan(myMinit+45) + "'");
					versus.setBackgroundColor(Color.parseColor("#99ff99"));
				}else if(myMinit>45 && myMinit<=(45+injuryTimeFT)){
					// (myMinit + 45) - (myMinit - 45) is always 90, so 47 shows as the formatted
					// 90 with " + 2'". A count above 45 + injuryTimeFT shows Full-Time.
					versus.setText(Utils.setPuluhan((myMinit+45)-(myMinit-45)) + " + " + (myMinit-45) + "'");
					versus.setBackgroundColor(Color.parseColor("#99ff99"));
				}else{
					versus.setText("Full-Time");
					versus.setBackgroundResource(bgImg);
				}
			}else{
				versus.setText("Full-Time");
				versus.setBackgroundResource(bgImg);
			}
		}
	}
	/**
	 * Back leaves for MenuPD like the on-screen back button; other keys go to the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.d("Setting", "onKeyDown Called");
			finish();
			
			Intent myIntent = new Intent(getApplicationContext(), MenuPD.class);
            startActivity(myIntent);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Fills the nine left/right statistic rows from the first element of "tblMatchStat".
	 */
	public void processStat(JSONObject joPaketAntar) {
		Log.i(getClass().getSimpleName(), "do processStat" + joPaketAntar.toString());
		
		try {
			
			int 	total1, total2, shot1, shot2, fouls1, fouls2, poss1, poss2, corners1, corners2, saves1, saves2, offsides1, offsides2;
			int 	red1, red2, yellow1, yellow2;

			JSONArray jaStat = joPaketAntar.getJSONArray("tblMatchStat");
			
			// Only the first element is read; an empty array throws JSONException, which is
			// caught, so the old values stay.
			JSONObject jaLVStat = jaStat.getJSONObject(0);
			
			total1 = Integer.parseInt(jaLVStat.getString("total1"));
			total2 = Integer.parseInt(jaLVStat.getString("total2"));
			
			shot1 = Integer.parseInt(jaLVStat.getString("shot1"));
			shot2 = Integer.parseInt(jaLVStat.getString("shot2"));

			fouls1 = Integer.parseInt(jaLVStat.getString("fouls1"));
			fouls2 = Integer.parseInt(jaLVStat.getString("fouls2"));
			
			poss1 = Integer.parseInt(jaLVStat.getString("poss1"));
			poss2 = Integer.parseInt(jaLVStat.getString("poss2"));
			
			corners1 = Integer.parseInt(jaLVStat.getString("corners1"));
			corners2 = Integer.parseInt(jaLVStat.getString("corners2"));
			
			saves1 = Integer.parseInt(jaLVStat.getString("saves1"));
			saves2 = Integer.parseInt(jaLVStat.getString("saves2"));
			
			offsides1 = Integer.parseInt(jaLVStat.getString("offsides1"));
			offsides2 = Integer.parseInt(jaLVStat.getString("offsides2"));
			
			red1 = Integer.parseInt(jaLVStat.getString("red1"));
			red2 = Integer.parseInt(jaLVStat.getString("red2"));
			
			yellow1 = Integer.parseInt(jaLVStat.getString("yellow1"));
			yellow2 = Integer.parseInt(jaLVStat.getString("yellow2"));
			
			// All values are parsed before any TextView is set, so one non-numeric field stops the
			// whole update and no row changes.
			list_kiri1.setText(total1+"");
			list_kanan1.setText(total2+"");
			
			list_kiri2.setText(shot1+"");
			list_kanan2.setText(shot2+"");
			
			list_kiri3.setText(fouls1+"");
			list_kanan3.setText(fouls2+"");
			
			list_kiri4.setText(poss1+"");
			list_kanan4.setText(poss2+"");
			
			list_kiri5.setText(corners1+"");
			list_kanan5.setText(corners2+"");
			
			list_kiri6.setText(saves1+"");
			list_kanan6.setText(saves2+"");
			
			list_kiri7.setText(offsides1+"");
			list_kanan7.setText(offsides2+"");
			
			list_kiri8.setText(red1+"");
			list_kanan8.setText(red2+"");
			
			list_kiri9.setText(yellow1+"");
			list_kanan9.setText(yellow2+"");
			
			
		} catch (JSONException e) {
			Log.i(getClass().getSimpleName(), "Error processStat JSONException: " + e.getMessage());
		} catch (Exception sqle) {
			Log.i(getClass().getSimpleName(), "Error processStat SISAException: " + sqle.getMessage());
		}
	}
	
	/**
	 * Handles the timer-info reply. It sets the match id, injury times and phase, loads the match
	 * from the local matches table for names, flags, venue and half-time score, then either marks
	 * the match finished or starts the clock. In both cases it then requests the live score and
	 * stats, so an exception here stops those requests too.
	 */
	public void processTime(JSONObject joPaketAntar) {
		Log.i(getClass().getSimpleName(), "do processTime");

		try {
			JSONArray jaApp = joPaketAntar.getJSONArray("tbl_timer");
			
			int 	idTipe, idMatch, tahun, bulan, hari, jam, menit, detik;
			int 	tc, bc, hc, jc, mc, dc, finishc;

			JSONObject jaLV = jaApp.getJSONObject(0);
			
			idTipe = Integer.parseInt(jaLV.getString("idTipe"));
			idMatch = Integer.parseInt(jaLV.getString("idMatch"));
			
			tahun = Integer.parseInt(jaLV.getString("tahun"));
			bulan = Integer.parseInt(jaLV.getString("bulan"));
			hari = Integer.parseInt(jaLV.getString("hari"));
			jam = Integer.parseInt(jaLV.getString("jam"));
			menit = Integer.parseInt(jaLV.getString("menit"));
			detik = Integer.parseInt(jaLV.getString("detik"));
			
			// A match chosen by a notification is kept; otherwise the server's current match
			// becomes the one shown.
			if (!strAsal.equals("Notification")){
				idMatchLive = Integer.parseInt(jaLV.getString("current"));
			}
			
			tc = Integer.parseInt(jaLV.getString("tc"));
			bc = Integer.parseInt(jaLV.getString("bc"));
			hc = Integer.parseInt(jaLV.getString("hc"));
			jc = Integer.parseInt(jaLV.getString("jc"));
			mc = Integer.parseInt(jaLV.getString("mc"));
			dc = Integer.parseInt(jaLV.getString("dc"));
			
			injuryTimeHT = Integer.parseInt(jaLV.getString("injuryTimeHT"));
			injuryTimeFT = Integer.parseInt(jaLV.getString("injuryTimeFT"));
			statc = jaLV.getString("statc");
			finishc = Integer.parseInt(jaLV.getString("finishc"));
			
			// Calendar months count from zero, so the server's month is lowered by one; the zone
			// is then set to Sao Paulo before the millisecond value is read.
			Calendar nextTime = new GregorianCalendar(tahun, bulan-1, hari, jam , menit, detik);
			nextTime.setTimeZone(tmzSaoPaulo);
			
			startTime = nextTime.getTimeInMillis();
			
			// Looks up the row for idMatchLive. If there is none, get(0) throws, the catch logs
			// it, and the score and stats requests are not sent.
			MatchesOperation daftarMatch = new MatchesOperation(getApplicationContext());
			daftarMatch.open();
			
			ArrayList<HashMap<String, String>> myMatchList 
			= daftarMatch.getAllMATCHs("idMatch = " + idMatchLive);
			daftarMatch.close();
			
			// Flag drawable names come from the team name with spaces and hyphens removed and
			// lowercased, e.g. "Team A-B" gives "teamab". getIdentifier returns 0 when no drawable
			// matches.
			String gambar1 = myMatchList.get(0).get("namaTim1").toString();
			gambar1 = gambar1.replace(" ", "").replace("-", "").toLowerCase();
			
			int img1 = getResources().getIdentifier("@drawable/"+gambar1, "drawable", getPackageName());
			list_gambar1.setImageResource(img1);
			
			list_tim1.setText(myMatchList.get(0).get("namaTim1").toString());
			
			
			String gambar2 = myMatchList.get(0).get("namaTim2").toString();
			gambar2 = gambar2.replace(" ", "").replace("-", "").toLowerCase();
			
			int img2 = getResources().getIdentifier("@drawable/"+gambar2, "drawable", getPackageName());
			list_gambar2.setImageResource(img2);
			
			list_tim2.setText(myMatchList.get(0).get("namaTim2").toString());
			
			list_tempat.setText(myMatchList.get(0).get("namaTempat").toString());
			
			// This placeholder remains only if reading the stored half-time scores below throws.
			tvNilaiHalf.setText("(0 - 0)");
			
			tvNilaiHalf.setText("(" + myMatchList.get(0).get("skorTimHalf1").toString()
					+ " - " + myMatchList.get(0).get("skorTimHalf2").toString() + ")");
			
			
			
			// A finished match gets a fixed Full-Time label and no clock; only the event list and
			// stats are fetched.
			if(finishc==1){
				isFT=true;
				versus.setText("Full-Time");
				int bgImgKu = getResources().getIdentifier("@drawable/bgteks", "drawable", getPackageName());
				versus.setBackgroundResource(bgImgKu);
				if(Utils.isNetworkAvailable(getApplicationContext())){
					String urlWS = "http://scores.example/apiipa/portibi2014/index.php";
					// invoke the AsysncTask to do the job
					new DownloadData(urlWS, "pd2014_reqlivescore").execute(getApplicationContext());
					new DownloadData(urlWS, "pd2014_reqstat").execute(getApplicationContext());
				}else{
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.noInet), Toast.LENGTH_SHORT).show();
				}
				
			}else{
				isFT=false;
				int bgImg = getResources().getIdentifier("@drawable/bgteks", "drawable", getPackageName());
				Calendar mulaiMatch = new GregorianCalendar(tc, bc-1, hc, jc, mc, dc);
				mulaiMatch.setTimeZone(tmzSaoPaulo);
				// The clock's duration is the device's current time minus the kickoff time from
				// the tc..dc fields, i.e. the time already played, which MatchCountDownTimer turns
				// into a rising clock.
				mt = new MatchCountDownTimer(new GregorianCalendar().getTimeInMillis() - mulaiMatch.getTimeInMillis(), interval);
				mt.start();
				
				// check ht
				if (statc.equals("HT")){
					// The half-time score line is hidden during the break and shown again once the
					// phase is "FT"; any other phase shows "Playing" until the first tick updates
					// the label.
					tvNilaiHalf.setVisibility(View.GONE);
					versus.setBackgroundResource(bgImg);
					versus.setText("Half-Time");
				}else if (statc.equals("FT")){
					tvNilaiHalf.setVisibility(View.VISIBLE);
					versus.setBackgroundResource(bgImg);
					versus.setText("Full-Time");
				}else{
					versus.setBackgroundColor(Color.parseColor("#99ff99"));
					versus.setText("Playing");
				}
				
				// These requests send idMatchLive, which was settled above, so they must come
				// after it is set.
				if(Utils.isNetworkAvailable(getApplicationContext())){
					String urlWS = "http://scores.example/apiipa/portibi2014/index.php";
					// invoke the AsysncTask to do the job
					new DownloadData(urlWS, "pd2014_reqlivescore").execute(getApplicationContext());
					new DownloadData(urlWS, "pd2014_reqstat").execute(getApplicationContext());
				}else{
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.noInet), Toast.LENGTH_SHORT).show();
				}
			}
			
		} catch (JSONException e) {
			Log.i(getClass().getSimpleName(), "Error processTime JSONException: " + e.getMessage());
		} catch (Exception sqle) {
			Log.i(getClass().getSimpleName(), "Error processTime SISAException: " + sqle.getMessage());
		}
	}
}
