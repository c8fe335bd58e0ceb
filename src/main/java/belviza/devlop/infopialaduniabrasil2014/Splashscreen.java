/*
 * On launch this activity shows a logo and, when a network is available, starts two background
 * POST requests to one web service, one for pd2014_negara rows and one for pd2014_matches rows.
 * Each response updates existing local database rows from its JSON. It then registers the device
 * with Google Cloud Messaging unless a stored registration ID matches the current app version. The
 * matches task's completion moves the user on to MenuPD and closes this activity. Without a
 * network it shows a toast and goes straight to MenuPD.
 */
package belviza.devlop.infopialaduniabrasil2014;

import belviza.devlop.model.MatchesOperation;
import belviza.devlop.model.NegaraOperation;
import belviza.devlop.pushnotif.ServerUtilities;
import belviza.devlop.utils.Utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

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

public class Splashscreen extends Activity {
    ImageView imvLogo;

	//************ UNTUK GCM=================
    public static final String PROPERTY_REG_ID = "registration_id";

    /**
     * Preference key for the versionCode saved next to the registration ID; getRegistrationId
     * compares it with the running versionCode to decide whether the stored ID still counts.
     */
    private static final String PROPERTY_APP_VERSION = "appVersion";

    /**
     * Request code handed to the Play Services error dialog that checkPlayServices shows.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;


    static final String TAG = "InfoPialaDunia2014";

    
    AtomicInteger msgId = new AtomicInteger();
    /**
     * Assigned to the application context only on the network branch of onCreate, before
     * registerInBackground can run and read it.
     */
    Context context;

    /**
     * Holds the stored registration ID, or the one obtained by registerInBackground; an empty
     * string means no usable ID.
     */
    String regid;

