/*
 * Runs the main menu screen of a football tournament guide. The screen has a list of sections that
 * each open another screen, a day, hour, minute and second clock, a panel for the next match, a
 * panel for the live or last match, and a rotating ad banner. onCreate compares the device clock
 * with the tournament start and either counts down to it or asks the server for timer info.
 * DownloadData posts each request in the background, and onPostExecute hands the reply to
 * processTime, saveDataLiveScore with setLiveScore, processIklan or updateMatches. processTime
 * starts the right clock and queues the live-score and match requests, so those replies arrive in
 * a chain. All timers share the clock views, and iWhichCounter with isFT records which timer must
 * be cancelled before a refresh starts another.
 */
package belviza.devlop.infopialaduniabrasil2014;

import belviza.devlop.imagethingy.GridImageLoader;
import belviza.devlop.itemstandar.About;
import belviza.devlop.model.LiveScoreOperation;
import belviza.devlop.model.MatchesOperation;
import belviza.devlop.utils.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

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

public class MenuPD extends Activity {
	ListView lvMenu;
	TextView tvHari;
	TextView tvJam;
	TextView tvMenit;
	TextView tvDetik;
	TextView tvCounter;
	TextView tvNext1;
	TextView tvNext2;
	ImageView ivNext1;
	ImageView ivNext2;
	Resources res;
	/**
	 * Which clock drives the counter views: 1 is the tournament countdown, 2 the next-match
	 * countdown, 3 the count-up run by FinishCountDownTimer. Values 1 and 3 are only set while the
	 * matching timer is created, which is why the refresh handler cancels those timers without a
	 * null check.
	 */
	int iWhichCounter = 2;
	/**
	 * Match shown in the live panel. processTime takes it from the server's "current" field; it is
	 * used for the local match lookup and sent as idMatch on live-score and match requests.
	 */
	int idMatchLive = 1;
	/**
	 * Set to true when processTime sees the live match finished; while it is true the refresh
	 * button leaves mt running.
	 */
	boolean isFT = false;
	
	/**
	 * Tick length in milliseconds for every timer here. The count-up arithmetic in
	 * FinishCountDownTimer and MatchCountDownTimer assumes exactly one second per tick.
	 */
	private final long interval = 1000;
	
	private CountDownTimer countDownTimer;
	private NextMatchCountDownTimer nextDownTimer;
	private FinishCountDownTimer finishDownTimer;
	private MatchCountDownTimer mt;
	private IklanCountDownTimer IklanTimer;
	
	TextView list_tim1;
	ImageView list_gambar1;
	TextView list_nilai1;
	TextView list_tim2;
	ImageView list_gambar2;
	TextView list_nilai2;
	TextView list_tempat;
	ImageButton ibRefresh;
	TextView tvGameAkhir;
	
	TextView goalie1;
	TextView goalie2;
	
	/**
	 * Half-time score label in the form "(x - y)".
	 */
	TextView tvNilaiHalf;
	TextView versus;
	LinearLayout llLive;
	
	public TextView text;
	/**
	 * Extra minutes allowed after minute 45 before setTimerMatch switches to the Half-Time or
	 * Full-Time label; processTime overwrites both defaults.
	 */
	int injuryTimeHT = 3;
	int injuryTimeFT = 3;
	/**
	 * Match status from the server. setTimerMatch only reacts to "HT" and "FT"; any other value
	 * keeps the label processTime set.
	 */
	String statc = "P";
	/**
	 * Instant of the tournament start, computed in onCreate; the idTipe 999 branch counts up from
	 * it.
	 */
	long startTimePD = 0;
	/**
	 * Reused for the next kick-off in processTime and for the ad ticker end in processIklan.
	 */
	long startTime = 0;
	/**
	 * Captured in onCreate and on each refresh tap. processTime and processIklan measure their
	 * durations from this value, not from the time the reply arrives.
	 */
	long currentTime = 0;
	/**
	 * Scratch duration for whichever timer is about to be created: positive when counting down,
	 * elapsed time when counting up.
	 */
	long sisaWaktu = 0;
	/**
	 * Tournament start fields; onCreate assigns a zone to them before reading the instant.
	 */
	Calendar gameTimePD = new GregorianCalendar(2014, Calendar.JUNE, 13, 3, 0, 0);
	TimeZone tmzSaoPaulo = TimeZone.getTimeZone("America/Sao_Paulo");
	/**
	 * Number of active ads; setTimerIklan wraps counterIklan back to 0 when it reaches this value.
	 */
	int jlhIklan = 0;
	/**
	 * Index of the ad to show at the next banner switch.
	 */
	int counterIklan = 0;
	String imgPath = "";
	/**
	 * Prefix joined to each ad's "gambar" value to form its image address.
	 */
	private String baseurl = "http://cdn.example/temanbaik/iklan/";
	/**
	 * Active ads from the last processIklan call, one map per ad with the keys filled there.
	 */
	ArrayList<HashMap<String, String>> strDataIklan = new ArrayList<HashMap<String, String>>();	

	ImageButton ivIklan;		
	GridImageLoader imageLoader = new GridImageLoader();
	/**
	 * Makes the first ad tick show an ad at once instead of waiting for the minute mark; it is
	 * cleared after the first switch.
	 */
	boolean pertama = true;
	/**
	 * Holds the "tipe" of the last ad entry read, whether that entry is active or not.
	 */
	String tipe = "";

