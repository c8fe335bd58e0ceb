/*
 * Shows a list of top scorers fetched from a web service. When a network is available, onCreate
 * starts DownloadData, which posts a form request off the UI thread and returns the raw response
 * text or the marker "ERROR". onPostExecute parses the JSON and, when the server status is "OK",
 * passes it to saveDataTopSkorer. That method stores each row through TopSkorerOperation, reads
 * the rows back and binds them to the ListView. The back button and the back key both return to
 * MenuPD, and an ad banner and analytics tracking follow the activity lifecycle.
 */
package belviza.devlop.infopialaduniabrasil2014;

import belviza.devlop.itemstandar.ToastAdListener;
import belviza.devlop.model.TopSkorerOperation;
import belviza.devlop.utils.Utils;

import android.app.Activity;
import android.app.ProgressDialog;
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

public class TopSkorer extends Activity {
    private AdView adView;
    Button btnBack;
    /**
     * Gets its adapter only from saveDataTopSkorer, so it shows nothing until a download succeeds.
     */
    ListView lvNegara;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.act_topskorer);
        
        lvNegara = (ListView)findViewById(R.id.lvNegara);
        btnBack = (Button)findViewById(R.id.btnBack);
        
        // ad banner
        adView = (AdView)this.findViewById(R.id.adViewIklan);
        
        // get newest data from server - start
		if(Utils.isNetworkAvailable(getApplicationContext())){
			String urlWS = "http://api.example/apiipa/portibi2014/index.php";
			// The second argument is sent as the opRequest form field and is checked again in
			// onPostExecute to decide whether saveDataTopSkorer runs.
			new DownloadData(urlWS,"pd2014_skorer").execute(getApplicationContext());
		} else {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.noInet), Toast.LENGTH_SHORT).show();
		}
		// get newest data from server - stop
    	
    	btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.d("Setting", "onKeyDown Called");
				// Starts the menu and then calls finish, so this screen is not left on the back
				// stack behind it.
				Intent myIntent = new Intent(getApplicationContext(), MenuPD.class);
		        startActivity(myIntent);
				finish();
			}
		});
    	
        adView.setAdListener(new ToastAdListener(this));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public boolean onKeyDown(int keyCode ,KeyEvent event) {
		// Handles the back key the same way as btnBack; other keys only get the default handling
		// below.
		if (keyCode == KeyEvent.KEYCODE_BACK){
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
    	// Paired with activityStop in onStop so analytics records when this screen is visible.
    	EasyTracker.getInstance().activityStart(this);
    }
    
    @Override
    public void onStop() {
    	super.onStop();
    	EasyTracker.getInstance().activityStop(this);
    }
    
    /**
     * Runs on the UI thread because onPostExecute calls it, and it sets the ListView adapter. It
     * first writes every element of "tbl_skorer" to the store, then reads all rows back through a
     * second TopSkorerOperation to build the list. Any JSON or other exception is only logged, and
     * the list is then left as it was.
     */
    public void saveDataTopSkorer(JSONObject joPaketAntar) {
    	Log.i(getClass().getSimpleName(), "do saveDataTopSkorer");
    	TopSkorerOperation updTopSkorer = new TopSkorerOperation(getApplicationContext());
    	updTopSkorer.open();
        try {
    		// Runs before any insert, so it acts on the store as it was before the downloaded rows
    		// are added.
    		updTopSkorer.deleteTopSkorer(null);
    		
    		JSONArray jaApp = joPaketAntar.getJSONArray("tbl_skorer");
    		Log.i(getClass().getSimpleName(), "jumlah tbl_skorer: "+jaApp.length());
    		// Each element must carry all ten keys with values readable as int, apart from "nama".
    		// Otherwise getInt or getString throws partway through the loop, and the rows added so
    		// far stay stored.
    		for(int j=0;j<jaApp.length();j++) {
    			// parsing JSON
                @SuppressWarnings("unused")
				ContentValues values = new ContentValues();
                JSONObject jaLV = jaApp.getJSONObject(j);
            	
                int id_skorer = jaLV.getInt("id_skorer");
                String nama = jaLV.getString("nama");
                int match = jaLV.getInt("match");
                int minutes = jaLV.getInt("minutes");
                int total = jaLV.getInt("total");
                int assists = jaLV.getInt("assists");
                int penalties = jaLV.getInt("penalties");
                int leftfoot = jaLV.getInt("leftfoot");
                int rightfoot = jaLV.getInt("rightfoot");
                int head = jaLV.getInt("head");
                updTopSkorer.addSkor(id_skorer,nama,match,minutes,total,assists,penalties,leftfoot,rightfoot,head);
    		}
    		// Reached only when every element was parsed and added.
    		updTopSkorer.close();
    		
    		// show image and text in ListView
	    	Resources res = getResources();
	    	
	    	TopSkorerOperation daftarMatch = new TopSkorerOperation(getApplicationContext());
    		daftarMatch.open();
    		// Each returned map must hold "nama" and "total", or the toString calls below throw
    		// and are caught by the generic handler.
    		ArrayList<HashMap<String, String>> myTop = daftarMatch.getAllSkorer(null);
    		
            ArrayList<HashMap<String,String>> myMenu = new ArrayList<HashMap<String,String>>();
			for(int j=0; j<myTop.size(); j++) {
				HashMap<String,String> tempMenu = new HashMap<String,String>();
				// Every row gets the same drawable, passed as its resource id in string form.
				// SimpleAdapter turns that string back into an image resource for the ImageView.
				tempMenu.put("gambar", String.valueOf(res.getIdentifier("bola32", "drawable", this.getPackageName())));
				// For a row with nama "A" and total "6", the text is "A (6 gol)".
				tempMenu.put("data", myTop.get(j).get("nama").toString() + " (" + myTop.get(j).get("total").toString() + " gol)");
				myMenu.add(tempMenu);
			}
			SimpleAdapter aaMenu = new SimpleAdapter(this, myMenu, R.layout.custom_listview_imgtext,
	        		new String[] { "gambar","data" }, new int[] { R.id.ivData, R.id.tvData });
			lvNegara.setAdapter(aaMenu);
			
			lvNegara.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @SuppressWarnings("rawtypes")
				@Override
				public void onItemClick(AdapterView parent, View view, int position, long id) {
                	Log.d("idSkorer", "idSkorer = "+position);
                	 Intent myIntent = new Intent(view.getContext(), TopSkorerDetail.class);
                	 // Sends the 1-based list position as a string, not id_skorer. For example,
                	 // tapping the third row sends "3".
                	 myIntent.putExtra("idSkorer", String.valueOf(position+1));
                     TopSkorer.this.startActivity(myIntent);
                }
            });
        }catch (JSONException e) {
        	Log.i(getClass().getSimpleName(), "Error saveNewDataToDB JSONException: "+e.getMessage());
        } catch (Exception sqle) {
        	Log.i(getClass().getSimpleName(), "Error saveNewDataToDB SISAException: "+sqle.getMessage());
        }
        
    }
    
    // download data from webservice - start
    protected class DownloadData extends AsyncTask<Context, Void, String> {
		/**
		 * Shown in onPreExecute and dismissed at the end of onPostExecute, which also runs when
		 * the task is cancelled.
		 */
		private final ProgressDialog dialog = new ProgressDialog(TopSkorer.this);
        private final HttpClient httpclient = new DefaultHttpClient();
		/**
		 * Holds the text toasted when the result is "ERROR". Each catch block overwrites it with
		 * the exception message.
		 */
		String BARLANG = "SUKSES";
		final HttpParams params = httpclient.getParams();
		private String urlsearch = "";
		private String doWhatNow = "";
		
		DownloadData(String urlDownload, String doWhat){
			urlsearch = urlDownload;
			doWhatNow = doWhat;
		}
		
		@Override
        protected String doInBackground(Context... params) {
			String loco = "";
			
			try {
				HttpPost httppost = new HttpPost(urlsearch);
				Log.i(getClass().getSimpleName(), "request getDataFromServer - start");
                // add parameters
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // Both fields go out as a URL-encoded POST body, and opRequest selects which data
                // the server returns.
                nameValuePairs.add(new BasicNameValuePair("txtKode","YOUR_API_CODE"));
                nameValuePairs.add(new BasicNameValuePair("opRequest",doWhatNow));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                //execute http post
                HttpResponse reshttppost = httpclient.execute(httppost);
                
                // Reads the whole body as UTF-8 and appends a newline after every line.
                // onPostExecute trims that before parsing.
                BufferedReader rd = new BufferedReader(new InputStreamReader(reshttppost.getEntity().getContent(), "UTF-8"));
        		
        		StringBuilder sb = new StringBuilder();
        	    String line = null;
        	    try {
					while ((line = rd.readLine()) != null) {
					    sb.append(line + "\n");
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
        	    loco = sb.toString();
        	    
			} catch (ClientProtocolException e){
				String Error = e.getMessage();
				BARLANG = Error;
				Log.i(getClass().getSimpleName(), "mainpage - error1: " + Error);
				cancel(true);
				// This marker replaces the body so that onPostExecute shows BARLANG instead of
				// parsing.
				loco = "ERROR";
			} catch (IOException e) {
				// toasts must be shown on the UI thread
				TopSkorer.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), "The Server is down. Please wait for a while. The maintainance is possibly taking place. Thank you.", Toast.LENGTH_LONG).show();
					}
				});
				String Error = e.getMessage();
				BARLANG = Error;
				Log.i(getClass().getSimpleName(), "mainpage - error2: " + e.getMessage() + " - " +Error);
				cancel(true);
				loco = "ERROR";
			} catch (Exception gener){
				String Error = gener.getMessage();
				BARLANG = Error;
				Log.i(getClass().getSimpleName(), "mainpage - error3: " + Error);
				cancel(true);
				loco = "ERROR";
			}
			
			return loco;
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
		protected void onPostExecute(String hasil) {
			super.onPostExecute(hasil);
			try {
				// Only the exact marker string takes this branch. Any other text, including an
				// empty body, goes to the JSON parser.
				if(hasil.equals("ERROR")) {
					Toast.makeText(getApplicationContext(), BARLANG, Toast.LENGTH_LONG).show();
			    } else {
					JSONObject json = new JSONObject(hasil.trim());
					// The response must be an object whose "server" object holds a "status"
					// string. A missing key throws JSONException and is handled below.
					String status = json.getJSONObject("server").getString("status");
					
					if(status.equals("OK")) {
						// Only this operation is handled. For any other doWhatNow, an "OK"
						// response is parsed but not used.
						if(doWhatNow.equals("pd2014_skorer")) {
							saveDataTopSkorer(json);
						} 
					} else {
						Toast.makeText(TopSkorer.this, "Status: " + status, Toast.LENGTH_SHORT).show();
					}
					Log.i(getClass().getSimpleName(), "mainpage - lolos");
			    }
			} catch (JSONException e){
				Log.i(getClass().getSimpleName(), "mainpage - error0" + e.getMessage());
				String Error = e.getMessage();
				if(Error != null) {
					// An empty response fails to parse with this exact message, which is shown as
					// the no-data string. Other parse errors with a message are only logged.
					if(Error.equals("End of input at character 0 of ")) {
						Toast.makeText(TopSkorer.this, getResources().getString(R.string.noDataLiveScore), Toast.LENGTH_LONG).show();
					}
				} else {
					// When the exception has no message, the raw response is shown instead.
					Toast.makeText(TopSkorer.this, "Source: " + hasil, Toast.LENGTH_LONG).show();
				}
				
			}
			
			// stop dialog
			dialog.dismiss();
		}
	}
    // download data from webservice - stop
    
}