    GoogleCloudMessaging gcm;
	//************ UNTUK GCM=================
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splashscreen);
       imvLogo = (ImageView) findViewById(R.id.imvLogo);

	   // Resolves the posterbola drawable by name at run time instead of through a generated R
	   // field.
	   int img1 = getResources().getIdentifier("@drawable/posterbola", "drawable", getPackageName());
       imvLogo.setImageResource(img1);		
       
       // Both downloads are started before GCM setup and run asynchronously; whichever finishes,
       // only the pd2014_matches task leads on to MenuPD.
       if(Utils.isNetworkAvailable(getApplicationContext())){
           String urlWS = "http://api.example/apiipa/portibi2014/index.php";
           //AMBIL INFORMASI NEGARA
       	   new DownloadData(urlWS, "pd2014_negara").execute(getApplicationContext());
       	   
       	   //AMBIL INFORMASI PERTANDINGAN/MATCH
       	   new DownloadData(urlWS, "pd2014_matches").execute(getApplicationContext());
       	   
       	   //PUSH NOTIF
		    context = getApplicationContext();

		    // Check device for Play Services APK.
		    if (checkPlayServices()) {
		        gcm = GoogleCloudMessaging.getInstance(this);
		        regid = getRegistrationId(context);
		        // getRegistrationId returns an empty string both when nothing is stored and when
		        // the ID was saved under another app version, so either case starts a new
		        // registration.
		        if (regid.isEmpty()) {
		            registerInBackground();
		        }
		    } else {
		        Log.i(TAG, "No valid Google Play Services APK found.");
		    }
		    //PUSH NOTIF   
       }else{
    	   // Offline path: no data is refreshed and no GCM work is done; the menu opens at once.
    	   Toast.makeText(getApplicationContext(), getResources().getString(R.string.noInet), Toast.LENGTH_SHORT).show();
		   Intent myIntent = new Intent(Splashscreen.this, MenuPD.class);
	       startActivity(myIntent);
	       finish();
       }       
	}
	
	/**
	 * Posts a form naming the wanted data set and hands the whole response body, as text, to
	 * onPostExecute. One instance is made per request because an AsyncTask can execute only once;
	 * doWhatNow decides later which save method gets the JSON.
	 */
	protected class DownloadData extends AsyncTask<Context, Void, String>{
	    private final ProgressDialog dialog = new ProgressDialog(Splashscreen.this);
		private final HttpClient httpclient = new DefaultHttpClient();
		/**
		 * Stays "SUKSES" until a request failure replaces it with the exception message, which
		 * onPostExecute toasts when the result is "ERROR".
		 */
		String BARLANG = "SUKSES";
		final HttpParams params = httpclient.getParams();
		private String urlsearch = "";
		private String doWhatNow = "";
		
		DownloadData(String urlDownload, String doWhat) {
			urlsearch = urlDownload;
			doWhatNow = doWhat;
		}

	    @Override
		protected String doInBackground(Context... s) {
			String result = "";	
			
			try {
			    HttpPost httppost = new HttpPost(urlsearch);
				Log.i(getClass().getSimpleName(), "request getDataFromServer - start");
		        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		        // The form carries an access code plus opRequest, which is the data set name
		        // passed to the constructor, such as "pd2014_matches".
		        nameValuePairs.add(new BasicNameValuePair("txtKode", "YOUR_ACCESS_CODE"));		        
		        nameValuePairs.add(new BasicNameValuePair("opRequest", doWhatNow));		        
		        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		        HttpResponse reshttppost = httpclient.execute(httppost);
		        BufferedReader rd = new BufferedReader(
		        new InputStreamReader(reshttppost.getEntity().getContent(), "UTF-8"));
		        String line = "";
		        StringBuilder sb = new StringBuilder();
		        try {
		          while ((line = rd.readLine()) != null) {
		          sb.append(line + "\n");
		        } 
		        } catch (IOException e) {
		        // A read error partway through only prints the trace; the text gathered so far
		        // still becomes the result and may then fail JSON parsing.
		        e.printStackTrace();
		        }
		        result = sb.toString();	        
		        
		      } catch (ClientProtocolException e) {
		    	// The three handlers act alike: keep the message in BARLANG, log it, cancel the
		    	// task and return "ERROR"; only the IOException branch also toasts a server-down
		    	// notice.
		    	String Error = e.getMessage();
		    	  BARLANG = Error;
		    	  Log.i(getClass().getSimpleName(),"mainpage - error1: " + Error);
				  // After cancel(true), the framework delivers this method's return value to
				  // onCancelled instead of onPostExecute.
				  cancel(true);
				  result="ERROR";
		      } catch (IOException e) {
		    	  // Toasts must be shown from the UI thread
		    	  runOnUiThread(new Runnable() {
		    		  @Override
		    		  public void run() {
		    			  Toast.makeText(getApplicationContext(), "The Server is down. Please wait for a while. The maintainance is possibly taking place. Thank you.", Toast.LENGTH_LONG).show();
		    		  }
		    	  });
		    	  String Error = e.getMessage();
		    	  BARLANG = Error;
		    	  Log.i(getClass().getSimpleName(),"mainpage - error2: " + e.getMessage() + " - " + Error);
		    	  cancel(true);
				  result="ERROR";				  
			} catch(Exception e){
		    	  String Error = e.getMessage();
		    	  BARLANG = Error;				
				Log.i(getClass().getSimpleName(),"mainpage - error3: " + Error);
				cancel(true);
				  result="ERROR";						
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

		@Override
		protected void onPostExecute(String hasil) {
			super.onPostExecute(hasil);
			Log.d("Splashscreen Keren",hasil);
			try{
				// A failed request arrives here with "ERROR", and the stored exception message is
				// toasted.
				if(hasil.equals("ERROR")){
					Toast.makeText(getApplicationContext(), BARLANG, Toast.LENGTH_LONG).show();
				}
				else{
				   // The body is expected as an object holding a "server" object with "status",
				   // plus an array "tbl_negara" or "tbl_matches". For example, status "OK" with
				   // doWhatNow "pd2014_negara" goes to saveDataNegara; any other status is only
				   // toasted.
				   JSONObject json = new JSONObject(hasil.trim());
				   JSONObject serverData = json.getJSONObject("server");
				   String status = serverData.getString("status");	
				   Log.i(getClass().getSimpleName(),"Status: " + status);
				   if (status.equals("OK")){
				     Log.i(getClass().getSimpleName(),"Status: " + status);
					 if (doWhatNow.equals("pd2014_negara")) {
						 saveDataNegara(json);
					 } else {
						 if (doWhatNow.equals("pd2014_matches")) {
							 saveDataMatches(json);
						 }
					 }
				   } else {
					   Log.i(getClass().getSimpleName(),"Status: " + status);
					   Toast.makeText(Splashscreen.this, "Status: " + status, Toast.LENGTH_SHORT).show();
				   }				
				   Log.i(getClass().getSimpleName(),"mainpage - lolos");
						
				}
			}catch(JSONException e3){
				Log.i(getClass().getSimpleName(),"mainpage - error0" + e3.getMessage());
				String Error = e3.getMessage();
				if (Error!=null) {
					 // An empty body makes the parser throw with exactly this message, and the
					 // noDataLiveScore string is shown; any other non-null message shows nothing.
					 if(Error.equals("End of input at character 0 of "))
					 {
						 Toast.makeText(Splashscreen.this, getResources().getString(R.string.noDataLiveScore), Toast.LENGTH_LONG).show();
					 }					
				} else {
					 // A parse error without a message shows the raw response text instead.
					 Toast.makeText(Splashscreen.this, "Source: " + hasil, Toast.LENGTH_LONG).show();
				}
			}
    		// Reached on success, on "ERROR" and after a caught JSONException, so the dialog
    		// closes in each of those cases.
    		dialog.dismiss();
    		// the menu opens once the schedule has been asked for, whatever the answer
    		if (doWhatNow.equals("pd2014_matches") && !isFinishing()) {
    			startActivity(new Intent(Splashscreen.this, MenuPD.class));
    			finish();
    		}
		}		

	}


    /**
     * Updates, and never inserts, one row per tbl_negara element, matching on idNegara and writing
     * its eight integer columns. A missing key or a non-integer value throws JSONException, which
     * ends the loop; rows updated before the bad element keep their new values.
     */
    public void saveDataNegara(JSONObject joPaketAntar){
				 Log.i(getClass().getSimpleName(),"do saveDataLiveScore");
				 NegaraOperation updNegara = new NegaraOperation(getApplicationContext());
				 updNegara.open();

				 try{
			            
			            JSONArray jaApp = joPaketAntar.getJSONArray("tbl_negara");
			            Log.i(getClass().getSimpleName(),"jumlah tbl_negara: " + jaApp.length());
			            for(int j = 0; j < jaApp.length(); j++){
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

		            		// The filter is built from the parsed int, so idNegara 7 gives
		            		// "idNegara = 7".
		            		String extraFilter = "idNegara = " + idNegara;
					        updNegara.updateNEGARA(vlNegara, extraFilter);
			            }
			            
		    			updNegara.close();
			      }catch(JSONException e2){
					  Log.i(getClass().getSimpleName(),"Error saveNewDataToDB JSONException: " + e2.getMessage());
			      }catch (Exception sqle){				
					  Log.i(getClass().getSimpleName(),"Error saveNewDataToDB SISAException: " + sqle.getMessage());
			      }	
		
	}

	
	
    /**
     * Works like saveDataNegara for tbl_matches, keyed by idMatch, and additionally opens MenuPD
     * once every element has been written.
     */
    public void saveDataMatches(JSONObject joPaketAntar){
		Log.i(getClass().getSimpleName(),"do saveDataMatches");
		MatchesOperation updMatch = new MatchesOperation(getApplicationContext());
		updMatch.open();
		
		try{
            
            JSONArray jaApp = joPaketAntar.getJSONArray("tbl_matches");
            Log.i(getClass().getSimpleName(),"jumlah tbl_matches: " + jaApp.length());
            for(int j = 0; j < jaApp.length(); j++){

		        ContentValues vlMatch = new ContentValues();
            	JSONObject jaMatch = jaApp.getJSONObject(j);
            	int idMatch = jaMatch.getInt("idMatch");
            	int skorTim1 = jaMatch.getInt("skorTim1");
            	int skorTim2 = jaMatch.getInt("skorTim2");
            	int vote1 = jaMatch.getInt("vote1");
            	int vote2 = jaMatch.getInt("vote2");
            	// The half-time scores are read and stored as strings, while the full-time scores
            	// and votes are read as ints, so a non-numeric full-time score throws.
            	String skorTimHalf1 = jaMatch.getString("skorTimHalf1");
            	String skorTimHalf2 = jaMatch.getString("skorTimHalf2");
            	String televisi = jaMatch.getString("televisi");
            	String tanggalTayang = jaMatch.getString("tanggalTayang");
            	String jam = jaMatch.getString("jam");
		        vlMatch.put("skorTim1", skorTim1);
		        vlMatch.put("skorTim2", skorTim2);
		        vlMatch.put("vote1", vote1);	
		        vlMatch.put("vote2", vote2);	
		        vlMatch.put("televisi", televisi);	
		        vlMatch.put("tanggalTayang", tanggalTayang);	
		        vlMatch.put("jam", jam);	
		        vlMatch.put("skorTimHalf1", skorTimHalf1);
		        vlMatch.put("skorTimHalf2", skorTimHalf2);
            	
            	String namaTim1 = jaMatch.getString("namaTim1");
            	String namaTim2 = jaMatch.getString("namaTim2");
            	vlMatch.put("namaTim1", namaTim1);
            	vlMatch.put("namaTim2", namaTim2);
				
			    // For example, idMatch 12 gives the filter "idMatch = 12".
			    String extraFilter = "idMatch = " + idMatch;
		        updMatch.updateMATCH(vlMatch, extraFilter);
            }

			    // Only reached when every element was written; a JSONException skips this, and
			    // onPostExecute then opens the menu instead.
			    Intent myIntent = new Intent(Splashscreen.this, MenuPD.class);
		        startActivity(myIntent);
		        finish();

				
		}catch(JSONException e2){
			  Log.i(getClass().getSimpleName(),"Error saveNewDataToDB JSONException: " + e2.getMessage());
		}catch (Exception sqle){				
			  Log.i(getClass().getSimpleName(),"Error saveNewDataToDB SISAException: " + sqle.getMessage());
		} finally {
			// Closes the database helper whether the loop finished or threw.
			updMatch.close();
		}
	}
	  
	@Override
    public void onStart() {
        super.onStart();
		
        // Analytics tracking starts here and is stopped in onStop, so each visible period of the
        // activity is reported.
        EasyTracker.getInstance().activityStart(this);
        
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }
	
	  
    @Override
    protected void onResume() {
        super.onResume();
        // The result is ignored here; the call matters for its side effects, either showing the
        // resolution dialog or finishing the activity on an unsupported device.
        checkPlayServices();
    }
	
    /**
     * Returns true only when Play Services reports SUCCESS. A user-recoverable error shows the
     * platform dialog, and any other error finishes this activity; both return false.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }	  

    /**
     * Saves the ID together with the current versionCode so that a later version change
     * invalidates it; commit() writes synchronously, which is acceptable here because it is called
     * from the background registration task.
     */
    private void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getGcmPreferences(context);
        int appVersion = getAppVersion(context);
        Log.i(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        editor.commit();
    }
	  
    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGcmPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            Log.i(TAG, "Registration not found.");
            return "";
        }
        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        // The Integer.MIN_VALUE default means a missing stored version never equals a real
        // versionCode, so such an ID is treated as absent.
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Log.i(TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }   
    
    /**
     * Runs the blocking GCM registration off the UI thread, reports the new ID to the app's server
     * and only then stores it locally. An IOException from either network step stores nothing, so
     * the next launch sees an empty ID and tries again.
     */
    private void registerInBackground() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    // Falls back to creating the GCM instance if onCreate did not set it.
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(context);
                    }
                    regid = gcm.register("YOUR_GCM_SENDER_ID");
                    msg = "Device registered, registration ID=" + regid;

                    // Send the registration ID to the app's server.
                    ServerUtilities.register(context, regid);

                    // Persist the regID - no need to register again.
                    storeRegistrationId(context, regid);
                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
            }
        }.execute(null, null, null);
    }    
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * Returns this package's versionCode; a missing package is turned into a RuntimeException
     * rather than returned as a value.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
    
    /**
     * Uses a private preferences file named after this class's simple name, shared by the read and
     * write of the registration data.
     */
    private SharedPreferences getGcmPreferences(Context context) {
        // The registration ID is persisted in shared preferences.
        return getSharedPreferences(Splashscreen.class.getSimpleName(),
                Context.MODE_PRIVATE);
    }    

}
