/*
 * Runs a Flickr photo search for the tag passed in strKey and shows the results as a grid of
 * thumbnails. When a network is connected, onCreateView starts DownloadData. That task fetches the
 * JSONP text in the background, and its onPostExecute hands the text to workOnJSON. workOnJSON
 * turns each photo into an image URL in lstGambar and attaches a GridLazyAdapter over that list.
 * Tapping a cell opens FullFoto with that URL and forwards strAsal, idNegara and strPlayer so the
 * next screen can navigate back.
 */
package belviza.devlop.infopialaduniabrasil2014;

import belviza.devlop.imagethingy.GridImageLoader;
import belviza.devlop.imagethingy.GridLazyAdapter;
import belviza.devlop.itemstandar.ToastAdListener;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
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

public class PlayerPhotoFrame  extends Fragment {
	View view;
	// --- Variabel untuk foto ---
	String strAsal="";
	String strKey="";
	String strPlayer="";
	int idNegara=1;
	List<String> lstPesan = new ArrayList<String>();
	List<String> lstLink = new ArrayList<String>();
	/**
	 * Grid positions index this list, so it must match the adapter's items one to one.
	 */
	List<String> lstGambar = new ArrayList<String>();
	/**
	 * The search tag is appended directly after "tags=".
	 */
	String urlFr="http://api.flickr.com/services/rest/?method=flickr.photos.search&api_key=YOUR_FLICKR_API_KEY&format=json&tags=";
	GridLazyAdapter adapter;
	GridView gridView;
	

