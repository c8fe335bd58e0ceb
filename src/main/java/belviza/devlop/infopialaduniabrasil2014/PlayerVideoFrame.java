/*
 * Shows a list of videos found by a YouTube search, lets the user play one or save it as a
 * favourite, and serves ads. onCreateView reads the search key from the fragment arguments and
 * starts a DownloadData task, and the refresh button starts another. The task fetches the JSON
 * feed off the UI thread and passes the text to workOnJSON. workOnJSON fills three parallel lists
 * and binds thumbnails and titles to the ListView. The context menu reads those lists by row
 * position to open the player or write to the favourites store.
 */
package belviza.devlop.infopialaduniabrasil2014;

import belviza.devlop.imagethingy.ImageLoader;
import belviza.devlop.imagethingy.LazyAdapter;
import belviza.devlop.itemstandar.ToastAdListener;
import belviza.devlop.model.FavoritOperation;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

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

public class PlayerVideoFrame extends Fragment {
	// Google ADS
	private AdView adView;

	View view;
	ImageButton btnYoutube, btnRefresh;

	ListView lvVideo;
	LazyAdapter adapter;

	int idNegara = 1;
	String strAsal = "";
	String strKey = "";
	String strPlayer = "";

	// daftar video
	List<String> lstStrIdVideo = new ArrayList<String>();
	/**
	 * Together with the id list above, these lists are parallel: index i in each describes the
	 * same feed item and the same ListView row, so they must always be filled and cleared
	 * together.
	 */
	List<String> lstStrJudulVideo = new ArrayList<String>();
	List<String> lstStrThumbVideo = new ArrayList<String>();
	
	/**
	 * Appended to the feed URL before the search term, so every request asks for this month's
	 * results.
	 */
	String opsiHari = "&time=this_month";
	
	/**
	 * Built as "&q=" plus strKey once the arguments are read, e.g. strKey "neymar" gives
	 * "&q=neymar".
	 */
	String search = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Every later lookup and context call goes through this view, so it must be set before
		// isNetworkAvailable or DownloadData runs.
		view = inflater.inflate(R.layout.activity_daftarvideo, null);

		adView = (AdView) view.findViewById(R.id.adViewIklan);

		btnYoutube = (ImageButton) view.findViewById(R.id.btnYoutube);
		btnRefresh = (ImageButton) view.findViewById(R.id.btnRefresh);
		lvVideo = (ListView) view.findViewById(R.id.lvVideo);

		registerForContextMenu(lvVideo);

		// Assumes the fragment was created with arguments holding all four keys; a missing Bundle
		// would throw here.
		Bundle bundle = getArguments();
		idNegara = bundle.getInt("idNegara");
		strAsal	= bundle.getString("strAsal");
		strKey	= bundle.getString("strKey");
		strPlayer = bundle.getString("strPlayer");
		search = "&q="+strKey;

		registerForContextMenu(lvVideo);

		btnYoutube.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only strKey is appended, unencoded, so a key with spaces or '&' lands in the
				// query as it is.
				String strLinkWeb = "http://www.youtube.com/results?filters=year&lclk=year&search_query=" + strKey;
				
				// show website
				Intent myIntent = new Intent(v.getContext(), DetailWeb.class);
				myIntent.putExtra("strAsal", strAsal);
				myIntent.putExtra("idNegara", idNegara);
				myIntent.putExtra("strPlayer", strPlayer);
				myIntent.putExtra("strJudul", "");
				myIntent.putExtra("strLinkWeb", strLinkWeb);
				// The page is started first, then the host is closed: finished when it is a Player
				// activity, otherwise its back stack is popped.
				startActivity(myIntent);
				