	/**
	 * Binds the views and installs the click handlers. It then picks the opening clock from the
	 * tournament start and fills the section menu.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.act_menu);

		lvMenu = (ListView) findViewById(R.id.lvMenu);
		tvHari = (TextView) findViewById(R.id.tvHari);
		tvJam = (TextView) findViewById(R.id.tvJam);
		tvMenit = (TextView) findViewById(R.id.tvMenit);
		tvDetik = (TextView) findViewById(R.id.tvDetik);
		tvCounter = (TextView) findViewById(R.id.tvCounter);
		tvNext1 = (TextView) findViewById(R.id.tvNext1);
		tvNext2 = (TextView) findViewById(R.id.tvNext2);
		ivNext1 = (ImageView) findViewById(R.id.ivNext1);
		ivNext2 = (ImageView) findViewById(R.id.ivNext2);
		
		list_gambar1 = (ImageView) findViewById(R.id.list_gambar1);
		list_tim1 = (TextView) findViewById(R.id.list_tim1);
		list_nilai1 = (TextView) findViewById(R.id.list_nilai1);
		list_gambar2 = (ImageView) findViewById(R.id.list_gambar2);
		list_tim2 = (TextView) findViewById(R.id.list_tim2);
		list_nilai2 = (TextView) findViewById(R.id.list_nilai2);
		list_tempat = (TextView) findViewById(R.id.list_tempat);
		ibRefresh = (ImageButton) findViewById(R.id.ibRefresh);
		tvGameAkhir = (TextView) findViewById(R.id.tvGameAkhir);
		goalie1 = (TextView) findViewById(R.id.goalie1);
		goalie2 = (TextView) findViewById(R.id.goalie2);
		tvNilaiHalf = (TextView) findViewById(R.id.tvNilaiHalf);
		versus = (TextView) findViewById(R.id.versus);
		llLive = (LinearLayout) findViewById(R.id.llLive);
		
		ivIklan = (ImageButton) findViewById(R.id.ivIklan);
		
		// Replaces this thread's policy with one that permits every operation, so StrictMode flags
		// nothing run on the main thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		// Tapping the live panel opens the live-score screen with the menu named as origin, then
		// closes this screen.
		llLive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View v) {
				Intent myIntentLive = new Intent(getApplicationContext(), Livescore.class);
				myIntentLive.putExtra("strAsal", "MenuPD");				
				startActivity(myIntentLive);
				MenuPD.this.finish();
			}
		});
		
		// Refresh first stops whichever clock is running, because processTime will start a new one
		// on the same views. It then asks for fresh timer info. currentTime is renewed here so the
		// new durations are measured from the tap.
		ibRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View v) {
				if (Utils.isNetworkAvailable(v.getContext())) {
					String urlWS = "http://api.example/apiipa/portibi2014/index.php";
			    	Calendar myTime = new GregorianCalendar();
				    TimeZone myTmz = TimeZone.getDefault();
				    myTime.setTimeZone(myTmz);
				    currentTime = myTime.getTimeInMillis();
			    	
				    // After a finished match the match clock is not cancelled; after a live state
				    // it is, since processTime may create a new one.
				    if (!isFT && mt != null) mt.cancel();
				    
			        if (iWhichCounter == 1) { 	//Belum dimulai
			        	countDownTimer.cancel();
			        } else if (iWhichCounter == 2) { //Next match
			        	// The null check is needed because iWhichCounter starts at 2 before any
			        	// next-match timer exists.
			        	if (nextDownTimer != null) nextDownTimer.cancel();
			        } else if (iWhichCounter == 3) { //Selesai
			        	finishDownTimer.cancel();
			        }
				    
					// Only the timer request is sent here; its handler queues the live-score and
					// match requests.
					DownloadData dd = new DownloadData(urlWS,"pd2014_reqtimerinfo");
			    	dd.execute(v.getContext());
				} else {
					Toast.makeText(v.getContext(), getResources().getString(R.string.noInet), Toast.LENGTH_SHORT).show();
				}
			}
		});

		res = getResources();

		/* Cek Besar waktu sisa PD 2014, jika sudah selesai, matikan cek timer nextmatch */
		TimeZone tmzWIB = TimeZone.getTimeZone("Asia/Jakarta");
		// The start fields are tied to the Jakarta zone before the instant is read. sisaWaktu is
		// then positive before the start and negative after it; for a start two hours away it is
		// 7200000, which the countdown shows as 0 days and 2 hours.
		gameTimePD.setTimeZone(tmzWIB);
		startTimePD = gameTimePD.getTimeInMillis();
		Calendar myTime = new GregorianCalendar();
		TimeZone myTmz = TimeZone.getDefault();
		myTime.setTimeZone(myTmz);
		currentTime = myTime.getTimeInMillis();
		sisaWaktu = startTimePD - currentTime;
				
		
	    // Once the start has passed: when online, fetch timer info and the ad list; when offline,
	    // count up from the start with the tournament-over text. Before the start, count down to
	    // it.
	    if (sisaWaktu < 0) {
	    	if (Utils.isNetworkAvailable(getApplicationContext())) {
	    		String urlWS = "http://api.example/apiipa/portibi2014/index.php";
				DownloadData dd = new DownloadData(urlWS,"pd2014_reqtimerinfo");
				dd.execute(getApplicationContext());
				dd = new DownloadData(urlWS,"pd2014_iklanupdate");
				dd.execute(getApplicationContext());

	    	} else {    		
				iWhichCounter = 3; //Selesai
		    	// The elapsed time since the start becomes the count-up's starting value.
		    	sisaWaktu = currentTime - startTimePD;
		    	tvCounter.setText(res.getString(R.string.endpd));
		    	finishDownTimer = new FinishCountDownTimer(sisaWaktu, interval);
		    	finishDownTimer.start();
	    	}
	    } else {
	    	iWhichCounter = 1;
	    	countDownTimer = new MyCountDownTimer(sisaWaktu, interval);
	    	countDownTimer.start();
	    }
	    
		// Each string in the menu array becomes one row keyed "menu". The row order must match the
		// positions in the click switch below.
		String[] daftarMenu = res.getStringArray(R.array.daftarmenu);

		ArrayList<HashMap<String, String>> myMenu = new ArrayList<HashMap<String, String>>();

		for (int j = 0; j < daftarMenu.length; j++) {
			HashMap<String, String> tempMenu = new HashMap<String, String>();
			tempMenu.put("menu", daftarMenu[j]);
			myMenu.add(tempMenu);
		}

		SimpleAdapter aaMenu = new SimpleAdapter(this, myMenu, R.layout.custom_listviewmenu, new String[] { "menu" }, new int[] { R.id.tvMenu });

		lvMenu.setAdapter(aaMenu);