	private AdView adView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.activity_foto, null);
		
		// -- untuk menambah iklan -----------------
		// Load the advertisement.
				adView = (AdView) view.findViewById(R.id.adViewIklan);
		
		idNegara = getArguments().getInt("idNegara");
		strAsal= getArguments().getString("strAsal");
		strKey= getArguments().getString("strKey");
		// strAsal and strPlayer are not used here; they are only forwarded to FullFoto.
		strPlayer= getArguments().getString("strPlayer");
		
		String urlCari = urlFr + strKey;
		
		gridView = (GridView) view.findViewById(R.id.grid_view);
		
		// With no connection, nothing is fetched and no click listener is set, so the grid stays
		// empty and only a toast appears. The ad still loads.
		if (isNetworkAvailable()){
			new DownloadData(urlCari).execute(view.getContext());
			
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Valid because the adapter is built from this same list after it is filled.
					String imgPath = lstGambar.get(position).toString();
					Intent myIntent=new Intent(view.getContext(), FullFoto.class );
					myIntent.putExtra("strAsal", strAsal );
					myIntent.putExtra("idNegara", idNegara );
					myIntent.putExtra("strPlayer", strPlayer );
					myIntent.putExtra("imgPath", imgPath );
					startActivity(myIntent);
					// Same closing rule as the back button in PlayerFrame: finish a Player host,
					// otherwise pop its back stack.
					if (getActivity() instanceof Player) {
						getActivity().finish();
					}else{
						getActivity().getFragmentManager().popBackStack();
					}
				}
			});
			
		}else{
			// Duration 1 is Toast.LENGTH_LONG.
			Toast.makeText(view.getContext(), R.string.noInet, 1).show();
		}
				
		//-- Loading iklan -------------------------------------

				adView.setAdListener(new ToastAdListener(view.getContext()));

				// Start loading the ad in the background.
				adView.loadAd(new AdRequest.Builder().build()); 
				//-- end load iklan --------------------------------------
						
		
		return view;
	}
	
	//cek network
	private boolean isNetworkAvailable() {
		boolean have_WIFI=false;
	    boolean have_MOBILE=false;
	    
	    ConnectivityManager connectivityManager = 
		          (ConnectivityManager) view.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	    
    	// Returns true when any Wi-Fi or mobile entry is connected. For example, Wi-Fi off with
    	// mobile data on still counts as online.
    	NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();

    	for(NetworkInfo info:networkInfos) {
		    if( info.getTypeName().equalsIgnoreCase("WIFI") ) {
		        if( info.isConnected() ) have_WIFI=true;
		    }
		    if( info.getTypeName().equalsIgnoreCase("MOBILE") ) {
		        if( info.isConnected() ) have_MOBILE=true;
		    }
    	}
    	
    	
    	return have_WIFI||have_MOBILE ? true:false;
	}
	
	/**
	 * Runs on the UI thread from onPostExecute. String.replace changes every occurrence, so each
	 * "})" in the text becomes "}", not just the closing one.
	 */
	public void workOnJSON(String hasil){
		
		// strip the JSONP wrapper from the Flickr response
		String noJSON = hasil.replace("jsonFlickrApi({", "{");
			  noJSON = noJSON.replace("})", "}");
			 
		try {
			// Expects {"photos":{"photo":[...]}}. If either key is missing, the exception is
			// caught before the lists are cleared, so they and the grid stay as they were.
			JSONObject obj = new JSONObject(noJSON).getJSONObject("photos");
			JSONArray JsonArray_photo = obj.getJSONArray("photo");
			Log.i("Foto", "Berhasil XX");
			// Cleared so a second call does not add to earlier results.
			lstGambar.clear();
			lstPesan.clear();
			for (int i = 0; i <JsonArray_photo.length(); i++) {
				JSONObject FlickrPhoto = JsonArray_photo.getJSONObject(i);
				String urlFoto="http://farm"+FlickrPhoto.getString("farm")+".static.flickr.com/"+FlickrPhoto.getString("server")+"/"
						+FlickrPhoto.getString("id")+"_"+FlickrPhoto.getString("secret")+".jpg";
				
				lstGambar.add(urlFoto);
				// One empty caption per photo keeps lstPesan the same length as lstGambar.
				lstPesan.add("");
				Log.i("Foto", "Berhasil 00, urlFoto = "+urlFoto);
				Log.i("Foto", "Berhasil 11, pesan = "+FlickrPhoto.getString("title"));
			}
			// The shared loader is given a context before the adapter that shows the images is
			// created.
			GridImageLoader.getInstance().init(view.getContext());
			adapter = new GridLazyAdapter(this, lstGambar);
    		gridView.setAdapter(adapter);
    		
		} catch (JSONException e) {
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}


	}
	
	@Override
	public void onDestroy() {
	  super.onDestroy();
	}
	

	//task untuk download data
	protected class DownloadData extends AsyncTask<Context, Void, String> {
		  private final HttpClient httpclient = new DefaultHttpClient();
		  String BARLANG = "SUKSES";
		  final HttpParams params = httpclient.getParams();
		  private String urlsearch="http://api.flickr.com/services/rest/?method=flickr.photos.search&api_key=YOUR_FLICKR_API_KEY&format=json&tags=";

		  private final ProgressDialog dialog = new ProgressDialog(view.getContext());
		  /**
		   * Replaces the field's default URL with the full search URL, tag included.
		   */
		  DownloadData(String urlDaftar){
			  urlsearch=urlDaftar;
		  }
		  
		  @Override
		  protected String doInBackground(Context... arg0) {
		  String result;
		    
		    try{
		    	
		    	    	// Create a new HttpClient and GET request
		    		    HttpClient client = new DefaultHttpClient();
		    		    // Spaces are encoded so a multi-word tag still forms a valid request, e.g.
		    		    // "piala dunia" becomes "piala%20dunia".
		    		    HttpUriRequest request = new HttpGet(urlsearch.replace(" ", "%20"));
		    		    HttpResponse response = client.execute(request);

		    		    
		    		 // Get the response
		    		    BufferedReader rd = new BufferedReader(
		    		      new InputStreamReader(response.getEntity().getContent()));
		    		     
		    		    String line = "";
		    		    StringBuilder sb= new StringBuilder();
		    		    
		    		    try {
							while ((line = rd.readLine()) != null) {
								// Each line gets a newline back, since readLine strips it.
								sb.append(line + "\n");
							}
						} catch (IOException e) {
							// A read failure midway keeps the text read so far as the result.
							e.printStackTrace();
						}
		    		    
		    		    result = sb.toString();
	    		    
		    }
		    catch (IOException e){
		    	// a Toast must be shown on the UI thread
		    	view.post(new Runnable() {
		    		@Override
		    		public void run() {
		    			Toast.makeText(view.getContext(), "The Server is down. Please wait for a while. The maintainance is possibly taking place. Thank you.", Toast.LENGTH_LONG).show();
		    		}
		    	});
		    	String Error = e.getMessage();
		        BARLANG = Error;
		    	result = "ERROR";
		    	Log.i(getClass().getSimpleName(), "mainpage - error2: " + e.getMessage()+" - "+Error);
		    	// Cancelling from inside doInBackground makes the framework call onCancelled
		    	// instead of onPostExecute, so "ERROR" never reaches workOnJSON.
		    	this.cancel(true);
		    }
		    catch (Exception e){
		    	// Other failures, such as an invalid request URI, take the same path but show no
		    	// toast.
		    	String Error = e.getMessage();
		        BARLANG = Error;
		    	result = "ERROR";
		    	Log.i(getClass().getSimpleName(), "mainpage - error3: " + Error);
		    	this.cancel(true);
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

		  @Override
		  protected void onCancelled() {
		  	// Closes the dialog on the error path, where onPostExecute does not run.
		  	dialog.dismiss();
		  }

		  @Override
		  protected void onPostExecute(String hasil) {
		    super.onPostExecute(hasil);
		    
		    try{
		    	 // Wrapped so that a failed dismiss cannot stop the results from being shown.
		    	 dialog.dismiss();
		    }catch(Exception e){
		    	
		    }
		   
		    Log.i("makemachine", "onPostExecute(): " + hasil);

		    workOnJSON(hasil);
		    
		  }

		}
	
}
