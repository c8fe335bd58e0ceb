/*
 * Shows a list of news headlines for a search term taken from a string resource. It fetches the
 * news RSS feed on a background task and parses the items into title and info rows, keeping a
 * parallel list of article links. Tapping a row opens that link in DetailWeb. The feed is loaded
 * once in onCreate when a connection exists and again on each refresh tap. The activity also loads
 * an ad and reports start and stop to analytics.
 */
package belviza.devlop.infopialaduniabrasil2014;

import belviza.devlop.imagethingy.LazyAdapter;
import belviza.devlop.itemstandar.ToastAdListener;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class BeritaPD extends Activity{

	private AdView adView;
	LazyAdapter adapter;
	ListView lvBerita;
	Button btnBack;
	ImageButton btnGoogle, btnRefresh;
	/**
	 * Holds one link per parsed item, in feed order, so row position N in the list maps to
	 * lstLink.get(N); it is filled in workOnRSSFeed.
	 */
	List<String> lstLink = new ArrayList<String>();
	/**
	 * Backing data for the list rows; each map has a "judul" key (headline) and an "info" key
	 * (source and time), matching the adapter's from-keys.
	 */
	ArrayList<HashMap<String, String>> strBeritaGoogle = new ArrayList<HashMap<String, String>>();
	/**
	 * Built in onCreate by appending the search-term resource to the feed query string; both the
	 * initial load and refresh download from it.
	 */
	String urlGoogle = "";
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftarberita);
        
    	// Find the views
        adView = (AdView) findViewById(R.id.adViewIklan);
        btnBack = (Button) findViewById(R.id.btnBack);
        btnGoogle = (ImageButton) findViewById(R.id.btnGoogle);
        btnRefresh = (ImageButton) findViewById(R.id.btnRefresh);
        lvBerita = (ListView) findViewById(R.id.lvBerita);
        
        //panggil url google untuk berita
        urlGoogle = "https://news.google.com/news/feeds?pz=1&cf=all&ned=us&hl=en&output=rss&q="+getString(R.string.pdberitakey);
        
        // Opens DetailWeb on the raw feed URL itself, not on a single article, tagged with the
        // same origin and title extras as a row tap.
        btnGoogle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		    	String arrNegara[] = getResources().getStringArray(R.array.daftarnegara);
		    	//daftar berita
		    	String strLinkWeb = "https://news.google.com/news/feeds?pz=1&cf=all&ned=us&hl=en&output=rss&q="+getString(R.string.pdberitakey);
		    	Intent myIntent = new Intent(v.getContext(), DetailWeb.class);
		    	myIntent.putExtra("strAsal", "BeritaPD");
		        myIntent.putExtra("strJudul", "Berita");
		        myIntent.putExtra("strLinkWeb", strLinkWeb);
		        startActivity(myIntent);	
				
			}
		});
        
        // Each tap starts a fresh DownloadData, because an AsyncTask instance can only be executed
        // once, and installs the row-click listener again.
        btnRefresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isNetworkAvailable()){
					new DownloadData(urlGoogle).execute(v.getContext());
					
			        lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
						@Override
						public void onItemClick(AdapterView parent, View view,
								int position, long id) {
					    	// Relies on lstLink having an entry at every row position, which holds
					    	// when each item carries one link tag.
					    	String strLinkWeb = lstLink.get(position).toString();   	
					    	Intent myIntent = new Intent(view.getContext(), DetailWeb.class);
					    	myIntent.putExtra("strAsal", "BeritaPD");
					        myIntent.putExtra("strJudul", "Berita");
					        myIntent.putExtra("strLinkWeb", strLinkWeb);
					        startActivity(myIntent);
							
						}
					});
				}
				else{
					Toast.makeText(v.getContext(), R.string.noInet, Toast.LENGTH_LONG).show();
				}
				
			}
		});
        
        // Without a connection, no task runs and no row-click listener is set, so the list stays
        // empty until a refresh succeeds.
        if(isNetworkAvailable()){
			new DownloadData(urlGoogle).execute(getApplicationContext());
			
	        lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
				@Override
				public void onItemClick(AdapterView parent, View view,
						int position, long id) {
			    	String strLinkWeb = lstLink.get(position).toString();   	
			    	Log.d("strLinkWeb", strLinkWeb);
			    	Intent myIntent = new Intent(view.getContext(), DetailWeb.class);
			    	myIntent.putExtra("strAsal", "BeritaPD");
			        myIntent.putExtra("strJudul", "Berita");
			        myIntent.putExtra("strLinkWeb", strLinkWeb);
			        startActivity(myIntent);
					
				}
			});
	        
		}
		else{
			Toast.makeText(getApplicationContext(), R.string.noInet, Toast.LENGTH_LONG).show();
		}

    	// Initiate a generic request
        adView.setAdListener(new ToastAdListener(this));
        AdRequest adRequest = new AdRequest.Builder().build();

        // Load the adView with the ad request.
        adView.loadAd(adRequest);
		
    }
    
    
    
    
    
    
    /**
     * Runs on the UI thread from onPostExecute and parses the feed text with a pull parser,
     * building one map per item. A map is added to the row list only at the closing item tag,
     * while a link is added as soon as its tag is read. It then binds a new SimpleAdapter to the
     * list.
     */
    public void workOnRSSFeed(String hasil){
		

		XmlPullParserFactory factory;
		try {

			StringReader srHasil = new StringReader(hasil);
			
			factory = XmlPullParserFactory.newInstance();
			Log.i("Cherrybelle", "Berhasil 1");
			factory.setNamespaceAware(false);
			Log.i("Cherrybelle", "Berhasil 2");
			XmlPullParser xpp = factory.newPullParser();
			Log.i("Cherrybelle", "Berhasil 3");
			
			xpp.setInput(srHasil);
			Log.i("Cherrybelle", "Berhasil 4");
			boolean insideItem = false;
			
			// Returns the type of current event: START_TAG, END_TAG, etc..
			int eventType = xpp.getEventType();
			Log.i("Cherrybelle", "Berhasil 5");
			String sumber = "";
			
			HashMap<String, String> temp = null;

			// Clears the same list object that an adapter from an earlier load still points to, so
			// old rows are dropped before new ones are added.
			strBeritaGoogle.clear();
			// keep links aligned with the list rows
			lstLink.clear();
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				Log.i("Cherrybelle", "Berhasil 6");
				if (eventType == XmlPullParser.START_TAG) {

					// A fresh map per item start tag; title, link and pubDate tags are handled
					// only while insideItem is set, so channel-level tags are ignored.
					if (xpp.getName().equalsIgnoreCase("item")) {
						insideItem = true;
						temp = new HashMap<String, String>();
						Log.i("Cherrybelle", "Berhasil 7");
					}

					if (xpp.getName().equalsIgnoreCase("title") && insideItem == true) {
						String judul = xpp.nextText().toString();
						
						String[] strPecah;
						// For "Team wins - Agency", the headline is "Team wins" and sumber is
						// "Agency"; with no " - ", sumber stays empty.
						strPecah = judul.split(" - ");
						
						// sumber is kept for the pubDate branch, so within an item the title must
						// come before pubDate for the source to show.
						sumber = strPecah.length > 1 ? strPecah[1] : "";
						
						temp.put("judul", strPecah[0]);
						Log.i("Cherrybelle", "Berhasil 8: "+ judul);
					}
					if (xpp.getName().equalsIgnoreCase("link") && insideItem == true) {
						String link = xpp.nextText().toString();
						String[] strLink;
						// For "x?a=1&url=target", the stored link is "target"; a link without
						// "&url=" is stored whole.
						strLink = link.split("&url=");
						
						lstLink.add(strLink.length > 1 ? strLink[1] : link);
						Log.i("Cherrybelle", "Berhasil 9: "+ link);
					}
					if (xpp.getName().equalsIgnoreCase("pubDate") && insideItem == true) {
							
						String waktu = xpp.nextText().toString();
						// Keeps the second, third and fourth space-separated words of the date, so
						// the value needs at least four words.
						String[] spekWaktu = waktu.split(" ");
						
						String myWaktu = spekWaktu[1]+" "+spekWaktu[2]+" "+spekWaktu[3];
						
						temp.put("info", sumber+" - "+myWaktu);
						Log.i("Cherrybelle", "Berhasil 10: "+ sumber+" - "+myWaktu);
					}
				} else if (eventType == XmlPullParser.END_TAG && xpp.getName().equalsIgnoreCase("item")) {
					// Resetting sumber stops a source from carrying over to the next item.
					insideItem = false;
					sumber = "";
					strBeritaGoogle.add(temp);
				}

				eventType = xpp.next(); //move to next element
			}
			
			//Kirim data ke ListView
			SimpleAdapter saBeritaGoogle = new SimpleAdapter(BeritaPD.this, strBeritaGoogle,
                    R.layout.custom_listview_imgdoubletext,
                    new String[] { "judul", "info" }, new int[] { R.id.tvJudul, R.id.tvInfo});
			// The keys "judul" and "info" fill tvJudul and tvInfo in each row layout.
			lvBerita.setAdapter(saBeritaGoogle);
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			// the lists were cleared above: the list shows what was read
			if (lvBerita.getAdapter() != null) ((SimpleAdapter) lvBerita.getAdapter()).notifyDataSetChanged();
		} catch (IOException e) {
			e.printStackTrace();
		}  

	}
    
    
    
    
	
        
     @Override
     public void onDestroy() {
         super.onDestroy();
      }



	/**
	 * Downloads the feed on a background thread. The progress dialog is shown in onPreExecute and
	 * dismissed in either onPostExecute or onCancelled, and parsing starts only from
	 * onPostExecute.
	 */
	protected class DownloadData extends AsyncTask<Context, Void, String> {
		 
		private final HttpClient httpclient = new DefaultHttpClient();
	     /**
	      * Starts as "SUKSES" and is overwritten with the exception message when the download
	      * fails.
	      */
	     String BARLANG = "SUKSES";
	     final HttpParams params = httpclient.getParams();
	     private String urlsearch = "https://news.google.com/news/feeds?pz=1&cf=all&ned=us&hl=en&output=rss&q=";
	     /**
	      * Created with the activity as its context, because a dialog needs an activity window
	      * rather than the application context.
	      */
	     private final ProgressDialog dialog = new ProgressDialog(BeritaPD.this); 
	     
	     DownloadData(String urlDaftar){
	    	 urlsearch = urlDaftar;
	     }
	    @Override
	    protected String doInBackground(Context... params) {
	    	String urlsearchDetail = urlsearch;
	    	String s = "";
	    try{
		    HttpClient client = new DefaultHttpClient();
		    // Only spaces are escaped; other characters in the search term are sent as they are.
		    HttpUriRequest request = new HttpGet(urlsearchDetail.replace(" ", "%20"));
		
		    HttpResponse response = client.execute(request);
		    BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
		        StringBuilder sb = new StringBuilder();
		        try {
		            String line = "";
		            while ((line = rd.readLine()) != null) {
		               // readLine strips line endings, so one newline is appended after each line
		               // to keep the text's line structure.
		               sb.append(line + "\n");
		            }
		        } catch (IOException e) {
		               e.printStackTrace();
		        }
		
		        s=sb.toString();
	    		}
		catch (IOException e) {
			// Toasts must be shown from the UI thread
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(BeritaPD.this, "The Server is down. Please wait for a while. The maintainance is possibly taking place. Thank you.", Toast.LENGTH_LONG).show();
				}
			});
	        String Error = e.getMessage();
	        BARLANG = Error;
	        Log.i(getClass().getSimpleName(), "mainpage - error2: " + e.getMessage() + " - " + Error);
	        // After cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so the
	        // "ERROR" string is never parsed.
	        this.cancel(true);
	        s = "ERROR";
	    }
	    catch (Exception e) {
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
	   dialog.setMessage("Hi. Please wait a moment....");
	   dialog.show();
	        
	    }
	 
	    @Override
	    protected void onPostExecute(final String hasil) {
	   super.onPostExecute(hasil);
	   // The dialog is dismissed before parsing, so it closes even if parsing fails.
	   dialog.dismiss();
	   
	   workOnRSSFeed(hasil);
	   
	      
	    }

	    @Override
	    protected void onCancelled() {
	   dialog.dismiss();
	    }
	    
	}

	/**
	 * Returns true when any network whose type name is WIFI or MOBILE reports connected; other
	 * network types are not counted.
	 */
	private boolean isNetworkAvailable() {

	    boolean haveConnectedWifi = false;
	    boolean haveConnectedMobile = false;

	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

	    NetworkInfo[] netInfo = cm.getAllNetworkInfo();
	    for (NetworkInfo ni : netInfo) {

	        if (ni.getTypeName().equalsIgnoreCase("WIFI"))
	            if (ni.isConnected())
	                haveConnectedWifi = true;
	        if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
	            if (ni.isConnected())
	                haveConnectedMobile = true;
	    }
	    return haveConnectedWifi || haveConnectedMobile;
	}
 
 /**
  * Opens the URL's connection and returns its stream, or null when opening fails, so callers must
  * check for null.
  */
 public InputStream getInputStream(URL url) {
  try {
   return url.openConnection().getInputStream();
  } catch (IOException e) {
   e.printStackTrace();
   return null;
  }
 }
 
 @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // On Back, this activity finishes and MenuPD is started explicitly, then the key is still
	    // passed to the superclass.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        Log.d("Setting", "onKeyDown Called");
	        finish();
			Intent myIntent = new Intent(getApplicationContext(), MenuPD.class);
			startActivity(myIntent);
	    }
	    return super.onKeyDown(keyCode, event);
	}
	    
  @Override
 public void onStart() {
     super.onStart();
         // Paired with activityStop in onStop so analytics sees this activity's visible period.
         EasyTracker.getInstance().activityStart(this);
 }
 
 @Override
 public void onStop() {
     super.onStop();
     EasyTracker.getInstance().activityStop(this);
 }

}