				// Close this activity...
				if (getActivity() instanceof Player) {
					getActivity().finish();
				} else {
					getActivity().getFragmentManager().popBackStack();
				}  
				
			}
		});

		// Refresh daftar video
		btnRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Getting data dari internet
				if (isNetworkAvailable()) {
					// Same URL as the first load; each press starts a new task, whose results
					// replace the lists when it finishes.
					String urlVideo = "https://gdata.youtube.com/feeds/api/videos?v=2&alt=jsonc&max-results=50" + opsiHari + search;
					new DownloadData(urlVideo).execute(v.getContext());

					lvVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View itemView,
								int position, long id) {
						}
					});
				} else {
					// No Internet Access
					Toast.makeText(v.getContext(), R.string.noInet, Toast.LENGTH_LONG)
							.show();
				}
			}
		});

		// Update daftar video dari Web.
		if (isNetworkAvailable()) {
			// Initial load; with no WIFI or MOBILE connection only a toast is shown and the list
			// stays empty.
			String urlVideo = "https://gdata.youtube.com/feeds/api/videos?v=2&alt=jsonc&max-results=50" + opsiHari + search;
			new DownloadData(urlVideo).execute(view.getContext());
		} else {
			// No Internet Access
			Toast.makeText(view.getContext(), R.string.noInet, Toast.LENGTH_LONG).show();
		}

		// The ad loads on its own, independent of the video download.
		adView.setAdListener(new ToastAdListener(view.getContext()));
		adView.loadAd(new AdRequest.Builder().build());

		return view;

	}

	/**
	 * Parses a feed of the form
	 * {"data":{"items":[{"id":..,"title":..,"thumbnail":{"sqDefault":..}}]}}. Text that is not
	 * valid JSON fails before the lists are touched. If an item lacks a key, the lists keep the
	 * items read so far but the adapter is not replaced.
	 */
	public void workOnJSON(String hasil) {
		try {
			JSONObject json = new JSONObject(hasil);
			Log.i("makemachine", "Berhasil 1");
			JSONArray jsonArray = json.getJSONObject("data").getJSONArray(
					"items");

			// Clearing before the loop keeps the row positions equal to the new feed order rather
			// than appending after an older result.
			lstStrIdVideo.clear();
			lstStrJudulVideo.clear();
			lstStrThumbVideo.clear();
			
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				// data jadi.
				String idvideo = jsonObject.getString("id");
				String title = jsonObject.getString("title");
				String thumbUrl = jsonObject.getJSONObject("thumbnail")
						.getString("sqDefault");

				lstStrIdVideo.add(idvideo);
				lstStrJudulVideo.add(title);
				lstStrThumbVideo.add(thumbUrl);
			}

			ImageLoader.getInstance().init(view.getContext());
			// Only thumbnails and titles go to the adapter; ids stay in lstStrIdVideo and are
			// looked up by position.
			adapter = new LazyAdapter(this, lstStrThumbVideo, lstStrJudulVideo, null, false, false);
			lvVideo.setAdapter(adapter);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Returns true if any network reported as WIFI or MOBILE is connected; other network types are
	 * ignored.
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

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getActivity().getMenuInflater();
		inflater.inflate(R.menu.menu_context_daftarvideo, menu);

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// info.position is the row index and is used directly as the index into the three lists.
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
		int listPosition = info.position;
		String strIDVideo;
		String strJudulVideo;
		String strThumbVideo;

		switch (item.getItemId()) {
		// Menu klik item, menonton Video
		case R.id.mnuNonton:
			// Playing needs the id and title; the thumbnail is read only when saving a favourite.
			strIDVideo =  lstStrIdVideo.get(listPosition).toString();
			strJudulVideo = lstStrJudulVideo.get(listPosition).toString();
			
			// show video
			Intent myIntent = new Intent(view.getContext(), NontonVideo.class);
			myIntent.putExtra("strAsal", strAsal);
			myIntent.putExtra("idNegara", idNegara);
			myIntent.putExtra("strPlayer", strPlayer);
			myIntent.putExtra("strIDVideo", strIDVideo);
			myIntent.putExtra("strJudulVideo", strJudulVideo);
			// After starting the player, the host is closed in the same way as the YouTube button
			// does.
			startActivity(myIntent);
			
			// Close this activity...
			if (getActivity() instanceof Player) {
				getActivity().finish();
			} else {
				getActivity().getFragmentManager().popBackStack();
			}  
			return true;
		// Menu klik item, add to fave
		case R.id.mnuFave:
			strIDVideo =  lstStrIdVideo.get(listPosition).toString();
			strJudulVideo = lstStrJudulVideo.get(listPosition).toString();
			strThumbVideo = lstStrThumbVideo.get(listPosition).toString();

			// memasukkan data video ini ke Daftar Favorit
			saveDataVideo(strIDVideo, strJudulVideo, strThumbVideo);
			return true;

		default:
			return super.onContextItemSelected(item);
		}

	}

	/* save data video ke daftar fave... */
	private void saveDataVideo(String strIDVideo, String strJudulVideo,
			String strThumbVideo) {
		// Opens a store for the write and closes it at the end. isExistVideo opens and closes a
		// separate store for its lookup.
		FavoritOperation daftarFaves = new FavoritOperation(view.getContext());
		daftarFaves.open();

		if (isExistVideo(strIDVideo)) {
			Toast toast = Toast.makeText(view.getContext(), "Video: "
					+ strJudulVideo
					+ " sudah ada di dalam daftar Favorit Anda!",
					Toast.LENGTH_SHORT);
			toast.show();
		} else {
			daftarFaves.addFavorit(strJudulVideo, strThumbVideo, strIDVideo);
		}

		daftarFaves.close();
	}

	/*
	 * Check from the db if the data is already available or not based on the
	 * unique video key
	 */
	private boolean isExistVideo(String strIDVideo) {
		// Doubling quotes keeps the id inside the SQL literal, e.g. ab'c becomes video = 'ab''c'.
		Log.i(getClass().getSimpleName(), "request isExistVideo DaftarVideo.java ke db. IDVideo: "+strIDVideo);
		
		FavoritOperation daftarFaves = new FavoritOperation(view.getContext());
		daftarFaves.open();
		// quotes are doubled so the id stays inside the SQL string literal
		ArrayList<HashMap<String, String>> myFaveList = daftarFaves.getAllFavorites("video = '" + strIDVideo.replace("'", "''") + "'");
		daftarFaves.close();
		
		boolean isAdaBarangItu = false;
		
		// Any matching row, one or several, counts as already saved.
		if (myFaveList.size() > 0) {
			isAdaBarangItu = true;
		}
		
		return isAdaBarangItu;
	}

	/**
	 * Async Task class will populate the items from the server side to the
	 * listview
	 */
	protected class DownloadData extends AsyncTask<Context, Void, String> {

		private final HttpClient httpclient = new DefaultHttpClient();
		String BARLANG = "SUKSES"; // jika mengandung nilai selain "SUKSES",
									// pasti ERROR
		final HttpParams params = httpclient.getParams();
		private String urlsearch = "";
		/**
		 * Created with the fragment's view context, so a task must be constructed while the view
		 * exists.
		 */
		private final ProgressDialog dialog = new ProgressDialog(
				view.getContext());

		/**
		 * The full feed URL, including time filter and search term, is fixed per task.
		 */
		DownloadData(String urlDaftar) {
			urlsearch = urlDaftar;
		}

		@Override
		protected String doInBackground(Context... params) {
			// Returns the raw response text. After an exception it returns "ERROR" but has already
			// cancelled, so AsyncTask calls onCancelled instead of onPostExecute.
			String result;

			try {
				HttpClient client = new DefaultHttpClient();

				// Only spaces are encoded, e.g. "neymar jr" becomes "neymar%20jr"; other unsafe
				// characters are sent as they are.
				HttpUriRequest request = new HttpGet(urlsearch.replace(" ", "%20"));

				HttpResponse response = client.execute(request);
				BufferedReader rd = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent()));

				StringBuilder sb = new StringBuilder();

				String line = "";
				// A read error midway keeps the lines read so far, and that partial text is still
				// returned and parsed.
				try {
					while ((line = rd.readLine()) != null) {
						// Each line gets back its newline, so the returned text keeps the
						// response's line structure.
						sb.append(line + "\n");
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				result = sb.toString();

			} catch (IOException e) {
				// Toast must be shown on the UI thread
				view.post(new Runnable() {
					@Override
					public void run() {
						// Posted to the view because doInBackground runs off the UI thread, where
						// a Toast cannot be shown directly.
						Toast.makeText(
								view.getContext(),
								"The Server is down. Please wait for a while. The maintainance is possibly taking place. Thank you.",
								Toast.LENGTH_LONG).show();
					}
				});
				// BARLANG keeps the exception message in place of its default value, for the logs.
				BARLANG = e.getMessage();
				// if there is no response from server
				Log.i(getClass().getSimpleName(), "mainpage - error2: "
						+ e.getMessage() + " - " + BARLANG);
				cancel(true);
				result = "ERROR";
			} catch (Exception e) {
				BARLANG = e.getMessage();
				// if something wrong happens
				Log.i(getClass().getSimpleName(),
						"mainpage - error3: " + BARLANG);
				cancel(true);
				result = "ERROR";
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			Log.i("makemachine", "onPreExecute()");
			super.onPreExecute();
			// The dialog is shown before the download starts and is dismissed either in
			// onCancelled or in onPostExecute.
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
			try {
				// Dismiss errors are swallowed so the results are still parsed.
				dialog.dismiss();
			} catch (Exception ex) {
			}

			// set up adapter
			workOnJSON(hasil);
		}

	}

}
