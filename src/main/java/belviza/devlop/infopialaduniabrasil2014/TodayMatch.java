/*
 * Shows a countdown of days, hours, minutes and seconds above a menu that opens the app's other
 * screens, plus a banner ad. onCreate compares a fixed kickoff instant with the device clock.
 * Before kickoff, MyCountDownTimer counts down to it. After kickoff, DownloadData posts a request
 * when a network is available and hands the JSON reply to processTime, which starts a timer from
 * the first tbl_timer row; offline, a timer starts at once. Every timer's tick goes through
 * setTimerPialaDunia, and onDestroy cancels whichever timer field was set.
 */
package belviza.devlop.infopialaduniabrasil2014;

import belviza.devlop.itemstandar.ToastAdListener;
import belviza.devlop.utils.Utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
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

public class TodayMatch extends Activity {

	/**
	 * Kept as fields so onDestroy can cancel whichever was started; each path through onCreate and
	 * processTime starts at most one of them.
	 */
	private CountDownTimer countDownTimer;
	private NextMatchCountDownTimer nextDownTimer;
	private FinishCountDownTimer finishDownTimer;
	/**
	 * Tick period of one second, so the seconds field changes on every tick.
	 */
	private final long interval = 1 * 1000;

	ListView lvMenu;

	public TextView text;
	TextView tvHari, tvJam, tvMenit, tvDetik, tvCounter;
	private AdView adView;

	/**
	 * Millisecond values: startTimePD is the fixed kickoff, startTime the server-sent start,
	 * currentTime the device clock read once in onCreate, and sisaWaktu the span handed to
	 * whichever timer starts.
	 */
	long startTimePD = 0, startTime = 0,currentTime=0,sisaWaktu=0;

	/**
	 * The wall-clock fields are set here, but onCreate switches the zone to Asia/Jakarta before
	 * getTimeInMillis first turns them into an instant, so they are read as Jakarta time.
	 */
	Calendar gameTimePD = new GregorianCalendar(2014, Calendar.JUNE, 13, 3,0, 0);
	/**
	 * Zone in which processTime reads the server's date and time fields.
	 */
	TimeZone tmzSaoPaulo = TimeZone.getTimeZone("America/Sao_Paulo");
	