		// Each row position opens one section, and both entrant rows reuse one screen with a
		// different strMenu extra. The menu finishes after launching, so it is not kept behind the
		// opened screen.
		lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				Intent myIntent = null;

				switch (position) {
				case 0: // Rekap Match
					myIntent = new Intent(view.getContext(), Match.class);
					break;
				case 1: // Tabel Klasemen per Grup
					myIntent = new Intent(view.getContext(), Klasemen.class);
					break;
				case 2: // Top skor
					myIntent = new Intent(view.getContext(), TopSkorer.class);
					break;
				case 3: // List Kontestan
					myIntent = new Intent(view.getContext(), Peserta.class);
					myIntent.putExtra("strMenu", "Peserta");
					break;
				case 4: // List Daftar Player
					myIntent = new Intent(view.getContext(), Peserta.class);
					myIntent.putExtra("strMenu", "DaftarPlayer");
					break;
				case 5: // Video
					myIntent = new Intent(view.getContext(), VideoPD.class);
					break;
				case 6: // Berita
					myIntent = new Intent(view.getContext(), BeritaPD.class);
					break;
				case 7: // Photo
					myIntent = new Intent(view.getContext(), PhotoPD.class);
					break;
				case 8: // Stadion
					myIntent = new Intent(view.getContext(), StadiumList.class);
					break;
				case 9: // Wasit
					myIntent = new Intent(view.getContext(), DaftarWasit.class);
					break;
				case 10: // Artikel
					myIntent = new Intent(view.getContext(), MyWebView.class);
					myIntent.putExtra("strAsal", "MenuPD");	
					myIntent.putExtra("strJudul", "World Cup 2014");
					myIntent.putExtra("strLinkWeb", "http://id.wikipedia.org/wiki/Piala_Dunia_FIFA_2014");
					break;
				case 11: // Daftar Video Favorit
					myIntent = new Intent(view.getContext(), DaftarVideoFavorit.class);
					break;
				case 12: // Lainnya 
					String strUrlApps = "https://play.google.com/store/apps/developer?id=ExampleDeveloper";
					myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(strUrlApps));  
					break;
				case 13: // ABOUT 
					myIntent = new Intent(view.getContext(), About.class);
					break;

