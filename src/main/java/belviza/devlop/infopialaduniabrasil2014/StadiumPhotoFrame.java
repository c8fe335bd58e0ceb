/*
 * Shows a grid of Flickr photos for one stadium and opens a tapped photo in FullFoto. onCreateView
 * looks up the stadium name by index and builds a photo-search URL. If Wi-Fi or mobile data is
 * connected, it starts DownloadData, which fetches the response off the UI thread behind a
 * progress dialog. onPostExecute passes the text to workOnJSON, which builds one image URL per
 * photo into lstGambar and attaches a GridLazyAdapter. The click listener reads lstGambar by grid
 * position, so it depends on workOnJSON having filled that list. The view field is read by
 * isNetworkAvailable and by DownloadData's dialog, so both need onCreateView to have set it first.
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

public class StadiumPhotoFrame extends Fragment{
	GridView gridView;
	GridLazyAdapter adapter;
	View view;
	public static final String ARG_ID_STADIUM = "idStadium";
	private AdView adView;

	int idStadium = 1;
	List<String> 	 lstPesan	= new ArrayList<String>(); 
	List<String> 	 lstLink	= new ArrayList<String>(); 
	/**
	 * Image URLs in grid order; the adapter is built from this list, so a grid position indexes it
	 * directly.
	 */
	List<String> 	 lstGambar 	= new ArrayList<String>();

	String urlFr ="http://api.flickr.com/services/rest/?method=flickr.photos.search&api_key=YOUR_FLICKR_API_KEY&format=json&tags=";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.activity_foto, null);
		adView = (AdView) view.findViewById(R.id.adViewIklan);

		idStadium = getArguments().getInt(ARG_ID_STADIUM);
		String[] stadiumPD = getResources().getStringArray(R.array.daftarstadium);		// baca file config dulu
		// The index is used as-is into the stadium array and must be within its length. The
		// stadium name and a search key string are joined with a space, which doInBackground later
		// encodes as %20.
		String urlCari = urlFr + stadiumPD[idStadium].toString()+ " " + getString(R.string.pdphotokey);

		gridView = (GridView)view.findViewById(R.id.grid_view);
		final Button button = (Button) view.findViewById (R.id.btnBack);

		// Refresh
		if (isNetworkAvailable())
		{
			new DownloadData(urlCari).execute(view.getContext());

			// The listener is only attached when a network was found; before the download finishes
			// the grid has no items to click.
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					// Start picture in full size
					String imgPath = lstGambar.get(position).toString();

					Intent myIntent = new Intent (v.getContext(), FullFoto.class);
					myIntent.putExtra("strAsal", "StadiumList");
					myIntent.putExtra("idStadium", idStadium);
					myIntent.putExtra("imgPath", imgPath);

					startActivity(myIntent);
					// When hosted by the Stadium activity, that activity is finished after
					// launching FullFoto; otherwise the activity's fragment back stack is popped
					// instead.
					if (getActivity() instanceof Stadium)
					{
						getActivity().finish();
					}
					else
					{
						getActivity().getFragmentManager().popBackStack();
					}
					

				}
			});
		}
		else
		{
			Toast toast1 = Toast.makeText(view.getContext(), R.string.noInet, Toast.LENGTH_LONG);
			toast1.show();			
		}
		
		// ########################################## Iklan ########################################
		adView.setAdListener(new ToastAdListener (view.getContext()));
		adView.loadAd(new AdRequest.Builder().build());
		// ########################################## Iklan ########################################		
		
		return view;
	}

	/**
	 * Only connected networks whose type name is WIFI or MOBILE count; any other connected type
	 * leaves the result false.
	 */
	private boolean isNetworkAvailable() 
	{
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

	protected class DownloadData extends AsyncTask<Context, Void, String>
	{
		private final HttpClient httpclient = new DefaultHttpClient();
		String BARLANG = "SUKSES";
		final HttpParams params = httpclient.getParams();
		private String urlsearch = "http://api.flickr.com/services/rest/?method=flickr.photos.search&api_key=YOUR_FLICKR_API_KEY&format=json&tags=";
		/**
		 * Built with the fragment's view context when the task is constructed, so a DownloadData
		 * may only be created after onCreateView has set view.
		 */
		private final ProgressDialog dialog = new ProgressDialog(view.getContext());

		DownloadData(String urlDaftar)
		{
			urlsearch =  urlDaftar;
		}

		@Override
		protected String doInBackground(Context... params) {
			String result="";

			try {
				HttpClient client = new DefaultHttpClient();
				// Only spaces are encoded; every other character in the URL is sent unchanged.
				HttpUriRequest request = new HttpGet(urlsearch.replace(" ", "%20"));
				HttpResponse response = client.execute(request);
				BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

				StringBuilder sb = new StringBuilder();
				String line = "";
				try {
					// Each line gets a trailing newline, so a non-empty result always ends with
					// one.
					while ((line = rd.readLine()) != null) {
						sb.append(line + "\n");
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				result = sb.toString();
			} catch (IOException e) {
				Toast toast1 = Toast.makeText(view.getContext(), 
						"The Server is down. Please wait for a while. The maintainance is possibly taking place. Thank you.", Toast.LENGTH_LONG);
				toast1.show();

				BARLANG = e.getMessage();
				Log.i(getClass().getSimpleName(), "mainpage - error2: "+e.getMessage()+" - "+BARLANG);
				// After cancel(true), AsyncTask runs onCancelled instead of onPostExecute, so the
				// "ERROR" result never reaches workOnJSON and the dialog is closed in onCancelled.
				cancel(true);
				result = "ERROR";
			}
			catch (Exception e) {
				BARLANG = e.getMessage();
				Log.i(getClass().getSimpleName(), "mainpage - error3: "+BARLANG);
				cancel(true);
				result = "ERROR";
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
			dialog.dismiss();
		}

		@Override
		protected void onPostExecute(String hasil) {
			super.onPostExecute(hasil);
			// Any exception from closing the dialog is swallowed so the response is still parsed.
			try{
				dialog.dismiss();
			}catch(Exception e){}
			Log.i("makemachine", "onPostExecute(): " +hasil);

			workOnJSON (hasil);
		}
	}

	/**
	 * Strips the JSONP wrapper and parses the rest. For example, jsonFlickrApi({"photos":{...}})
	 * becomes {"photos":{...}}. It fills the lists and sets the grid adapter. Parse failures are
	 * only printed, leaving the grid without a new adapter.
	 */
	public void workOnJSON(String hasil) {
		String urlGmbr;
		// Strip the JSONP wrapper from the Flickr response
		String json = hasil.replace("jsonFlickrApi({", "{");
		json = json.replace("})", "}");

		JSONObject FlickrPhoto;

		JSONArray JsonArray_photo;

		try {

			// convert string to json object
			JSONObject jObj = new JSONObject(json);

// get PHOTOS object from your JSON object
			JSONObject objJSON = jObj.getJSONObject("photos");

			JsonArray_photo = objJSON.getJSONArray ("photo");
			Log.i("Foto", "Berhasil XX");
			// Cleared before refilling, so a repeated call replaces the photos rather than
			// appending. An error partway through the loop leaves the lists partly filled.
			lstGambar.clear();
			lstPesan.clear();
			for (int index = 0; index < JsonArray_photo.length(); ++index) {
// get Flickr Photo object
				FlickrPhoto = JsonArray_photo.getJSONObject(index);

				urlGmbr = 	"http://farm" 	+ FlickrPhoto.getString("farm") +
							".static.flickr.com/"	+ FlickrPhoto.getString("server") +
							"/"					+ FlickrPhoto.getString("id") +
							"_"					+ FlickrPhoto.getString("secret") +
							".jpg";
				
				lstGambar.add(urlGmbr);
				lstPesan.add("");
				
				Log.i("Foto", "Berhasil 00, urlFoto = " +urlGmbr);
				// The title is only logged; lstPesan gets an empty string so its length matches
				// lstGambar.
				Log.i("Foto", "Berhasil 11, pesan = " +FlickrPhoto.getString("title"));
			}

			// The image loader singleton is initialised with a context before the adapter that
			// uses it is created.
			GridImageLoader.getInstance().init(view.getContext());
			adapter = new GridLazyAdapter(this, lstGambar);
			gridView.setAdapter(adapter);			

		} catch (JSONException e) {

			e.printStackTrace();
		} catch (Exception e) {

			e.printStackTrace();
		}

	}	
	
    @Override
    public void onDestroy() {
    	// Detaches the adapter from the grid before the fragment is torn down.
    	gridView.setAdapter(null);
        super.onDestroy();
    }   	
}
