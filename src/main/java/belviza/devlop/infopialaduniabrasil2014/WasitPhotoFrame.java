/*
 * Shows a grid of photos found by a tag search on the Flickr REST API for the key passed in the
 * fragment's arguments. onCreateView builds the search URL and, when Wi-Fi or mobile data is
 * connected, starts DownloadData, which fetches the response body off the UI thread while a
 * progress dialog is shown. onPostExecute passes the text to workOnJSON, which unwraps the JSONP
 * callback, builds one static image URL per photo into lstGambar and binds that list to the grid.
 * Tapping a cell opens FullFoto for that URL and then leaves this screen.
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
import android.widget.Button;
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

public class WasitPhotoFrame extends Fragment {
	View view;
	
	/**
	 * lstGambar is filled in grid order, so a grid position indexes straight into it; lstPesan
	 * gets one empty string per photo.
	 */
	List<String> lstPesan = new ArrayList<String>();
	List<String> lstLink = new ArrayList<String>();
	List<String> lstGambar = new ArrayList<String>();
	
	GridView gridView;
	GridLazyAdapter adapter;
	/**
	 * The tag value is appended raw to this URL; only spaces are encoded later, in doInBackground.
	 */
	String urlFr = "http://api.flickr.com/services/rest/?method=flickr.photos.search&api_key=YOUR_FLICKR_API_KEY&format=json&tags=";
	
	String strKey = "";
	String strWasit = "";
	
	private AdView adView;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
		
		// Inflated without a parent, so layout params from the container are not applied.
		view = inflater.inflate(R.layout.activity_foto, null);
		
		//Register iklan
		adView = (AdView) view.findViewById(R.id.adViewIklan);
		
		// The fragment must be created with an arguments bundle; without one, getString is called
		// on null and throws.
		Bundle myInfo = getArguments();
		strKey = myInfo.getString("strKey");
		strWasit = myInfo.getString("strWasit");
		// For strKey "a b" the URL ends with "&tags=a b", which becomes "&tags=a%20b" before the
		// request.
		String urlCari = urlFr + strKey;
		
		gridView = (GridView) view.findViewById(R.id.grid_view);
		Button button = (Button) view.findViewById(R.id.btnBack);
		
		if(isNetworkAvailable()){
			new DownloadData(urlCari).execute(view.getContext());
			
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The position is valid for lstGambar because the adapter was built from this
					// same list.
					String imgPath = lstGambar.get(position).toString();
					
					Intent myIntent = new Intent(view.getContext(), FullFoto.class);
					myIntent.putExtra("strAsal", "Wasit");
					myIntent.putExtra("strWasit", strWasit);
					myIntent.putExtra("imgPath", imgPath);
					startActivity(myIntent);
					
					// When hosted by Wasit the activity is finished; any other host instead pops
					// its framework fragment back stack.
					if (getActivity() instanceof Wasit) {
						getActivity().finish();
					} else {
						getActivity().getFragmentManager().popBackStack();
					}
				}
			});
			
		} else {
			// With no connection nothing is fetched and no click listener is set, so the grid
			// stays empty.
			Toast.makeText(view.getContext(), R.string.noInet, Toast.LENGTH_LONG).show();
		}
		
		//Bikin listner iklan
		adView.setAdListener(new ToastAdListener(view.getContext()));
		//Tampilkan iklan
		adView.loadAd(new AdRequest.Builder().build());
		
		return view;
	}
	
	/**
	 * Scans every NetworkInfo and returns true if any Wi-Fi or mobile entry is connected; other
	 * network types are ignored. It reads the context from view, so it must run after view is
	 * inflated.
	 */
	private boolean isNetworkAvailable() {
	    boolean haveConnectedWifi = false;
	    boolean haveConnectedMobile = false;

	    ConnectivityManager cm = (ConnectivityManager) view.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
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
	
	protected class DownloadData extends AsyncTask<Context, Void, String> {
	    private final HttpClient httpclient = new DefaultHttpClient();
	    String BARLANG = "SUKSES";
	    final HttpParams params = httpclient.getParams();
	    
	    private String urlsearch = "http://api.flickr.com/services/rest/?method=flickr.photos.search&api_key=YOUR_FLICKR_API_KEY&format=json&tags=";
	    
	    DownloadData(String urlDaftar){
	    	this.urlsearch = urlDaftar;
	    }

	    /**
	     * Built when the task is constructed, from view's context, so the task can only be created
	     * after onCreateView has set view.
	     */
	    private final ProgressDialog dialog = new ProgressDialog(view.getContext());

	    @Override
	    protected String doInBackground(Context... params) {
	        String json = null;
	        try {
	        	HttpClient client = new DefaultHttpClient();
	        	// Spaces become %20; no other characters are encoded.
	        	HttpUriRequest request = new HttpGet(urlsearch.replace(" ", "%20"));
	        	HttpResponse response = client.execute(request);

	        	BufferedReader rd = new BufferedReader(
	        	  new InputStreamReader(response.getEntity().getContent()));

	        	StringBuilder sb = new StringBuilder();
                String line = null;
                try {
                    while ((line = rd.readLine()) != null) {
                        // Each line is re-appended with a newline, so the text keeps its line
                        // breaks.
                        sb.append(line + "\n");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                
                // The HTTP status is not checked; whatever body the server sends is returned.
                json = sb.toString();
	        	
	        } catch (java.io.IOException e){
	        	//Toast harus tampil di thread UI
	        	view.post(new Runnable() {
	        		@Override
	        		public void run() {
	        			Toast.makeText(view.getContext(), "The Server is down. Please wait for a while. The maintainance is possibly taking place. Thank you.", Toast.LENGTH_LONG).show();
	        		}
	        	});
	        	String Error = e.getMessage();
	    		BARLANG = Error;
	    		Log.i(getClass().getSimpleName(), "mainpage - error2: " + e.getMessage() + " - " +Error);
	    		cancel(true);
	    		json = "ERROR";
	        } catch (Exception e) {
	        	String Error = e.getMessage();
	    		BARLANG = Error;
	    		Log.i(getClass().getSimpleName(), "mainpage - error3: " + Error);
	    		cancel(true);
	    		json = "ERROR";
	        } 

	        return json;
	    }

	    @Override
	    protected void onPreExecute() {
	        Log.i("makemachine","onPreExecute()");
	        super.onPreExecute();
	        dialog.setMessage("Hi. Please wait a moment....");
	        dialog.show();
	    }

	    @Override
	    protected void onCancelled() {
	    	dialog.dismiss();
	    }

	    @Override
	    protected void onPostExecute(String hasil) {
	        super.onPostExecute(hasil);
	        try{
	            // Any exception from dismiss is swallowed so that parsing still runs.
	            dialog.dismiss();
	        } catch(Exception e){
	        	
	        }
	        Log.i("makemachine","onPostExecute(): "+hasil);
	        
	        workOnJSON(hasil);
	    }
	}
	
	public void workOnJSON(String hasil){
		//Ahli json Flickr
		hasil = hasil.replace("jsonFlickrApi({", "{");
		hasil = hasil.replace("})", "}");
		try{
			//Base
			JSONObject JsonObject_base = new JSONObject(hasil);
			
			//photos
			JSONObject JsonObject_photos = JsonObject_base.getJSONObject("photos");
			JSONArray JsonArray_photo = JsonObject_photos.getJSONArray("photo");
			Log.i("Foto","Berhasil XX");
			// Clearing first keeps a repeated call from appending duplicates.
			lstGambar.clear();
			lstPesan.clear();
			for(int i = 0; i < JsonArray_photo.length(); i++){
				JSONObject FlickrPhoto = JsonArray_photo.getJSONObject(i);
				
				//Penentuan 4 parameter utama URL
				String idFoto = FlickrPhoto.getString("farm");
				String idFr = FlickrPhoto.getString("server");
				String idPic = FlickrPhoto.getString("id");
				String idSecret = FlickrPhoto.getString("secret");
				// The title is only logged, never stored.
				String ownerFoto = FlickrPhoto.getString("title");
				
				//Bikin url foto
				String urlFoto = "http://farm"+idFoto+".static.flickr.com/"+idFr+"/"+idPic+"_"+idSecret+".jpg";
				
				lstGambar.add(urlFoto);
				lstPesan.add("");
				
				Log.i("Foto","Berhasil 00, urlFoto = "+urlFoto);
				Log.i("Foto","Berhasil 11, pesan = "+ownerFoto);
			}
			
			// The loader is initialised with a context before the adapter that uses it is created.
			GridImageLoader.getInstance().init(view.getContext());
			adapter = new GridLazyAdapter(this, lstGambar);
			gridView.setAdapter(adapter);
			
		} catch(JSONException e){
			 e.printStackTrace();
		} catch(Exception e){
	        e.printStackTrace();
	    }
	}
	
	@Override
    public void onDestroy() {
        super.onDestroy();
    }
}