				default:
					break;
				}
				startActivity(myIntent);
				MenuPD.this.finish();
			}
		});

	}
		
	/**
	 * Splits a millisecond count into whole days, hours, minutes and seconds by taking each unit's
	 * remainder in turn, and writes each part through Utils.setPuluhan into its view. For 90061000
	 * ms, 1 day leaves 3661000, 1 hour leaves 61000, and 1 minute leaves 1000, which is 1 second.
	 * Both the countdowns and the count-ups use it.
	 */
	public void setTimerPialaDunia(long millisUntilFinished) {
		long hhari = 86400000; long jjam = 3600000; long mmenit = 60000; long ddetik = 1000;
		
		long sisaHari = (millisUntilFinished % hhari);
    	// The division is exact because the remainder was subtracted first; the
    	// Long-to-String-to-int step only narrows the type.
    	int hari = Integer.parseInt(Long.toString((millisUntilFinished - sisaHari) / hhari));
    	tvHari.setText(Utils.setPuluhan(hari));
    	
    	long sisaJam = (sisaHari % jjam);
    	int jam = Integer.parseInt(Long.toString((sisaHari - sisaJam) / jjam));
    	tvJam.setText(Utils.setPuluhan(jam));
    	
    	long sisaMenit = (sisaJam % mmenit);
    	int menit = Integer.parseInt(Long.toString((sisaJam - sisaMenit) / mmenit));
    	tvMenit.setText(Utils.setPuluhan(menit));
    	
    	long sisaDetik = (sisaMenit % ddetik);
    	int detik = Integer.parseInt(Long.toString((sisaMenit - sisaDetik) / ddetik));
    	tvDetik.setText(Utils.setPuluhan(detik));
    	
	}
	
	/**
	 * Tournament countdown. At zero only the caption changes, and the digits keep their last tick.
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
	 * Countdown to the next kick-off started by processTime; at zero it shows the tournament-over
	 * caption.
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
	 * Counts up, not down. Each tick adds two seconds per earlier tick to the remaining time,
	 * which itself drops by about a second, so the shown value rises by one second per tick.
	 * Started at 5000 ms, the ticks show 5000, then 2000 + 4000 = 6000, then 4000 + 3000 = 7000.
	 * The run lasts as long as the starting value, so the display ends near twice that value.
	 */
	public class FinishCountDownTimer extends CountDownTimer {
		/**
		 * Ticks seen by this instance; a new timer starts counting again from zero.
		 */
		int waktu = 0;
		public FinishCountDownTimer(long startTime, long interval) {
			super(startTime, interval);
		}	

		@Override
		public void onFinish() {
			tvCounter.setText(res.getString(R.string.endpd));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			setTimerPialaDunia(waktu * 2 * 1000 + millisUntilFinished);
			waktu++;			
		}			
	}

    /**
     * Match clock using the same count-up trick, passed to setTimerMatch. Its starting value is
     * the time since kick-off, so the shown time begins at the elapsed match time.
     */
    public class MatchCountDownTimer extends CountDownTimer {
		int waktu = 0;
		public MatchCountDownTimer(long startTime, long interval) {
			super(startTime, interval);
		}	
		/**
		 * The last label set by setTimerMatch is kept as it is.
		 */
		@Override
		public void onFinish() {
			
		}
		@Override
		public void onTick(long millisUntilFinished) {
			setTimerMatch(waktu * 2 * 1000 + millisUntilFinished);
			waktu++;
		}			
	}
    
	/**
	 * Serves as a one-second ticker for the ad switching in setTimerIklan; processIklan sets its
	 * length.
	 */
	public class IklanCountDownTimer extends CountDownTimer {
		public IklanCountDownTimer(long startTime, long interval) {
			super(startTime, interval);
		}

		@Override
		public void onFinish() {
			tvCounter.setText(res.getString(R.string.endpd));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			setTimerIklan(millisUntilFinished);			
		}			
	}

	/**
	 * Writes each entry's half-time scores to the local match row with the same idMatch, then
	 * shows a half-time label. With an empty array no row changes and the label becomes "( - )".
	 */
	public void updateMatches(JSONObject joPaketAntar) {
		Log.i(getClass().getSimpleName(), "do updateMatches");

		MatchesOperation updMatch = new MatchesOperation(getApplicationContext());
		updMatch.open();

		try {
			JSONArray jaApp = joPaketAntar.getJSONArray("tbl_matches");
			Log.i(getClass().getSimpleName(), "jumlah tbl_matches: "+jaApp.length());
			String skorTimHalf1 = "";
			String skorTimHalf2 = "";
			for (int j = 0; j < jaApp.length(); j++) {
				ContentValues vlMatch = new ContentValues();
				JSONObject jaMatch = jaApp.getJSONObject(j);
				int idMatch = jaMatch.getInt("idMatch");
				skorTimHalf1 = jaMatch.getString("skorTimHalf1");
				skorTimHalf2 = jaMatch.getString("skorTimHalf2");
			
				vlMatch.put("skorTimHalf1", skorTimHalf1);
				vlMatch.put("skorTimHalf2", skorTimHalf2);
				// The where clause is built by joining the integer id onto the column test.
				updMatch.updateMATCH(vlMatch, "idMatch = "+idMatch);
			}	
			updMatch.close();
			
			// Only the last loop values remain here, so the label shows the final entry in the
			// array.
			String strHalfMark = "("+skorTimHalf1+" - "+skorTimHalf2+")";
			tvNilaiHalf.setText(strHalfMark);	
			Log.d("strHalfMark", strHalfMark);
			
		} catch (JSONException e) {
			Log.i(getClass().getSimpleName(), "Error saveNewDataToDB JSONException: " + e.getMessage());
		} catch (Exception sqle) {
			Log.i(getClass().getSimpleName(), "Error saveNewDataToDB SISAException: " + sqle.getMessage());
		} 
	}
	
	/**
	 * Reads the first tbl_timer entry, fills the next-match panel and starts the matching clock.
	 * It then loads the live match from the local database and sets that panel and its status.
	 * Every numeric field arrives as a string and is parsed; a missing field or bad number ends
	 * the method in a catch block, and views set before that point keep their new values.
	 */
	public void processTime(JSONObject joPaketAntar) {
		Log.i(getClass().getSimpleName(), "do processTime");

		try {
			JSONArray jaApp = joPaketAntar.getJSONArray("tbl_timer");
			JSONObject jaLV = jaApp.getJSONObject(0);

			int idTipe = Integer.parseInt(jaLV.getString("idTipe"));
 	 	 	int idMatch = Integer.parseInt(jaLV.getString("idMatch"));
 	 	 	int tahun = Integer.parseInt(jaLV.getString("tahun"));
 	 	 	int bulan = Integer.parseInt(jaLV.getString("bulan"));
 	 	 	int hari = Integer.parseInt(jaLV.getString("hari"));
 	 	 	int jam = Integer.parseInt(jaLV.getString("jam"));
 	 	 	int menit = Integer.parseInt(jaLV.getString("menit"));
 	 	 	int detik = Integer.parseInt(jaLV.getString("detik"));
 	 		idMatchLive = Integer.parseInt(jaLV.getString("current"));
 	 		int tc = Integer.parseInt(jaLV.getString("tc"));
 	 		int bc = Integer.parseInt(jaLV.getString("bc"));
 	 	 	int hc = Integer.parseInt(jaLV.getString("hc"));
 	 	 	int jc = Integer.parseInt(jaLV.getString("jc"));
 	 	 	int mc = Integer.parseInt(jaLV.getString("mc"));
 	 	 	int dc = Integer.parseInt(jaLV.getString("dc"));
 	 	 	injuryTimeHT = Integer.parseInt(jaLV.getString("injuryTimeHT"));
 	 	 	injuryTimeFT = Integer.parseInt(jaLV.getString("injuryTimeFT"));
 	 		statc = jaLV.getString("statc");
 	 	 	int finishc = Integer.parseInt(jaLV.getString("finishc"));
 	 	 	
 	 	 	String namaTim1 = jaLV.getString("namaTim1");
 	 	 	String namaTim2 = jaLV.getString("namaTim2");
 	 	 		 	 	 	
 	 	 	// Small icon name: spaces and hyphens are dropped, the text is lower-cased and "16" is
 	 	 	// appended, so "Costa Rica" becomes "costarica16". getIdentifier returns 0 when no
 	 	 	// drawable has that name.
 	 	 	String gambar1 = namaTim1.replace(" ", "").replace("-", "").toLowerCase()+"16";
 	 	 	String gambar2 = namaTim2.replace(" ", "").replace("-", "").toLowerCase()+"16";
 	 	 	
 	 	 	int img1 = getResources().getIdentifier(("@drawable/" + gambar1), "drawable", getPackageName());
 	 	 	tvNext1.setText(namaTim1);
 	 	 	ivNext1.setImageResource(img1);
 	 	 	
 	 	 	int img2 = getResources().getIdentifier(("@drawable/" + gambar2), "drawable", getPackageName());
 	 	 	tvNext2.setText(namaTim2);
 	 	 	ivNext2.setImageResource(img2);
				
 	 	 	// The server's month is one-based while Calendar months are zero-based, hence the
 	 	 	// minus one. The fields are paired with the São Paulo zone before the instant is read.
 	 	 	Calendar nextTime = new GregorianCalendar(tahun,bulan-1,hari,jam,menit,detik);
 	 	 	nextTime.setTimeZone(tmzSaoPaulo);
 	 	 	startTime = nextTime.getTimeInMillis();
 	 	 	// idTipe 1 is a scheduled match. If it lies after currentTime the clock counts down to
 	 	 	// it; with kick-off ten minutes ahead sisaWaktu is 600000. Otherwise the clock counts
 	 	 	// up from its start with the in-progress caption. idTipe 999 counts up from
 	 	 	// startTimePD. Any other value starts no clock and leaves iWhichCounter unchanged.
 	 	 	if (idTipe == 1) {
	 	 	 	sisaWaktu = startTime - currentTime;
	 	 	 	if (sisaWaktu > 0) {
	 	 	 		iWhichCounter = 2; //Next Match Count Down
				 	tvCounter.setText(res.getString(R.string.nextmatch));
				 	nextDownTimer = new NextMatchCountDownTimer(sisaWaktu, interval);
				 	nextDownTimer.start();
	 	 	 	} else { //Partai Sedang Berlangsung
	 	 	 		iWhichCounter = 3; //Selesai
				 	sisaWaktu = currentTime - startTime;
				 	tvCounter.setText(res.getString(R.string.berlangsung));				 	
				 	finishDownTimer = new FinishCountDownTimer(sisaWaktu, interval);
				 	finishDownTimer.start();
	 	 	 	} 
 	 	 	} else if (idTipe == 999) { // selesai PD 2014
 	 	 		iWhichCounter = 3; //Selesai
		    	sisaWaktu = currentTime - startTimePD;
		    	tvCounter.setText(res.getString(R.string.endpd));
		    	finishDownTimer = new FinishCountDownTimer(sisaWaktu, interval);
		    	finishDownTimer.start();
 	 	 	}
 	 	 	
			MatchesOperation daftarMatch = new MatchesOperation(getApplicationContext());
			daftarMatch.open();
			// The live panel comes from the local match table, not the reply. get(0) throws when
			// no row matches idMatchLive, and that lands in the generic catch.
			ArrayList<HashMap<String, String>> myMatchList = daftarMatch.getAllMATCHs("idMatch = "+idMatchLive);
			daftarMatch.close();
			
			gambar1 = myMatchList.get(0).get("namaTim1").toString();
 			// Large team images use the same name cleanup without the "16" suffix.
 			gambar1 = gambar1.replace(" ", "").replace("-", "").toLowerCase();			
 			img1 = getResources().getIdentifier(("@drawable/" + gambar1), "drawable", getPackageName());
			list_gambar1.setImageResource(img1);
			list_tim1.setText(myMatchList.get(0).get("namaTim1").toString());
			
			gambar2 = myMatchList.get(0).get("namaTim2").toString();
 			gambar2 = gambar2.replace(" ", "").replace("-", "").toLowerCase();			
 			img2 = getResources().getIdentifier(("@drawable/" + gambar2), "drawable", getPackageName());
			list_gambar2.setImageResource(img2);
			list_tim2.setText(myMatchList.get(0).get("namaTim2").toString());
			
			list_tempat.setText(myMatchList.get(0).get("namaTempat").toString());

			tvNilaiHalf.setText("(0 - 0)");
			tvNilaiHalf.setText("("+myMatchList.get(0).get("skorTimHalf1").toString()+" - "+myMatchList.get(0).get("skorTimHalf2").toString()+")");	

			// finishc equal to 1 marks the live match as over: Full-Time is shown and no match
			// clock starts. Otherwise a match clock starts from the given kick-off and the label
			// follows statc. Both paths then request the live score and the half-time scores for
			// idMatchLive.
			if (finishc == 1) {
				isFT = true;
				tvGameAkhir.setText("PERTANDINGAN TERAKHIR" );
				versus.setText("Full-Time");
				int bgImgKu = getResources().getIdentifier("@drawable/bgteks", "drawable", getPackageName());
				versus.setBackgroundResource(bgImgKu);					
		    	if (Utils.isNetworkAvailable(getApplicationContext())) {		    		
		    		String urlWS = "http://api.example/apiipa/portibi2014/index.php";
		    		DownloadData dd = new DownloadData(urlWS,"pd2014_reqlivescore");
	 				dd.execute(getApplicationContext());	
		    		
	 				dd = new DownloadData(urlWS,"pd2014_reqmatches");
	 				dd.execute(getApplicationContext());
		    	} else {
		    		Toast.makeText(getApplicationContext(), getResources().getString(R.string.noInet), Toast.LENGTH_SHORT).show();
		    	}				
		    } else {
				isFT = false;
				tvGameAkhir.setText("PERTANDINGAN LIVE" );	
				// Kick-off uses the same month shift and zone as nextTime. With kick-off 30
				// minutes before currentTime, mt starts at 1800000 and setTimerMatch first sees
				// minute 30.
				Calendar mulaiMatch = new GregorianCalendar(tc, bc-1, hc, jc, mc, dc);
				mulaiMatch.setTimeZone(tmzSaoPaulo);
				mt = new MatchCountDownTimer(currentTime - mulaiMatch.getTimeInMillis(), interval);
				mt.start();
				int bgImg = getResources().getIdentifier("@drawable/bgteks", "drawable", getPackageName());
				if (statc.equals("HT")) {
					tvNilaiHalf.setVisibility(View.GONE);
					versus.setBackgroundResource(bgImg);
					versus.setText("Half-Time");
				} else if (statc.equals("FT")) {
					tvNilaiHalf.setVisibility(View.VISIBLE);
					versus.setBackgroundResource(bgImg);
					versus.setText("Full-Time");
				} else {
					versus.setBackgroundColor(Color.parseColor("#99ff99"));
					versus.setText("Playing");
				}
		    	if (Utils.isNetworkAvailable(getApplicationContext())) {		    		
		    		String urlWS = "http://api.example/apiipa/portibi2014/index.php";
		    		DownloadData dd = new DownloadData(urlWS,"pd2014_reqlivescore");
	 				dd.execute(getApplicationContext());	
		    		
	 				dd = new DownloadData(urlWS,"pd2014_reqmatches");
	 				dd.execute(getApplicationContext());
		    	} else {
		    		Toast.makeText(getApplicationContext(), getResources().getString(R.string.noInet), Toast.LENGTH_SHORT).show();
		    	}				
            }
			
			
		} catch (JSONException e) {
			Log.i(getClass().getSimpleName(), "Error processTime JSONException: " + e.getMessage());
		} catch (Exception sqle) {
			Log.i(getClass().getSimpleName(), "Error processTime SISAException: " + sqle.getMessage());
		} 
	}
	
	/**
	 * One-shot background request. Each instance posts one operation name to its address and
	 * passes the body to onPostExecute, which routes it by that name. Every request needs a new
	 * instance because an AsyncTask runs only once.
	 */
	protected class DownloadData extends AsyncTask<Context, Void, String> {		
			private final HttpClient httpclient = new DefaultHttpClient();
			private String urlsearch = "";
			private String doWhatNow = "";
			// untuk mendapatkan/set params
			final HttpParams params = httpclient.getParams();
			/**
			 * Text shown on failure; after an error it holds the exception's message.
			 */
			String BARLANG = "SUKSES";
			
			DownloadData(String urlDownload, String doWhat){
				urlsearch = urlDownload;
				doWhatNow = doWhat;
			}
			
			@Override
			protected String doInBackground(Context... params) {
				String s = "";
				try {
					HttpPost httppost = new HttpPost(urlsearch);
					Log.i(getClass().getSimpleName(), "request getDataFromServer - start");
	
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					// Every request sends the key, the operation and the app code as form fields.
					// Only live-score and match requests add idMatch, read from idMatchLive at the
					// moment the request runs.
					nameValuePairs.add(new BasicNameValuePair("txtKode", "YOUR_API_KEY"));
					nameValuePairs.add(new BasicNameValuePair("opRequest", doWhatNow));
					nameValuePairs.add(new BasicNameValuePair("kodeApp", "YOUR_APP_CODE"));
					if (doWhatNow.equals("pd2014_reqlivescore") || doWhatNow.equals("pd2014_reqmatches")) {						
						nameValuePairs.add(new BasicNameValuePair("idMatch", ""+idMatchLive));
					}
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					// Execute HTTP Post Request
					HttpResponse reshttppost = httpclient.execute(httppost);

					// Each line is re-joined with a newline. A read error keeps whatever was read
					// before it.
					BufferedReader rd = new BufferedReader(new InputStreamReader(reshttppost.getEntity().getContent()));
					StringBuilder sb = new StringBuilder();
					String line = "";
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
					BARLANG= Error;
					Log.i(getClass().getSimpleName(), "mainpage - error1: " + Error);
					// On any failure the task is cancelled and "ERROR" is returned instead of a
					// body.
					cancel(true);
					s = "ERROR";
				} catch (IOException e) {
					// Toasts must be shown from the UI thread
					MenuPD.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(MenuPD.this, "The Server is down. Please wait for a while. The maintainance is possibly taking place. Thank you.", Toast.LENGTH_LONG).show();
						}
					});
					String Error = e.getMessage();
					BARLANG= Error;
					Log.i(getClass().getSimpleName(), "mainpage - error2: " + e.getMessage()+ " - " + Error);					
					cancel(true);
					s = "ERROR";
				} catch (Exception e) {
					String Error = e.getMessage();
					BARLANG= Error;
					Log.i(getClass().getSimpleName(), "mainpage - error3: " + Error);
					cancel(true);
					s = "ERROR";
				}

				return s;
			}

			@Override
			protected void onPreExecute() {
				Log.i("makemachine", "onPreExecute()");
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(String hasil) {
				// Runs on the main thread. The body must parse as JSON that contains
				// server.status. Status OK dispatches by operation, any other status is only
				// shown, and a parse failure is dropped without a message.
				super.onPostExecute(hasil);
				try {
					if (hasil.equals("ERROR")) {
						Toast.makeText(MenuPD.this, BARLANG, Toast.LENGTH_LONG).show();
					} else {
						JSONObject json;
						json = new JSONObject(hasil.trim());
						String status = json.getJSONObject("server").getString("status");
						Toast.makeText(MenuPD.this, "Status: " + status, Toast.LENGTH_SHORT).show();
						if (status.equals("OK")) {
							Log.d("Hasil JSON", hasil);
		 	 	    		// Timer info can trigger further requests from processTime. Live-score
		 	 	    		// data is stored first and then read back from the table for display.
		 	 	    		if (doWhatNow.equals("pd2014_reqtimerinfo")){
		 	 	    			processTime(json);    			
		 	 	    		} else if (doWhatNow.equals("pd2014_reqlivescore")){
		 	 	    			saveDataLiveScore(json);
		 	 	    			setLiveScore();
		 	 	    		} else if (doWhatNow.equals("pd2014_iklanupdate")){
		 	 	    			processIklan(json);	    			
		 	 	    		} else if (doWhatNow.equals("pd2014_reqmatches")){
		 	 	    			updateMatches(json);
		 	 	    		}
						} else {
							Toast.makeText(MenuPD.this, "Status: " + status, Toast.LENGTH_SHORT).show();

						}
					}
				} catch (JSONException e) {
				}
			}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens a confirmation. Only Yes closes the screen; No just dismisses the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.d("MainPage", "onKeyDown Called");
			AlertDialog adQuite = new AlertDialog.Builder(MenuPD.this).create();
			adQuite.setTitle("Quit Confirmation");
			adQuite.setMessage("Are you sure to exit the application?");
			adQuite.setIcon(R.drawable.icexit);
			adQuite.setButton("Yes", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					MenuPD.this.finish();
				}
			});
			adQuite.setButton2("No", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			adQuite.show();
			// consume the key so the activity waits for the user's answer
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	 
	@Override
	public void onStart() {
		super.onStart();
		// Analytics tracking starts and stops with the screen's visible lifetime.
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	} 

	// the countdowns, the match clock and the ads stop with the screen
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Any of the timers may never have been created, hence the null checks.
		if (countDownTimer != null) countDownTimer.cancel();
		if (nextDownTimer != null) nextDownTimer.cancel();
		if (finishDownTimer != null) finishDownTimer.cancel();
		if (mt != null) mt.cancel();
		if (IklanTimer != null) IklanTimer.cancel();
	}

	/**
	 * Rebuilds the live panel from every stored live-score row: the scorer lines for each side and
	 * the final score. A row whose do1 or do2 is 0 or 5 adds a "player (minute')" line to that
	 * side; empty codes are skipped.
	 */
	public void setLiveScore() {
		LiveScoreOperation daftarLv = new LiveScoreOperation(getApplicationContext());
		daftarLv.open();
		ArrayList<HashMap<String, String>> myLv = daftarLv.getAllLIVESCOREs(null);

		ArrayList<HashMap<String, String>> strDataRead = new ArrayList<HashMap<String, String>>();
		int ms1 = 0;
		int ms2 = 0;

		String daftarCetak1 = "";
		String daftarCetak2 = "";
		for (int h = 0; h < myLv.size(); h++) {
			String waktu = myLv.get(h).get("waktu").toString() + "'";
			String data1 = myLv.get(h).get("player1").toString();
			String data2 = myLv.get(h).get("player2").toString();
			if (!myLv.get(h).get("do1").toString().equals("")) {
				int do1 = Integer.parseInt(myLv.get(h).get("do1").toString()); //do1 = 0 goal 
				if (do1 == 0 || do1 == 5) {
					daftarCetak1 += data1 + " (" + waktu + ")\n";
				}
			}
			if (! myLv.get(h).get("do2").toString().equals("")) {
				int do2 = Integer.parseInt(myLv.get(h).get("do2").toString()); //do2 = 0 goal
				if (do2 == 0 || do2 == 5) {
					daftarCetak2 += data2 + " (" + waktu + ")\n";
				}
			}
						
			int s1 = 0;
			int s2 = 0;
			// Empty scores count as 0.
			s1 = (myLv.get(h).get("skor1").toString().equals("")) ? 0 : Integer.parseInt(myLv.get(h).get("skor1").toString());
			s2 = (myLv.get(h).get("skor2").toString().equals("")) ? 0 : Integer.parseInt(myLv.get(h).get("skor2").toString());
			
			// cari skor akhir
			if (s1 == 0) {
				// A row with both scores at 0 leaves the result alone, and any other row replaces
				// it, so the last row with a nonzero score wins. Rows 1-0, 0-0, 1-1 give 1-1; rows
				// 1-0, 0-0 give 1-0.
				if (s2 > 0) {
					ms1 = s1;
					ms2 = s2;
				}
			} else {
				ms1 = s1;
				ms2 = s2;
			}
		}
		
		// The views are reset first so an empty table shows 0 and 0 with no scorers.
		list_nilai1.setText("0");
		list_nilai2.setText("0");
		goalie1.setText("");
		goalie2.setText("");
		
		if (ms1 == 0) {
			list_nilai1.setText("0");
		} else {
			list_nilai1.setText(ms1+"");
		}
		
		if (ms2 == 0) {
			list_nilai2.setText("0");
		} else {
			list_nilai2.setText(ms2+"");
		}
		
		if (daftarCetak1.length() > 0) {
			// The substring drops the newline after the last scorer line.
			goalie1.setText(daftarCetak1.substring(0, daftarCetak1.length() - 1));
		}

		if (daftarCetak2.length() > 0) {
			goalie2.setText(daftarCetak2.substring(0, daftarCetak2.length() - 1));
		}

		daftarLv.close();
	} 
	
	/**
	 * Replaces the whole local live-score table with the reply's tbl_livescore rows. All old rows
	 * are deleted before any are added, so the table holds only the latest reply.
	 */
	public void saveDataLiveScore(JSONObject joPaketAntar) {
		Log.i(getClass().getSimpleName(), "do saveDataLiveScore");

		LiveScoreOperation addLvs = new LiveScoreOperation(getApplicationContext());
		addLvs.open();
		// FULL Delete data lama
		addLvs.deleteLIVESCORE(null);

		try {
			JSONArray jaApp = joPaketAntar.getJSONArray("tbl_livescore");
			for (int p = 0; p < jaApp.length(); p++) {
				JSONObject jaLV = jaApp.getJSONObject(p);
				String waktu = jaLV.getString("waktu");
				String player1 = jaLV.getString("player1");
				String do1 = jaLV.getString("do1");
				String skor1 = jaLV.getString("skor1");
				String player2 = jaLV.getString("player2");
				String do2 = jaLV.getString("do2");
				String skor2 = jaLV.getString("skor2");

				addLvs.addLIVESCORE(waktu, player1, do1, player2, do2, skor1, skor2);
			}
			addLvs.close();
		} catch (JSONException e) {
			Log.i(getClass().getSimpleName(), "Error saveNewDataToDB JSONException: " + e.getMessage());
		} catch (Exception sqle) {
			Log.i(getClass().getSimpleName(), "Error saveNewDataToDB SISAException: " + sqle.getMessage());
		} 
	}
	
	/**
	 * Turns the time since kick-off into the match label. myMinit is the minute within the current
	 * hour, and sisaHari - sisaJam is the whole hours in milliseconds. With HT and under one hour,
	 * minutes up to 45 show as they are, 46 through 45 + injuryTimeHT show as 45 plus the extra
	 * minutes, and later minutes show Half-Time. With FT the same steps run under two hours, with
	 * 45 added to the minute.
	 */
	public void setTimerMatch(long millisUntilFinished) {
		long hhari = 86400000; long jjam = 3600000; long mmenit = 60000;
		
		long sisaHari = (millisUntilFinished % hhari);    	
    	long sisaJam = (sisaHari % jjam);    	
    	long sisaMenit = (sisaJam % mmenit);
    	int myMinit = Integer.parseInt(Long.toString((sisaJam - sisaMenit) / mmenit));
    	Log.d("myMinit", "myMinit"+myMinit);
    	
    	int bgImg = getResources().getIdentifier("@drawable/bgteks", "drawable", getPackageName());
		
    	if (statc.equals("HT")) { // half time
	    	if (sisaHari - sisaJam < jjam) { 
	    		if (myMinit < 46) {
			    	versus.setText(Utils.setPuluhan(myMinit)+"'");
			    	versus.setBackgroundColor(Color.parseColor("#99ff99"));
	    		} else if (myMinit > 45 && myMinit <= (45 + injuryTimeHT)) {
	    			// For myMinit 47, the base is 47 - 2 = 45 and the added part is 2.
	    			versus.setText(Utils.setPuluhan(myMinit - (myMinit -45))+" + "+(myMinit - 45)+"'");
			    	versus.setBackgroundColor(Color.parseColor("#99ff99"));
	    		} else {
			    	versus.setBackgroundResource(bgImg);
					versus.setText("Half-Time");
	    		}
	    	} else {
	    		versus.setBackgroundResource(bgImg);
				versus.setText("Half-Time");
	    	}		    	
    	}
    	
    	if (statc.equals("FT")) { // full time
	    	if (sisaHari - sisaJam < 2 * jjam) { 
	    		if (myMinit < 46) {
			    	// At 62 minutes since kick-off, myMinit is 2 and the shown minute is 47.
			    	versus.setText(Utils.setPuluhan(45 + myMinit)+"'");
			    	versus.setBackgroundColor(Color.parseColor("#99ff99"));
	    		} else if (myMinit > 45 && myMinit <= (45 + injuryTimeFT)) {
	    			versus.setText(Utils.setPuluhan(45 + myMinit - (myMinit -45))+" + "+(myMinit - 45)+"'");
			    	versus.setBackgroundColor(Color.parseColor("#99ff99"));
	    		} else {
	    			versus.setText("Full-Time");
	    			versus.setBackgroundResource(bgImg);
			    	tvGameAkhir.setText("PERTANDINGAN TERAKHIR" );
	    		}
	    	} else {
    			versus.setText("Full-Time");
    			versus.setBackgroundResource(bgImg);
		    	tvGameAkhir.setText("PERTANDINGAN TERAKHIR" );
	    	}    		    	
    	}
	}    
	
	/**
	 * Keeps only ads whose status is "1", in reply order. If any remain, it starts the ad ticker,
	 * whose length runs from currentTime to a fixed far-off moment in the São Paulo zone.
	 */
	public void processIklan(JSONObject joPaketAntar) {
		Log.i(getClass().getSimpleName(), "do processIklan");

		try {
			JSONArray jaAd = joPaketAntar.getJSONArray("tbl_iklan");
			strDataIklan.clear();

			for (int j = 0; j < jaAd.length(); j++) {
				HashMap<String, String> iklannyo = new HashMap<String, String>();
				JSONObject jaIklan = jaAd.getJSONObject(j);
				String idIklan = jaIklan.getString("idIklan");
				String gambar = jaIklan.getString("gambar");
				String myLink = jaIklan.getString("link");
				String status = jaIklan.getString("status");
				String judul = jaIklan.getString("judul");
				String isi = jaIklan.getString("isi");
				tipe = jaIklan.getString("tipe");
				if (status.equals("1")) {
					iklannyo.put("idIklan", idIklan);
					iklannyo.put("gambar", gambar);
					iklannyo.put("myLink", myLink);
					iklannyo.put("status", status);
					iklannyo.put("judul", judul);
					iklannyo.put("isi", isi);
					iklannyo.put("tipe", tipe);

					strDataIklan.add(iklannyo);
				}
			}
			jlhIklan = strDataIklan.size();

		    if (strDataIklan.size()>0) {		 	 	
		 	 	Calendar loopTime = new GregorianCalendar(2030,3-1,21,15,0,0);
		 	 	loopTime.setTimeZone(tmzSaoPaulo);
		 	 	startTime = loopTime.getTimeInMillis();
		 	 	sisaWaktu = startTime - currentTime; 	 	 	 
			 	IklanTimer = new IklanCountDownTimer(sisaWaktu, interval);
			 	IklanTimer.start();
		    }
						
		} catch (JSONException e) {
			Log.i(getClass().getSimpleName(), "Error processIklan JSONException: " + e.getMessage());
		} catch (Exception sqle) {
			sqle.printStackTrace();
		}
	}
	
	/**
	 * Switches the banner on the first tick and whenever the seconds part of the remaining time is
	 * 1, which is about once a minute. Each switch loads the current ad's image through the image
	 * loader, rebinds the tap target and advances counterIklan. counterIklan wraps to 0 after the
	 * last ad, so with three ads it goes 0, 1, 2, 0.
	 */
	public void setTimerIklan(long millisUntilFinished) {
		long hhari = 86400000; long jjam = 3600000; long mmenit = 60000; long ddetik = 1000;
		
		long sisaHari = (millisUntilFinished % hhari);    	
    	long sisaJam = (sisaHari % jjam);    	
    	long sisaMenit = (sisaJam % mmenit);
    	long sisaDetik = (sisaMenit % ddetik);
    	int detiken = Integer.parseInt(Long.toString((sisaMenit - sisaDetik) / ddetik));
    	
		if (pertama || detiken == 1) {
			imageLoader.init(getApplicationContext());	
				String datku = baseurl + strDataIklan.get(counterIklan).get("gambar").toString();
				// A tap opens the link as a web address when tipe is "website", or as a store page
				// for the package name when tipe is "app".
				final String strAPPURL = "https://play.google.com/store/apps/details?id="+strDataIklan.get(counterIklan).get("myLink");
				final String strWEBURL = strDataIklan.get(counterIklan).get("myLink").toString();
				final String tipegw = strDataIklan.get(counterIklan).get("tipe").toString();
				ivIklan.setImageBitmap(imageLoader.getBitmap(datku)); 
	
				ivIklan.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Log.d("datku","strWEBURL:  "+strWEBURL+" tipe: "+tipegw);
						Intent myIklanKu = null;
						if (tipegw.equals("website")) {
							Uri uri = Uri.parse(strWEBURL);
							myIklanKu = new Intent(Intent.ACTION_VIEW, uri);
				        } else if (tipegw.equals("app")) {
				        	myIklanKu = new Intent(Intent.ACTION_VIEW, Uri.parse(strAPPURL));
				        }
						
						startActivity(myIklanKu);
					}});
				counterIklan +=1;
				if (counterIklan == jlhIklan) counterIklan = 0;
				pertama = false;
			
		}
    	
	}
		
}
