/*
 * Shows a list of videos pulled from a JSON-C web feed, and lets the user watch one or save it to
 * favourites. DownloadData fetches the feed body off the UI thread, shows a progress dialog while
 * it runs, then passes the text to workOnJSON. workOnJSON fills three parallel lists (id, title,
 * thumbnail) that share one index per row and binds the thumbnails and titles to the ListView. The
 * row context menu reads those lists at the pressed row's position, either to start NontonVideo or
 * to store the row through FavoritOperation after a duplicate check.
 */
package belviza.devlop.infopialaduniabrasil2014;

import belviza.devlop.imagethingy.ImageLoader;
import belviza.devlop.imagethingy.LazyAdapter;
import belviza.devlop.itemstandar.ToastAdListener;
import belviza.devlop.model.FavoritOperation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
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
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoPD extends Activity {
    
    LazyAdapter adapter;

    ImageButton btnYoutube, btnRefresh ;
    Button btnBack;
    
    ListView lvVideo ;
    /**
     * These three lists are parallel: index i in each describes the same feed item and the same
     * ListView row, so they must always be filled and cleared together.
     */
    List<String> lstStrIdVideo = new ArrayList<String>();
    List<String> lstStrJudulVideo = new ArrayList<String>();
    List<String> lstStrThumbVideo = new ArrayList<String>();

    /**
     * opsiHari and search are appended to the feed URL; search is set once in onCreate, so both
     * refresh and first load request the same query.
     */
    String opsiHari = "&time=this_month";
    String search = "";
    
    /** iklan */    
    private AdView adView;

    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        setContentView(R.layout.activity_daftarvideo_withback);
        
        btnYoutube = (ImageButton)findViewById(R.id.btnYoutube);
        btnRefresh = (ImageButton)findViewById(R.id.btnRefresh);
        lvVideo = (ListView)findViewById(R.id.lvVideo);
        btnBack = (Button)findViewById(R.id.btnBack);
        adView = (AdView) findViewById(R.id.adViewIklan);
        
        registerForContextMenu(lvVideo);
        
        // With a key of "world cup" this gives "&q=world cup"; the space becomes "%20" only later,
        // in doInBackground.
        search = "&q="+ getString(R.string.pdvideokey);
        registerForContextMenu(lvVideo); 
       
      //Go to Youtube
        btnYoutube.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                // Opens the search page inside DetailWeb rather than in the list, passing this
                // screen's name as strAsal and an empty strJudul.
                String strLinkWeb = "http://www.youtube.com/results?filters=year&lclk=year&search_query=" + getString(R.string.pdvideokey);
                
                Intent myIntent = new Intent(getApplicationContext(), DetailWeb.class);
                myIntent.putExtra("strAsal", "VideoPD");
                myIntent.putExtra("strJudul", "");
                myIntent.putExtra("strLinkWeb", strLinkWeb);
                startActivity(myIntent);
            }           
        });
        
        btnRefresh.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                if (isNetworkAvailable()){ 
                	// Rebuilds the same URL as the first load, so a refresh re-downloads the
                	// current feed; workOnJSON then replaces the list contents instead of
                	// appending to them.
                	final String urlVideo = "https://gdata.youtube.com/feeds/api/videos?v=2&alt=jsonc&max-results=50" + opsiHari + search;
                	// The Context argument is not read by doInBackground, so passing the button's
                	// context here and the application context below behave the same.
                	new DownloadData(urlVideo).execute(v.getContext());
                	
        		    lvVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        				@Override
        				public void onItemClick(AdapterView arg0, View v, int p, long arg3) 
        				{
        				}
        			});
                }
                else Toast.makeText(getApplicationContext(), R.string.noInet, Toast.LENGTH_LONG).show();
            }
        });
        
      //Balik
        btnBack.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                Log.d("Setting", "onKeyDown Called");
                // Returns to MenuPD as a new activity and finishes this one, the same path the
                // hardware back key takes in onKeyDown.
                Intent myIntent = new Intent(getApplicationContext(), MenuPD.class	);                   
                startActivity(myIntent);
                finish();
            }
        });
        
      //Load the video list
        if (isNetworkAvailable()) 
        {
        	// The first load runs only when isNetworkAvailable finds a connected Wi-Fi or mobile
        	// network; otherwise the list stays empty until a refresh succeeds.
        	String urlVideo = "https://gdata.youtube.com/feeds/api/videos?v=2&alt=jsonc&max-results=50" + opsiHari + search;
        	new DownloadData(urlVideo).execute(getApplicationContext());
        }
        else Toast.makeText(getApplicationContext(), R.string.noInet, Toast.LENGTH_LONG).show();        
        
        // The listener is attached before loadAd so it receives that request's load callbacks.
        adView.setAdListener(new ToastAdListener(this));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Expects the shape {"data":{"items":[{"id","title","thumbnail":{"sqDefault"}}]}}; an empty
     * items array leaves all three lists empty and binds an empty adapter.
     */
    public void workOnJSON (String hasil)
    {
    	try {
    	    JSONObject json = new JSONObject(hasil);
    	    Log.i("makemachine", "Berhasil 1");
    	    
    	    JSONArray jsonArray = json.getJSONObject("data").getJSONArray("items");
    	    
    	    // Clearing all three lists first keeps a refresh from stacking new rows on old ones.
    	    lstStrIdVideo.clear(); lstStrJudulVideo.clear(); lstStrThumbVideo.clear();
    	    
    	    for(int i=0; i< jsonArray.length();i++)
    	    {
    	        JSONObject jsonObject = jsonArray.getJSONObject(i);
    	        String idvideo = jsonObject.getString("id");
    	        String title = jsonObject.getString("title");
    	        String thumbUrl = jsonObject.getJSONObject("thumbnail").getString("sqDefault");
    	        // The three adds run only after all three reads succeed, so a JSONException on a
    	        // missing field stops the loop without leaving the lists at different lengths.
    	        lstStrIdVideo.add(idvideo);
    	        lstStrJudulVideo.add(title);
    	        lstStrThumbVideo.add(thumbUrl);
    	    }
    	    
    	    // The shared ImageLoader is initialised with the application context before the
    	    // adapter is built.
    	    ImageLoader imgLoader = ImageLoader.getInstance();
            imgLoader.init(getApplicationContext());
    	    // Only thumbnails and titles go to the adapter; the ids stay in lstStrIdVideo and are
    	    // looked up by row position in onContextItemSelected.
    	    adapter = new LazyAdapter(this, lstStrThumbVideo, lstStrJudulVideo, null, false, false);
    	    lvVideo.setAdapter(adapter);
    	    
    	} catch (JSONException e) {
    	    e.printStackTrace();
    	}
    }

    @Override
    public void onDestroy()
    {
    	lvVideo.setAdapter(null);
        super.onDestroy();
    }
    
    protected class DownloadData extends AsyncTask <Context, Void, String>
    {
        private final HttpClient httpclient = new DefaultHttpClient();
        /**
         * BARLANG starts as "SUKSES" and is replaced by the exception message when doInBackground
         * fails.
         */
        String BARLANG = "SUKSES";
        final HttpParams params = httpclient.getParams();
        private String urlsearch = "";
        /**
         * The dialog is tied to the activity instance, so each task shows and dismisses its own
         * dialog.
         */
        private final ProgressDialog dialog = new ProgressDialog(VideoPD.this);
        
        DownloadData(String urlDaftar) {
        	urlsearch = urlDaftar;
		}
        
        protected String doInBackground(Context... arg0) 
        {
            try {
                HttpClient client = new DefaultHttpClient();

                // Spaces in the query are encoded here, e.g. "q=world cup" is sent as
                // "q=world%20cup".
                HttpUriRequest request = new HttpGet(urlsearch.replace(" ", "%20"));
                HttpResponse response = client.execute(request);
                BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                
                    StringBuilder sb = new StringBuilder();
                    String line  = "";
                    try {
	                    // Each line gets "\n" added back; an IOException while reading is caught
	                    // here, so the partial body read so far is still returned.
	                    while((line=rd.readLine()) != null){
	                    	sb.append(line+"\n");
	                    }
                    } catch (IOException e) {
	                	e.printStackTrace();
                    }
                    return sb.toString();
            }
            catch (IOException e) {
                // Toasts must be shown on the UI thread
                VideoPD.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(VideoPD.this, "The Server is down. Please wait for a while. The maintainance is possibly taking place. Thank you.", Toast.LENGTH_LONG).show();
                    }
                });
                String Error = e.getMessage();
                
                BARLANG = Error;
                Log.i(getClass().getSimpleName(), "mainpage - error2: " + e.getMessage() + " - "+ Error);
                // After cancel(true) the framework calls onCancelled instead of onPostExecute, so
                // the "ERROR" result never reaches workOnJSON and the dialog is closed in
                // onCancelled.
                cancel(true);
                return "ERROR";
            }
            catch (Exception e) {
                String Error = e.getMessage();
                BARLANG = Error;
                Log.i(getClass().getSimpleName(), "mainpage - error3: " + Error);
                cancel(true);
                return "ERROR";
            }
            
        }

        protected void onPreExecute() 
        {
            Log.i("makemachine", "onPreExecute()");
            super.onPreExecute();            
            dialog.setMessage("Hi. Please wait a moment....");            
            dialog.show();
        }

        @Override
        protected void onCancelled() {
        	dialog.dismiss();
        }

        protected void onPostExecute(String hasil) 
        {
        	// This runs on the UI thread, so workOnJSON can set the ListView adapter directly.
        	super.onPostExecute(hasil);
        	
            try {
                // Close ProgressDialog
                dialog.dismiss();
            } catch (Exception e) {
            }            
            // Any exception from dismissing the dialog is ignored above so the feed is still
            // parsed and shown.
            workOnJSON(hasil);
        }
    }
    
    private boolean isNetworkAvailable() 
    {
    	boolean status=false;
    	boolean haveConnectedWifi = false;
    	boolean haveConnectedMobile = false;
 
    	ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo[] netInfo = cm.getAllNetworkInfo();    

		// Only networks whose type name is WIFI or MOBILE, case ignored, count; a connected
		// network of any other type leaves the result false.
		for (NetworkInfo ni : netInfo) 
		{
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
			    if (ni.isConnected())
			        haveConnectedWifi = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
			    if (ni.isConnected())
			        haveConnectedMobile = true;
		}
		status = haveConnectedWifi || haveConnectedMobile;  
				
        return status;
    }

@Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater menuInf = getMenuInflater();
        menuInf.inflate(R.menu.menu_context_daftarvideo, menu);
            
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // rowPosition indexes the three parallel lists, which match the adapter rows filled by
        // workOnJSON.
        int rowPosition = info.position;
        boolean bBool = false;
        
        String strIDVideo;
		String strJudulVideo;
		String strThumbVideo;

        switch (item.getItemId())
        {
            case R.id.mnuNonton :
                
            	strIDVideo = lstStrIdVideo.get(rowPosition).toString();
				strJudulVideo = lstStrJudulVideo.get(rowPosition).toString();                
				Intent myIntent = new Intent(getApplicationContext(), NontonVideo.class);
				myIntent.putExtra("strAsal", "VideoPD");
				myIntent.putExtra("strIDVideo", strIDVideo);
				myIntent.putExtra("strJudulVideo", strJudulVideo);
				startActivity(myIntent);
            bBool = true;
            break;
            
            case R.id.mnuFave :
                strIDVideo = lstStrIdVideo.get(rowPosition).toString();
                strJudulVideo = lstStrJudulVideo.get(rowPosition).toString();
                strThumbVideo = lstStrThumbVideo.get(rowPosition).toString();
                
                // Saving goes through saveDataVideo, which skips the insert when the id is already
                // stored.
                saveDataVideo(strIDVideo, strJudulVideo, strThumbVideo);
            bBool = true;
            break;
            
            default:
                bBool = super.onContextItemSelected(item);
        }
           
        return bBool;
    }
        
    private void saveDataVideo(String strIDVideo, String strJudulVideo, String strThumbVideo)
    {
        // This connection stays open while isExistVideo opens and closes its own, and is closed
        // after the check and any insert.
        FavoritOperation daftarFaves = new FavoritOperation(getApplicationContext());
        daftarFaves.open();            
                   
        if (isExistVideo(strIDVideo))
        {
            // A duplicate only shows this toast; a new favourite is added with no message.
            Toast.makeText(getApplicationContext(), "Video: "+ strJudulVideo+ " sudah ada di dalam daftar Favorit Anda!", Toast.LENGTH_SHORT).show();
        }
        else
        {   	
            daftarFaves.addFavorit(strJudulVideo, strThumbVideo, strIDVideo);
        }
        daftarFaves.close();
    }
    
    private boolean isExistVideo (String strIDVideo)
    {        
        Log.i(getClass().getSimpleName(), "request isExistVideo DaftarVideo.java ke db. IDVideo: "+ strIDVideo);

        FavoritOperation daftarFaves = new FavoritOperation(getApplicationContext());
        daftarFaves.open();
                
        // Quotes are doubled so the id stays inside the SQL string literal
        ArrayList<HashMap<String, String>> myFaveList = daftarFaves.getAllFavorites("video = '"+ String.valueOf(strIDVideo).replace("'", "''") +"'");
        
        boolean bResult = false;
        
        // The connection can be closed before the size check because the rows have already been
        // returned in myFaveList.
        daftarFaves.close();
        if (myFaveList.size() > 0)  bResult = true;
        
        return bResult;
    }
       
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // Back goes to MenuPD and finishes this activity, matching btnBack, and the event is then
        // still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK)   {
        	Log.d("Setting", "onKeyDown Called");
        	Intent myIntent = new Intent(getApplicationContext(), MenuPD.class);                   
        	startActivity(myIntent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // activityStart here and activityStop in onStop pair up so the analytics tracker counts
        // this screen only while it is visible.
        EasyTracker.getInstance().activityStart(this);
    }
    
    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);                                                                      
    }
}
