/*
 * Shows a grid of Flickr photos for one country. onCreateView builds a tag search from the country
 * chosen by the idNegara argument and checks connectivity with isNetworkAvailable. If a connection
 * exists, it starts DownloadData, which fetches the response off the UI thread while a progress
 * dialog shows. onPostExecute passes the raw text to workOnJSON. That method strips the JSONP
 * wrapper, builds one image URL per photo into lstGambar and binds the list to the grid through
 * GridLazyAdapter. Tapping a cell opens FullFoto with the URL at that position, so lstGambar's
 * order must match the grid's positions.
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

public class NegaraPhotoFrame extends Fragment {

	/**
	 * Bundle key read in onCreateView. Callers must store an int here that is a valid index into
	 * R.array.daftarnegaraen, or the array lookup throws.
	 */
	public static final String ARG_ID_NEGARA = "idNegara";
	View view;
	GridView gridView;
	GridLazyAdapter adapter;
	/**
	 * The default 1 is overwritten from the arguments in onCreateView. The value is also forwarded
	 * to FullFoto so it knows which country to return to.
	 */
	int idNegara = 1;
	List<String> lstPesan = new ArrayList<String>();
	List<String> lstLink = new ArrayList<String>();
	/**
	 * Photo URLs filled by workOnJSON. The click handler indexes this list directly by grid
	 * position.
	 */
	List<String> lstGambar = new ArrayList<String>();
	private AdView adView;
	/**
	 * Ends in "tags=", so the country name and keyword are appended directly after it.
	 */
	String urlFr = "http://api.flickr.com/services/rest/?method=flickr.photos.search&api_key="
			+ "YOUR_FLICKR_API_KEY"
			+ "&format=json&tags=";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.activity_foto, null);

		adView = (AdView) view.findViewById(R.id.adViewIklan);

		// getArguments() must be non-null, so the fragment has to be created with a Bundle that
		// holds ARG_ID_NEGARA.
		idNegara = getArguments().getInt(ARG_ID_NEGARA);
		String[] negaraPD = getResources().getStringArray(
				R.array.daftarnegaraen);
		// The tag text keeps a raw space between country name and keyword. For names X and Y it
		// ends "&tags=X Y", and DownloadData later encodes that space as %20.
		String urlCari = urlFr + negaraPD[idNegara].toString() + " "
				+ getString(R.string.pdphotokey) + "";

		gridView = (GridView) view.findViewById(R.id.grid_view);
		Button button = (Button) view.findViewById(R.id.btnBack);

		// The download and the click listener are set up only when online. Offline, the grid stays
		// empty and only a toast appears.
		if (isNetworkAvailable()) {
			new DownloadData(urlCari).execute(view.getContext());

			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The position maps straight into lstGambar because the adapter was built from
					// that same list.
					String imgPath = lstGambar.get(position).toString();

					Intent myIntent = new Intent(view.getContext(),
							FullFoto.class);
					myIntent.putExtra("strAsal", "Negara");
					myIntent.putExtra("idNegara", idNegara);
					myIntent.putExtra("imgPath", imgPath);
					startActivity(myIntent);
					if (getActivity() instanceof Negara) {
						// Tutup activity Negara
						getActivity().finish();
					} else {
						// Kembali lewat back stack
						getActivity().getFragmentManager().popBackStack();
					}
				}
			});
		} else {
			Toast.makeText(view.getContext(), R.string.noInet, Toast.LENGTH_LONG)
					.show();
		}

		adView.setAdListener(new ToastAdListener(view.getContext()));
		adView.loadAd(new AdRequest.Builder().build());

		return view;
	}

	/**
	 * Returns true when any network whose type name equals WIFI or MOBILE, ignoring case, is
	 * connected. No other type is checked. It reads view, so it must run after onCreateView has
	 * inflated it.
	 */
	private boolean isNetworkAvailable() {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) view.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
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

	// Methods yang menangani hasil
	public void workOnJSON(String hasil) {
		// Hilangkan pembungkus jsonFlickrApi, dan simbol penutup parenthesis )
		hasil = hasil.replace("jsonFlickrApi({", "{").replace("})", "}");

		// Any failure here is only printed, so a malformed response leaves the user with no
		// message and no new adapter.
		try {
			// Buat sebuah objek JSON dari hasil yang diberikan oleh webservices
			// di atas
			JSONObject json = new JSONObject(hasil);

			// Baca/parse objek JSON kemudian masukkan ke dalam JSONArray
			// Hirearki format JSON dari object hingga array containing objects
			// { photos object{photo_object[ {object}, {object} ]}}
			JSONArray JsonArray_photo = json.getJSONObject("photos")
					.getJSONArray("photo");
			Log.i("Foto", "Berhasil XX");

			// Clearing before refilling keeps a repeated call from appending duplicates.
			lstGambar.clear();
			lstPesan.clear();
			for (int i = 0; i < JsonArray_photo.length(); i++) {
				// Loop melalui setiap hasil objek
				JSONObject FlickrPhoto = JsonArray_photo.getJSONObject(i);

				// Susun URL foto Flickr
				String urlFoto = "http://farm" + FlickrPhoto.getString("farm")
						+ ".static.flickr.com/" + FlickrPhoto.getString("server")
						+ "/" + FlickrPhoto.getString("id") + "_"
						+ FlickrPhoto.getString("secret") + ".jpg";

				// Masukkan data ke list untuk keperluan pembuatan Adapter untuk
				// list activity-nya
				lstGambar.add(urlFoto);
				// Adds one empty entry per photo so lstPesan stays the same length as lstGambar.
				// The title is only logged.
				lstPesan.add("");
				Log.i("Foto", "Berhasil 00, urlFoto = " + urlFoto);
				Log.i("Foto", "Berhasil 11, pesan = "
						+ FlickrPhoto.getString("title"));
			}

			// Inisialisasi ImageLoader
			GridImageLoader.getInstance().init(view.getContext());

			// A new adapter is built over lstGambar on every successful parse and replaces the
			// previous one on the grid.
			adapter = new GridLazyAdapter(this, lstGambar);

			// Set ke grid adapter
			gridView.setAdapter(adapter);

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Performs one HTTP GET for urlsearch on a worker thread and returns the whole body as text.
	 * The ProgressDialog is built from the fragment's view context when the task is constructed,
	 * so the task must be created after view is inflated. The dialog is shown in onPreExecute and
	 * dismissed in either onPostExecute or onCancelled.
	 */
	protected class DownloadData extends AsyncTask<Context, Void, String> {
		private final HttpClient httpclient = new DefaultHttpClient();
		String BARLANG = "SUKSES";
		final HttpParams params = httpclient.getParams();
		private String urlsearch = "http://api.flickr.com/services/rest/?method=flickr.photos.search&api_key=YOUR_FLICKR_API_KEY&format=json&tags=";
		private final ProgressDialog dialog = new ProgressDialog(
				view.getContext());

		DownloadData(String urlDaftar) {
			urlsearch = urlDaftar;
		}

		@Override
		protected String doInBackground(Context... params) {
			String Error = "";

			String response = null;

			try {
				HttpClient client = new DefaultHttpClient();
				// Spaces are the only characters encoded, so "tags=X Y" is sent as "tags=X%20Y".
				HttpUriRequest request = new HttpGet(urlsearch.replace(" ", "%20"));

				HttpResponse response2 = client.execute(request);

				BufferedReader rd = new BufferedReader(new InputStreamReader(
						response2.getEntity().getContent()));

				StringBuilder sb = new StringBuilder();
				// A read error partway through is only printed, and the text read so far is still
				// returned as the response.
				try {
					String line = "";
					while ((line = rd.readLine()) != null) {
						// readLine strips line breaks, so one newline is added back after each
						// line.
						sb.append(line + "\n");
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				response = sb.toString();

				return response;

			} catch (IOException e) {
				// Toast harus ditampilkan di UI thread
				view.post(new Runnable() {
					public void run() {
						Toast.makeText(
								view.getContext(),
								"The Server is down. Please wait for a while. The maintainance is possibly taking place. Thank you.",
								Toast.LENGTH_LONG).show();
					}
				});
				Error = e.getMessage();
				BARLANG = Error;
				Log.i(getClass().getSimpleName(),
						"mainpage - error2: " + e.getMessage() + " - " + Error);
				// cancel(true) makes AsyncTask call onCancelled instead of onPostExecute. The
				// "ERROR" string therefore never reaches workOnJSON, but the dialog is still
				// dismissed.
				cancel(true);
				return "ERROR";
			} catch (Exception e) {
				Error = e.getMessage();
				BARLANG = Error;

				Log.i(getClass().getSimpleName(), "mainpage - error3: " + Error);
				// Any other failure takes the same cancel path, but without a toast. One example
				// is HttpGet rejecting an invalid URI.
				cancel(true);
				return "ERROR";
			}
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
			// A failing dismiss is ignored so that workOnJSON still runs.
			try {
				dialog.dismiss();
			} catch (Exception e) {
				// nothing
			}

			Log.i("makemachine", "onPostExecute(): " + hasil);

			// Panggil methods muasalnya
			workOnJSON(hasil);
		}
	}

}
