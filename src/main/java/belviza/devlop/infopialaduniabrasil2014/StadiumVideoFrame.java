/*
 * Shows the videos for one stadium in a list, read from a JSON video feed. The search term is
 * built from that stadium's name in a string array plus a keyword resource. At creation, and on
 * each refresh press, a network check gates a DownloadData task, which fetches the feed off the UI
 * thread and hands the text to workOnJSON. workOnJSON refills three parallel lists and binds them
 * to the list view. The long-press menu reads those same lists by row position, either to open a
 * player screen or to save the video to favorites unless it is already there.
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
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

public class StadiumVideoFrame extends Fragment {

	/**
	 * The caller must supply arguments holding an int under this key, used as an index into the
	 * stadium name array.
	 */
	public static final String ARG_ID_STADIUM = "idStadium";
	int idStadium = 1;
	View view;
	/**
	 * These three lists are parallel: index i holds the id, title and thumbnail of the same video,
	 * and they are cleared and refilled together.
	 */
	List<String> lstStrIdVideo = new ArrayList<String>();
	List<String> lstStrJudulVideo = new ArrayList<String>();
	List<String> lstStrThumbVideo = new ArrayList<String>();
	/**
	 * Appended to every feed URL, ahead of the search part, to limit results to this month.
	 */
	String opsiHari = "&time=this_month";
	/**
	 * Set in onCreateView to "&q=" plus the stadium name, a space and the keyword; the space is
	 * encoded only at request time.
	 */
	String search = "";
	LazyAdapter adapter;
	
	ImageButton btnYoutube, btnRefresh;
	ListView lvVideo;
	private AdView adView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view is kept in a field because the network check, the download dialog, workOnJSON
		// and the favorites helpers all take their context from it, so none may run before this
		// line.
		view = inflater.inflate(R.layout.activity_daftarvideo, null);

		btnYoutube = (ImageButton) view.findViewById(R.id.btnYoutube);
		btnRefresh = (ImageButton) view.findViewById(R.id.btnRefresh);
		lvVideo = (ListView) view.findViewById(R.id.lvVideo);
		adView = (AdView) view.findViewById(R.id.adViewIklan);
		registerForContextMenu(lvVideo);

		idStadium = getArguments().getInt(ARG_ID_STADIUM);
        String[] stadiumPD = getResources().getStringArray(R.array.daftarstadium);

		// For a name "Maracana" and keyword "video" this gives "&q=Maracana video".
		search =  "&q="+stadiumPD[idStadium].toString()+" "+getString(R.string.pdvideokey);
		
		registerForContextMenu(lvVideo);

		btnYoutube.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Uses the same name and keyword as the feed query. After starting the web screen,
				// the host is closed: a Stadium activity finishes, any other host pops its back
				// stack.
				String strLinkWeb = "http://www.youtube.com/results?filters=year&lclk=year&search_query=" + stadiumPD[idStadium] + " " + getString(R.string.pdvideokey);
				Intent myIntent = new Intent(v.getContext(), DetailWeb.class);
				myIntent.putExtra("strAsal", "StadiumList");
				myIntent.putExtra("idStadium", idStadium);
				myIntent.putExtra("strJudul", "");
				myIntent.putExtra("strLinkWeb", strLinkWeb);
				startActivity(myIntent);
				if(getActivity() instanceof Stadium)
				{
					getActivity().finish();
				}else{
					getActivity().getFragmentManager().popBackStack();				
				}

			}
		});

		btnRefresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				if(isNetworkAvailable())
				{
					// Rebuilt from the same fields as the first load, e.g.
					// "...max-results=50&time=this_month&q=Maracana video".
					String urlVideo = "https://gdata.youtube.com/feeds/api/videos?v=2&alt=jsonc&max-results=50"+
							opsiHari+search;
		    		new DownloadData(urlVideo).execute(v.getContext());
		    		
					// The tap listener has an empty body, so watching and saving go only through
					// the long-press context menu.
					lvVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			    		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {                    	

			    		}
			    	});				
				}else{
	    			Toast.makeText(v.getContext(), R.string.noInet, Toast.LENGTH_LONG).show();
				}
			
				
			}
		});

		// Without Wi-Fi or mobile data only a toast is shown, and the lists stay empty until a
		// refresh succeeds.
		if(isNetworkAvailable())
		{
			String urlVideo = "https://gdata.youtube.com/feeds/api/videos?v=2&alt=jsonc&max-results=50"+
					opsiHari+search;
    		new DownloadData(urlVideo).execute(view.getContext());	
		}else{
			Toast.makeText(view.getContext(), R.string.noInet, Toast.LENGTH_LONG).show();
		}
	    
        // Iklan
		adView.setAdListener(new ToastAdListener(view.getContext()));
		adView.loadAd((new AdRequest.Builder()).build());

		return view;
	}

	/**
	 * Expects an object whose "data" holds an "items" array, each item with "id", "title" and
	 * "thumbnail.sqDefault". Input of "ERROR" or "" fails at the constructor and leaves the lists
	 * and adapter as they were. A bad item mid-loop leaves the lists partly refilled and the old
	 * adapter in place.
	 */
	public void workOnJSON(String hasil) {
		try {
			JSONObject json = new JSONObject(hasil);
			Log.i("makemachine", "Berhasil 1");

			JSONArray jsonArray = json.getJSONObject("data").getJSONArray("items");

			// Clearing first keeps a refresh from appending duplicates and keeps the three lists
			// index-aligned.
			lstStrIdVideo.clear();
			lstStrJudulVideo.clear();
			lstStrThumbVideo.clear();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String idvideo = jsonObject.getString("id");
				String title = jsonObject.getString("title");
				String thumbUrl = jsonObject.getJSONObject("thumbnail").getString("sqDefault");
				lstStrIdVideo.add(idvideo);
				lstStrJudulVideo.add(title);
				lstStrThumbVideo.add(thumbUrl);
			}
			// The image loader is set up before the adapter that shows the thumbnail URLs.
			ImageLoader.getInstance().init(view.getContext());
			adapter =new LazyAdapter(StadiumVideoFrame.this, lstStrThumbVideo, lstStrJudulVideo, null, false, false);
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
	 * One-shot task: the URL comes from the constructor and the Context argument is not read. The
	 * dialog is built from the fragment's view at construction, so the task must be created after
	 * onCreateView has inflated it.
	 */
	protected class DownloadData extends AsyncTask<Context, Void, String> {

		private final HttpClient httpclient = new DefaultHttpClient();
		/**
		 * Holds the message of the last exception caught in doInBackground, starting from the
		 * success text.
		 */
		String BARLANG = "SUKSES";
		final HttpParams params = httpclient.getParams();

		private String urlsearch = "";
		private final ProgressDialog dialog = new ProgressDialog(view.getContext());

		// constructor
		DownloadData(String urlDaftar) {
			urlsearch = urlDaftar;
		}

		@Override
		protected String doInBackground(Context... params) {

			String result = "";
			String line = "";

			try {
				HttpClient client = new DefaultHttpClient();
				// Only spaces are encoded, so "q=Maracana video" becomes "q=Maracana%20video".
				// Other characters pass through unchanged.
				HttpUriRequest request = new HttpGet(urlsearch.replace(" ", "%20"));
				HttpResponse response = client.execute(request);
				BufferedReader rd = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent()));
				StringBuilder sb = new StringBuilder();

				try {
					// Lines are re-joined with "\n", which does not affect JSON parsing.
					while ((line = rd.readLine()) != null) {
						sb.append(line + "\n");
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				result = sb.toString();
				
			} catch (IOException e) {
				// On failure the task cancels itself and returns "ERROR". A cancelled AsyncTask
				// runs onCancelled instead of onPostExecute, so the dialog is dismissed and
				// workOnJSON is not called.
				Toast.makeText(
						view.getContext(),
						"The Server is down. Please wait for a while. The maintainance is possibly taking place. Thank you.",
						Toast.LENGTH_LONG).show();
				String Error = "";
				Error = e.getMessage();
				BARLANG = Error;
				Log.i(this.getClass().getSimpleName(), "mainpage - error2: "+e.getMessage()+" - "+Error);
				this.cancel(true);
				result = "ERROR";
			} catch (Exception e) {
				String Error = "";
				Error = e.getMessage();
				BARLANG = Error;
				Log.i(this.getClass().getSimpleName(), "mainpage - error3: "+Error);
				this.cancel(true);
				result = "ERROR";
			}

			return result;
		}

		@Override
		protected void onPreExecute() {
			Log.i("makemachine", "onPreExecute()");
			super.onPreExecute();
	        
		    // Shown on the UI thread before the fetch starts; onCancelled or onPostExecute
		    // dismisses it.
		    this.dialog.setMessage("Hi. Please wait a moment....");
		    this.dialog.show();
		}

		@Override
		protected void onCancelled() {
			dialog.dismiss();
		}

		@Override
		protected void onPostExecute(final String hasil) {
			super.onPostExecute(hasil);

			// A failed dismiss is ignored so that the result is still parsed.
			try {
				dialog.dismiss();
			} catch (Exception e) {
				// do nothing
			}

			workOnJSON(hasil);
		}

	}

	/**
	 * Returns true if any network whose type name is WIFI or MOBILE (case-insensitive) is
	 * connected; other types are ignored.
	 */
	private boolean isNetworkAvailable() 
    {
		boolean result = false;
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

		if(haveConnectedWifi || haveConnectedMobile)
		{
			result = true;
		}
		
		return result;
    }
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
	                                ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// This menu opens on a long press of lvVideo, which onCreateView registered.
		MenuInflater inflater= getActivity().getMenuInflater();
	    inflater.inflate(R.menu.menu_context_daftarvideo, menu);
	}	
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// ambil position
	    AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	    // The row position indexes the parallel lists directly; this holds because the adapter was
	    // built from those same lists.
	    int position = acmi.position;
		boolean result = false;
		
		switch (item.getItemId()) {
			// Passes the id and title to the player screen, then closes the host the same way the
			// web button does.
			case R.id.mnuNonton:
				
				String strIDVideo = lstStrIdVideo.get(position).toString();
				String strJudulVideo = lstStrJudulVideo.get(position).toString();
				
				Intent myIntent = new Intent(view.getContext(), NontonVideo.class);
				myIntent.putExtra("strAsal", "StadiumList");
				myIntent.putExtra("idStadium", idStadium);
				myIntent.putExtra("strIDVideo", strIDVideo);
				myIntent.putExtra("strJudulVideo", strJudulVideo);
				startActivity(myIntent);
				if(getActivity() instanceof Stadium)
				{
					getActivity().finish();
				}else{
					getActivity().getFragmentManager().popBackStack();				
				}
				
				result = true;
				break;
			case R.id.mnuFave:
				
				strIDVideo = lstStrIdVideo.get(position).toString();
				strJudulVideo = lstStrJudulVideo.get(position).toString();
				String strThumbVideo = lstStrThumbVideo.get(position).toString();
				
				// Stores the row's id, title and thumbnail URL.
				saveDataVideo(strIDVideo, strJudulVideo, strThumbVideo );
				
				result = true;
				break;
				
		default:
			result = super.onContextItemSelected(item);
			break;
		}
		return result;
	}	

	/**
	 * Opens one favorites handle, checks for the id through isExistVideo (which opens and closes
	 * its own handle), then adds the video or shows a toast, and closes the first handle.
	 */
	private void saveDataVideo(String strIDVideo,String strJudulVideo,String strThumbVideo) {
        FavoritOperation daftarFaves = new FavoritOperation(view.getContext()); 
        daftarFaves.open();
        
		if(isExistVideo(strIDVideo)){
			Toast.makeText(view.getContext(), "Video: "+strJudulVideo+" sudah ada di dalam daftar Favorit Anda!", Toast.LENGTH_SHORT).show();
		}else{
	        // Arguments go title, thumbnail, id, not the order this method receives them.
	        daftarFaves.addFavorit(strJudulVideo, strThumbVideo ,strIDVideo);			
		}

        daftarFaves.close();
		
	}

	private boolean isExistVideo(String strIDVideo){
		
		Log.i(this.getClass().getSimpleName(),"request isExistVideo DaftarVideo.java ke db. IDVideo: "+strIDVideo);
		FavoritOperation daftarFaves = new FavoritOperation(view.getContext()); 
		daftarFaves.open();
		
		// escape single quotes so the id cannot break out of the SQL literal
		String strIDAman = strIDVideo == null ? null : strIDVideo.replace("'", "''");
		// For id "a'b" the selection becomes "video = 'a''b'".
		ArrayList<HashMap<String, String>>  myFaveList =  daftarFaves.getAllFavorites("video = '"+strIDAman+"'");
		daftarFaves.close();

	    boolean isAdaBarangItu = false;
	    // Any matching row counts, so an id stored twice still reads as present.
	    if(myFaveList.size()>0){isAdaBarangItu=true;}

		return isAdaBarangItu;
		
	}	
	
}