	Resources res;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_todaymatch);
		lvMenu = (ListView) findViewById(R.id.lvMenu);
		tvHari = (TextView) findViewById(R.id.tvHari);
		tvJam = (TextView) findViewById(R.id.tvJam);
		tvMenit = (TextView) findViewById(R.id.tvMenit);
		tvDetik = (TextView) findViewById(R.id.tvDetik);
		tvCounter = (TextView)findViewById(R.id.tvCounter);
		adView = (AdView) findViewById(R.id.adViewIklan);

		res = getResources();
		
		//Wibs
		TimeZone tmzWIB = TimeZone.getTimeZone("Asia/Jakarta");
		// This must come before getTimeInMillis, because the fields are only converted to an
		// instant at that call, in whatever zone is set then.
		gameTimePD.setTimeZone(tmzWIB);
		startTimePD = gameTimePD.getTimeInMillis();
		//Current time
		Calendar myTime = new GregorianCalendar();
		TimeZone myTmz = TimeZone.getDefault();
		myTime.setTimeZone(myTmz);
		// An instant does not depend on the zone, so the setTimeZone call above leaves this value
		// unchanged.
		currentTime = myTime.getTimeInMillis();
		
		// Positive while kickoff is still ahead; for example, 90061000 means one day, one hour,
		// one minute and one second remain.
		sisaWaktu = startTimePD - currentTime;
		if(sisaWaktu < 0){
			// After kickoff, the next start comes from the server, and the reply reaches
			// processTime through DownloadData.onPostExecute.
			if(Utils.isNetworkAvailable(getApplicationContext())){
				String urlWS = "http://ws.example/apiipa/portibi2014/index.php";
				new DownloadData(urlWS, "pd2014_reqtimerinfo").execute(getApplicationContext());
			}else{
				//Cek counter
				sisaWaktu = currentTime - startTimePD;
				tvCounter.setText(res.getString(R.string.berlangsung));            		
				finishDownTimer = new FinishCountDownTimer(sisaWaktu, interval);
				finishDownTimer.start();
			}
		}else{
			countDownTimer = new MyCountDownTimer(sisaWaktu, interval);
			countDownTimer.start();
		}
		
		// Each string in daftarmenu becomes one row map under the key menu, which SimpleAdapter
		// binds to tvMenu.
		String[] daftarMenu = res.getStringArray(R.array.daftarmenu);
		ArrayList<HashMap<String, String>> myMenu = new ArrayList<HashMap<String, String>>();
		for (int j = 0; j < daftarMenu.length; j++) {
			HashMap<String, String> tempMenu = new HashMap<String, String>();
			tempMenu.put("menu", daftarMenu[j]);
			myMenu.add(tempMenu);
		}

		SimpleAdapter aaMenu = new SimpleAdapter(this, myMenu,
				R.layout.custom_listviewmenu, new String[] { "menu" },
				new int[] { R.id.tvMenu });
		lvMenu.setAdapter(aaMenu);

		lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				Intent myIntent = null;
				// position is the row's index in daftarmenu, so the cases must follow that array's
				// order. Rows 0, 1 and 10 all open Match, and rows 3 and 4 share Peserta, told
				// apart by the strMenu extra.
				switch (position) {
				case 0:
					myIntent = new Intent(view.getContext(), Match.class);
					break;
				case 1:
					myIntent = new Intent(view.getContext(), Match.class);
					break;
				case 2:
					myIntent = new Intent(view.getContext(), Klasemen.class);
					break;
				case 3:
					myIntent = new Intent(view.getContext(), Peserta.class);
					myIntent.putExtra("strMenu", "Peserta");
					break;
				case 4:
					myIntent = new Intent(view.getContext(), Peserta.class);
					myIntent.putExtra("strMenu", "DaftarPlayer");
					break;
				case 5:
					myIntent = new Intent(view.getContext(), VideoPD.class);
					break;
				case 6:
					myIntent = new Intent(view.getContext(), BeritaPD.class);
					break;
				case 7:
					myIntent = new Intent(view.getContext(), PhotoPD.class);
					break;
				case 8:
					myIntent = new Intent(view.getContext(), StadiumList.class);
					break;
				case 9:
					myIntent = new Intent(view.getContext(), DaftarWasit.class);
					break;
				case 10:
					myIntent = new Intent(view.getContext(), Match.class);
					break;
				case 11:
					myIntent = new Intent(view.getContext(), DaftarVideoFavorit.class);
					break;
				}
				startActivity(myIntent);
				// The menu screen closes once the chosen screen starts, so Back does not return
				// here.
				finish();
			}
		});
		adView.setAdListener(new ToastAdListener(this));
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
	/**
	 * Splits a span into whole units by repeated remainders. For 90061000 ms: 90061000 % 86400000
	 * leaves 3661000, giving 1 day; 3661000 % 3600000 leaves 61000, giving 1 hour; 61000 % 60000
	 * leaves 1000, giving 1 minute; and 1000 / 1000 gives 1 second. Each part goes through
	 * Utils.setPuluhan before it is displayed.
	 */
	public void setTimerPialaDunia(long millisUntilFinished){
		long sisaHari,sisaJam,sisaMenit,sisaDetik;
		long hhari = 1 * 24 * 60 * 60 * 1000;
		sisaHari = millisUntilFinished % hhari;
		// Subtracting the remainder first makes the division exact, and the long quotient is
		// turned into an int through a string.
		int daysRaw = Integer.parseInt(Long.toString((millisUntilFinished - sisaHari) / hhari));
		tvHari.setText(Utils.setPuluhan(daysRaw));
		
		long jjam = 1 * 60 * 60 * 1000;
		sisaJam = sisaHari % jjam;
		int hoursRaw =Integer.parseInt(Long.toString((sisaHari - sisaJam) / jjam));
		tvJam.setText(Utils.setPuluhan(hoursRaw));
		
		long mmenit = 1 * 60 * 1000;
		sisaMenit = sisaJam % mmenit;
		int minutesRaw = Integer.parseInt(Long.toString((sisaJam - sisaMenit) / mmenit));
		tvMenit.setText(Utils.setPuluhan(minutesRaw));
		
		long ddetik = 1 * 1000;
		sisaDetik = sisaMenit % ddetik;
		int secondRaw = Integer.parseInt(Long.toString((sisaMenit - sisaDetik) / ddetik));
		tvDetik.setText(Utils.setPuluhan(secondRaw));
	}
	/**
	 * Started by processTime when the server's start time is still ahead of currentTime.
	 */
	public class NextMatchCountDownTimer extends CountDownTimer {
		public NextMatchCountDownTimer(long startTime, long interval) {
			super(startTime, interval);
		}
		@Override
		public void onFinish() {
			tvCounter.setText(res.getString(R.string.endpd));
		}
		@Override
		public void onTick(long millisUntilFinished) {
			setTimerPialaDunia(millisUntilFinished);
		}
	}
	/**
	 * Started with an elapsed span rather than a remaining one, so the display counts that span
	 * down to zero.
	 */
	public class FinishCountDownTimer extends CountDownTimer {
		public FinishCountDownTimer(long startTime, long interval) {
			super(startTime, interval);
		}
		@Override
		public void onFinish() {
			tvCounter.setText(res.getString(R.string.endpd));
		}
		@Override
		public void onTick(long millisUntilFinished) {
			setTimerPialaDunia(millisUntilFinished);
		}
	}
	/**
	 * Used only for the span before the fixed kickoff; unlike the other two timers, its finish
	 * shows nextmatch.
	 */
	public class MyCountDownTimer extends CountDownTimer {
		public MyCountDownTimer(long startTime, long interval) {
			super(startTime, interval);
		}

		@Override
		public void onFinish() {
			tvCounter.setText(res.getString(R.string.nextmatch));
		}
		@Override
		public void onTick(long millisUntilFinished) {
			setTimerPialaDunia(millisUntilFinished);
		}
	}
	/**
	 * Posts one request for a web-service operation and hands the reply to processTime. On failure
	 * it cancels itself and returns ERROR, keeping the exception message in BARLANG for the toast.
	 */
	protected class DownloadData extends AsyncTask<Context, Void, String>{ 
		/**
		 * Created on the UI thread along with the task, shown in onPreExecute and dismissed at the
		 * end of onPostExecute.
		 */
		private final ProgressDialog dialog = new ProgressDialog(
				TodayMatch.this);
		private final HttpClient httpclient = new DefaultHttpClient();
		/**
		 * Text shown when the result is ERROR; it starts as SUKSES and is replaced by the
		 * exception message on failure.
		 */
		String BARLANG = "SUKSES";
		final HttpParams params = httpclient.getParams();
		private String urlsearch = "",doWhatNow = "";
			
		DownloadData(String urlDownload, String doWhat){
			urlsearch = urlDownload;
			this.doWhatNow = doWhat;
		}
		@Override 
		protected String doInBackground(Context... params) {
			String balik = "";
			try {
				HttpPost httppost = new HttpPost(urlsearch);
				Log.i(getClass().getSimpleName(),"request getDataFromServer - start");
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				// txtKode and opRequest are sent as form fields, with opRequest carrying the
				// operation passed in as doWhat.
				nameValuePairs.add(new BasicNameValuePair("txtKode","YOUR_API_KEY"));
				nameValuePairs.add(new BasicNameValuePair("opRequest",doWhatNow));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse reshttppost = httpclient.execute(httppost);
				BufferedReader rd = new BufferedReader(new InputStreamReader(reshttppost.getEntity().getContent()));
				StringBuilder sb = new StringBuilder();
				String line = null;
				try {
					// Reads the whole body line by line and adds back the newline that readLine
					// strips; a read error keeps whatever was read so far.
					while ((line = rd.readLine()) != null) {
						sb.append(line + "\n");
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				balik = sb.toString();
			} catch (ClientProtocolException e) {
				String Error = e.getMessage();
				BARLANG = Error;
				Log.i(getClass().getSimpleName(), "mainpage - error1: " + Error);
				// Cancelling makes AsyncTask call onCancelled with this return value instead of
				// calling onPostExecute.
				this.cancel(true);
				balik = "ERROR";
			} catch (IOException e) { 
				// Toasts must be shown from the UI thread
				TodayMatch.this.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(
								TodayMatch.this,
								"The Server is down. Please wait for a while. The maintainance is possibly taking place. Thank you.",
								Toast.LENGTH_LONG).show();
					}
				});
				String Error = e.getMessage();
				BARLANG = Error;
				Log.i(getClass().getSimpleName(),"mainpage - error2: " + e.getMessage() + " - " + Error);
				this.cancel(true);
				balik = "ERROR";
			} catch (Exception e) { 
				String Error = e.getMessage();
				BARLANG = Error; 
				Log.i(getClass().getSimpleName(),"mainpage - error3: " + Error);
				this.cancel(true);
				balik = "ERROR";
			} 
			return balik; 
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

		@Override
		protected void onPostExecute(final String hasil) {
			super.onPostExecute(hasil);
			try {
				if (hasil.equals("ERROR")) {
					Toast.makeText(TodayMatch.this, BARLANG,
							Toast.LENGTH_LONG).show();
				} else {
					// The reply must be an object whose server.status is OK before processTime
					// runs; any other status only shows a toast.
					JSONObject json = new JSONObject(hasil.trim());
					String status = json.getJSONObject("server").getString("status");
					Toast.makeText(TodayMatch.this, "Status: "+status,Toast.LENGTH_SHORT).show();
					if (status.equals("OK")) {
						Log.d("Hasil JSON", hasil);
							processTime(json);
					} else {
						Toast.makeText(TodayMatch.this, "Status: "+status,Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				Log.i(getClass().getSimpleName(), "mainpage - error0"+ e.getMessage());
				String Error = e.getMessage();
				if(Error!=null){
					// An empty reply body produces this parse message and gets a no-data toast.
					// Other non-null messages show nothing, and a null message shows the raw
					// reply.
					if(Error.equals("End of input at character 0 of ")){
						Toast.makeText(TodayMatch.this, getResources().getString(R.string.noDataLiveScore), Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(TodayMatch.this, "Source: "+ hasil, Toast.LENGTH_LONG).show();
				}
			}
			// Reached after an ERROR result, a non-OK status or a JSON parse failure alike.
			dialog.dismiss();
		} 
	}
	/**
	 * Reads the first row of tbl_timer, whose fields are numeric strings, builds its start instant
	 * and picks a timer by idTipe; any type other than 1 or 999 starts nothing. Errors are only
	 * logged, which leaves no timer running.
	 */
	public void processTime(JSONObject joPaketAntar){
		int idTipe;
		Log.i(getClass().getSimpleName(),"do processTime");
		try{
			JSONArray jaApp = joPaketAntar.getJSONArray("tbl_timer");
			JSONObject jaLV = jaApp.getJSONObject(0);
			idTipe = Integer.parseInt(jaLV.getString("idTipe"));
			Integer.parseInt(jaLV.getString("idMatch"));
			int tahun,bulan,hari,jam,menit,detik;
			tahun = Integer.parseInt(jaLV.getString("tahun"));
			bulan = Integer.parseInt(jaLV.getString("bulan"));
			hari = Integer.parseInt(jaLV.getString("hari"));
			jam = Integer.parseInt(jaLV.getString("jam"));
			menit = Integer.parseInt(jaLV.getString("menit"));
			detik = Integer.parseInt(jaLV.getString("detik"));
			// Calendar months start at 0, so bulan is treated as 1-based. setTimeZone comes before
			// getTimeInMillis, so the fields are read as Sao Paulo time.
			Calendar nextTime = new GregorianCalendar(tahun, bulan-1, hari,jam,menit, detik);
			nextTime.setTimeZone(tmzSaoPaulo);
			startTime = nextTime.getTimeInMillis();
			if(idTipe==1){
				// currentTime is the device time captured in onCreate, so this span is measured
				// from screen creation rather than from when the reply arrived.
				sisaWaktu = startTime - currentTime;
				if(sisaWaktu>0){
					tvCounter.setText(res.getString(R.string.nextmatch));            		
					nextDownTimer = new NextMatchCountDownTimer(sisaWaktu, interval);
					nextDownTimer.start();
				}else{
					// A start that has already passed falls back to the time elapsed since the
					// fixed kickoff, as in the offline path of onCreate.
					sisaWaktu = currentTime - startTimePD;
					tvCounter.setText(res.getString(R.string.berlangsung));
					finishDownTimer = new FinishCountDownTimer(sisaWaktu, interval);
					finishDownTimer.start();
				}
			}else if(idTipe==999){
				// Type 999 shows endpd and runs the finish timer over the time elapsed since the
				// server's start.
				sisaWaktu = currentTime - startTime;
				tvCounter.setText(res.getString(R.string.endpd));
				finishDownTimer = new FinishCountDownTimer(sisaWaktu, interval);
				finishDownTimer.start();
			}
		}catch (JSONException e){
			Log.i(getClass().getSimpleName(),"Error processTime JSONException: "+e.getMessage());
		}catch(Exception sqle){
			Log.i(getClass().getSimpleName(),"Error processTime SISAException: "+sqle.getMessage());
		}
	} 
	// the countdowns stop with the screen
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (countDownTimer != null) countDownTimer.cancel();
		if (nextDownTimer != null) nextDownTimer.cancel();
		if (finishDownTimer != null) finishDownTimer.cancel();
	}

	@Override
	public void onStart() {
	  super.onStart();
	  // Analytics tracking is paired with onStart and onStop, so each visible period is recorded.
	  EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
	  super.onStop();
	  EasyTracker.getInstance().activityStop(this);
	}
}
