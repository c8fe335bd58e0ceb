/*
 * Shows a grid of Flickr photos found by the tag in R.string.pdphotokey and opens the one tapped
 * in FullFoto. onCreate starts DownloadData only when the network is up. Its background thread
 * fetches the search answer, and onPostExecute hands the text to workOnJSON on the UI thread.
 * workOnJSON fills lstGambar with photo URLs and sets up the grid adapter. The back button and the
 * back key both go to MenuPD, and the ad banner loads whether or not the device is online.
 */
package belviza.devlop.infopialaduniabrasil2014;

import belviza.devlop.imagethingy.GridImageLoader;
import belviza.devlop.imagethingy.GridLazyAdapter;
import belviza.devlop.itemstandar.ToastAdListener;
import belviza.devlop.utils.Utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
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
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoPD extends Activity {

	GridView gridView;
	GridLazyAdapter adapter;
	Button btnBack;
	/**
	 * Photo URLs in grid order; a tap reads the URL at the tapped position.
	 */
	List<String> lstGambar = new ArrayList<String>();
	private AdView adView;
	String urlFr = "http://api.flickr.com/services/rest/?method=flickr.photos.search&api_key="
			+ "YOUR_FLICKR_API_KEY"
			+ "&format=json&tags=";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_foto);
		adView = (AdView) findViewById(R.id.adViewIklan);
		gridView = (GridView) findViewById(R.id.grid_view);
		btnBack = (Button) findViewById(R.id.btnBack);

		// The tag is appended once in onCreate, which completes the search query.
		urlFr = urlFr + getString(R.string.pdphotokey);

		if (Utils.isNetworkAvailable(getApplicationContext())) {
			new DownloadData(urlFr).execute(getApplicationContext());

			// The click listener is only set when online, because otherwise the grid is never
			// filled.
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent myIntent = new Intent(view.getContext(), FullFoto.class);
					// strAsal "PhotoPD" tells FullFoto where its back navigation returns.
					myIntent.putExtra("strAsal", "PhotoPD");
					myIntent.putExtra("imgPath", lstGambar.get(position));
					startActivity(myIntent);
					finish();
				}
			});
		} else {
			Toast.makeText(getApplicationContext(), R.string.noInet, Toast.LENGTH_LONG).show();
		}

		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent myIntent = new Intent(getApplicationContext(), MenuPD.class);
				startActivity(myIntent);
				finish();
			}
		});

		adView.setAdListener(new ToastAdListener(this));
		adView.loadAd(new AdRequest.Builder().build());
	}

	// the photos of Flickr's answer: jsonFlickrApi({"photos":{"photo":[...]}})
	public void workOnJSON(String hasil) {
		// Strips the JSONP wrapper so that JSONObject can parse the text:
		// jsonFlickrApi({"photos":{...}}) becomes {"photos":{...}}.
		hasil = hasil.replace("jsonFlickrApi({", "{").replace("})", "}");
		try {
			JSONArray JsonArray_photo = new JSONObject(hasil).getJSONObject("photos").getJSONArray("photo");
			// Cleared so that a repeated call replaces the grid's URLs rather than adding to them.
			lstGambar.clear();
			for (int i = 0; i < JsonArray_photo.length(); i++) {
				JSONObject FlickrPhoto = JsonArray_photo.getJSONObject(i);
				String urlFoto = "http://farm" + FlickrPhoto.getString("farm")
						+ ".static.flickr.com/" + FlickrPhoto.getString("server")
						+ "/" + FlickrPhoto.getString("id") + "_"
						+ FlickrPhoto.getString("secret") + ".jpg";
				lstGambar.add(urlFoto);
			}
			// ImageLoader.displayImage posts each decoded picture through the Handler that init
			// creates on the main looper, so init has to run before any picture is requested.
			GridImageLoader.getInstance().init(getApplicationContext());
			adapter = new GridLazyAdapter(this, lstGambar);
			gridView.setAdapter(adapter);
		} catch (JSONException e) {
			// On bad JSON the grid is left as it was and only a log line remains.
			Log.i(getClass().getSimpleName(), "workOnJSON JSONException: " + e.getMessage());
		}
	}

	protected class DownloadData extends AsyncTask<Context, Void, String> {
		private String urlsearch = "";
		/**
		 * Built with the activity as its context, so the dialog belongs to this screen.
		 */
		private final ProgressDialog dialog = new ProgressDialog(PhotoPD.this);

		DownloadData(String urlDaftar) {
			urlsearch = urlDaftar;
		}

		@Override
		protected String doInBackground(Context... params) {
			try {
				HttpClient client = new DefaultHttpClient();
				HttpResponse response = client.execute(new HttpGet(urlsearch));
				BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				StringBuilder sb = new StringBuilder();
				String line = "";
				while ((line = rd.readLine()) != null) {
					// readLine drops line ends, so each one is put back.
					sb.append(line + "\n");
				}
				return sb.toString();
			} catch (IOException e) {
				// The toast has to be shown from the UI thread, not from doInBackground's worker
				// thread.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(PhotoPD.this, "The Server is down. Please wait for a while. The maintainance is possibly taking place. Thank you.", Toast.LENGTH_LONG).show();
					}
				});
				Log.i(getClass().getSimpleName(), "mainpage - error2: " + e.getMessage());
				// After cancel, AsyncTask calls onCancelled instead of onPostExecute, so the
				// "ERROR" text never reaches workOnJSON; onCancelled still dismisses the dialog.
				cancel(true);
				return "ERROR";
			} catch (Exception e) {
				Log.i(getClass().getSimpleName(), "mainpage - error3: " + e.getMessage());
				cancel(true);
				return "ERROR";
			}
		}

		@Override
		protected void onPreExecute() {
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
			dialog.dismiss();
			workOnJSON(hasil);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.d("Setting", "onKeyDown Called");
			Intent myIntent = new Intent(getApplicationContext(), MenuPD.class);
			startActivity(myIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
}
