/*
 * Fetches a list of videos matching a keyword from a JSON web feed, shows them with thumbnails in
 * a list, and lets the user watch or save each one through a long-press menu. onCreateView reads
 * the keyword and match detail from the fragment arguments, builds the query URL and starts a
 * DownloadData task, which runs the HTTP GET off the UI thread and hands the body to workOnJSON.
 * workOnJSON refills three parallel lists of ids, titles and thumbnail URLs, and the context-menu
 * handlers index into them by the pressed row's position. Favorites go through FavoritOperation
 * after a duplicate check by video id.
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

public class MatchDetailVideoFrame extends Fragment{
	
	View view;
	LazyAdapter adapter;
	ImageButton btnYoutube, btnRefresh;
	ListView lvVideo;
	private AdView adView;
	/**
	 * Both defaults are replaced in onCreateView by the "strKeyword" and "detailMatch" arguments.
	 */
	String strKeyword = "World Cup 2014";
	String detailMatch = "World Cup 2014";
	/**
	 * Parallel lists: index i in each one describes the same video, so the context-menu lookups
	 * rely on them having equal length and order.
	 */
	List<String> lstStrIdVideo = new ArrayList<String>();
    List<String> lstStrJudulVideo = new ArrayList<String>();
    List<String> lstStrThumbVideo = new ArrayList<String>();
	/**
	 * Both strings are appended to the feed URL; for the keyword "Brazil vs Croatia", search
	 * becomes "&q=Brazil vs Croatia", and its spaces are turned into %20 in doInBackground.
	 */
	String opsiHari = "&time=this_month";
	String search = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_daftarvideo,null);

		adView = (AdView) view.findViewById(R.id.adViewIklan);
		btnYoutube = (ImageButton) view.findViewById(R.id.btnYoutube);
		btnRefresh = (ImageButton) view.findViewById(R.id.btnRefresh);
		lvVideo = (ListView) view.findViewById(R.id.lvVideo);
		registerForContextMenu(lvVideo);
		
		// getArguments() must return a Bundle here, so the fragment has to be created with its
		// arguments already set.
		strKeyword = getArguments().getString("strKeyword");
		detailMatch = getArguments().getString("detailMatch");
		search = "&q="+strKeyword;
		registerForContextMenu(lvVideo);
		
		btnYoutube.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// After DetailWeb starts, the host is finished when it is a MatchDetail; otherwise
				// the fragment back stack is popped.
				String strLinkWeb = "http://www.youtube.com/results?filters=year&lclk=year&search_query=" + strKeyword;
				Intent myIntent = new Intent(view.getContext(), DetailWeb.class);
				myIntent.putExtra("strAsal", "MatchDetail");
				myIntent.putExtra("detailMatch", detailMatch);
				myIntent.putExtra("strJudul", "");
				myIntent.putExtra("strLinkWeb", strLinkWeb);
				startActivity(myIntent);
				//Finish atau Back ke main/previous page
				if (getActivity() instanceof MatchDetail)
					getActivity().finish();
				else
					getActivity().getFragmentManager().popBackStack();
			}
		});
		
		btnRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (isNetworkAvailable()) {
					// A new DownloadData is built on each refresh because an AsyncTask instance
					// can be executed only once.
					String urlVideo = "https://gdata.youtube.com/feeds/api/videos?v=2&alt=jsonc&max-results=50"+opsiHari+search;
					new DownloadData(urlVideo).execute(view.getContext());
					
					lvVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView parent, View view, int position, long id) {
						}
					});
				}
				else
					Toast.makeText(view.getContext(), R.string.noInet, Toast.LENGTH_LONG).show();
			}
		});
		
		// The initial load runs as soon as the view is built; with no Wi-Fi or mobile connection,
		// only a toast is shown and the list stays empty.
		if (isNetworkAvailable()) {
			String urlVideo = "https://gdata.youtube.com/feeds/api/videos?v=2&alt=jsonc&max-results=50"+opsiHari+search;
			Log.d("urlVideo MatchDetailVideoFrame", urlVideo);
			new DownloadData(urlVideo).execute(view.getContext());
		}
		else
			Toast.makeText(view.getContext(), R.string.noInet, Toast.LENGTH_LONG).show();
		
		adView.setAdListener(new ToastAdListener(view.getContext()));
        AdRequest adRequestInter = new AdRequest.Builder().build();
        adView.loadAd(adRequestInter);
		return view;
	}

	/**
	 * Expects an object whose "data" holds an "items" array, where each item has "id", "title" and
	 * "thumbnail.sqDefault". A missing key or unparsable text, including an empty body, throws
	 * JSONException, which is only printed; the lists may then be partly refilled while the old
	 * adapter stays in place.
	 */
	public void workOnJSON(String hasil) {
		try {
			JSONObject json = new JSONObject(hasil);
			Log.i("makemachine", "Berhasil 1");
			
			JSONObject jsonobj = json.getJSONObject("data");
            JSONArray jsonArray = jsonobj.getJSONArray("items");

            // The lists are cleared first so that repeated refreshes replace the rows instead of
            // appending to them.
            lstStrIdVideo.clear();
            lstStrJudulVideo.clear();
            lstStrThumbVideo.clear();
            
            for(int i=0; i<jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String idvideo = jsonObject.getString("id");
                String title = jsonObject.getString("title");
                String thumbUrl = jsonObject.getJSONObject("thumbnail").getString("sqDefault");
                lstStrIdVideo.add(idvideo);
                lstStrJudulVideo.add(title);
                lstStrThumbVideo.add(thumbUrl);
            }
            // The image loader is initialised with the view's context before the adapter that
            // shows the thumbnails is built.
            ImageLoader.getInstance().init(view.getContext());
            adapter=new LazyAdapter(MatchDetailVideoFrame.this, lstStrThumbVideo, lstStrJudulVideo, null, false, false);
            lvVideo.setAdapter(adapter);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The ProgressDialog field is created from view's context when the task is constructed, so a
	 * task must only be made after onCreateView has set view.
	 */
	protected class DownloadData extends AsyncTask<Context, Void, String> {
		private final HttpClient httpclient = new DefaultHttpClient();
		/**
		 * Holds "SUKSES" until a failure in doInBackground replaces it with the exception message.
		 */
		String BARLANG = "SUKSES";
		final HttpParams params = httpclient.getParams();
		private String urlsearch = "";
		private final ProgressDialog dialog = new ProgressDialog(view.getContext());
		
		DownloadData(String urlDaftar){
			urlsearch = urlDaftar;
		}
		
        /**
         * Reads its URL from urlsearch rather than from the Context arguments, and returns the
         * whole response body with each line ending in "\n".
         */
        protected String doInBackground(Context... urls) {
        	String result = "";
            try {
				final HttpClient client = new DefaultHttpClient();
				// Only spaces are percent-encoded; any other character in the keyword goes into
				// the request unchanged.
				final HttpUriRequest request = new HttpGet(urlsearch.replace(" ", "%20"));

				final HttpResponse response = client.execute(request);
						
				BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				
				StringBuilder sb = new StringBuilder();
				// If reading fails partway through, the lines read so far are kept and returned as
				// the result.
				try {
				String line;
				while ( (line = rd.readLine() ) != null)
				sb.append(line+"\n");
				} catch (IOException e) {
					e.printStackTrace();
				}
				result = sb.toString();
			} catch (IOException e) {	//	No Network	--> No Internet 
				// Toasts must be shown on the UI thread
				view.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(view.getContext(), "The Server is down. Please wait for a while. The maintainance is possibly taking place. Thank you.", Toast.LENGTH_LONG).show();
					}
				});
            	// After the toast, the task cancels itself, so onCancelled dismisses the dialog
            	// and onPostExecute does not run.
            	String Error = e.getMessage();
            	BARLANG = Error;
            	Log.i(getClass().getSimpleName(), "mainpage - error2: " + e.getMessage() + " - "  + Error);
            	this.cancel(true);
            	return "ERROR";
			} catch (Exception e) {
            	String Error = e.getMessage();
            	BARLANG = Error;
            	Log.i(getClass().getSimpleName(), "mainpage - error3: " + Error);
            	this.cancel(true);
            	return "ERROR";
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

        protected void onPostExecute(String hasil) {
            super.onPostExecute(hasil);
            // Any error while dismissing is swallowed so that the result is still parsed.
            try {
    			dialog.dismiss();
            } 
		    catch (Exception e) 
		    {
		    }
            workOnJSON(hasil);
        }
        
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Returns true when at least one network whose type name is WIFI or MOBILE is connected;
	 * connections of any other type do not count.
	 */
	private boolean isNetworkAvailable() {
	    ConnectivityManager cm = (ConnectivityManager) view.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo[] netInfo = cm.getAllNetworkInfo();
	    boolean haveConnectedWifi = false;
	    boolean haveConnectedMobile = false;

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
	
	/**
	 * Builds the long-press menu for lvVideo, which was registered in onCreateView.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getActivity().getMenuInflater();
		inflater.inflate(R.menu.menu_context_daftarvideo, menu);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean jawaban = false;
		// The pressed row's index in lvVideo is also its index in the three parallel lists.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		int position = info.position;
		String strIDVideo, strJudulVideo, strThumbVideo;
		
		switch (item.getItemId()) {
		// Opens NontonVideo with the video's id and title, then closes or pops the host in the
		// same way as the YouTube button.
		case R.id.mnuNonton:
			strIDVideo = lstStrIdVideo.get(position).toString();
			strJudulVideo = lstStrJudulVideo.get(position).toString();
			Intent myIntent = new Intent(view.getContext(), NontonVideo.class);
			myIntent.putExtra("strAsal", "MatchDetail");
			myIntent.putExtra("detailMatch", detailMatch);
			myIntent.putExtra("strIDVideo", strIDVideo);
			myIntent.putExtra("strJudulVideo", strJudulVideo);

			startActivity(myIntent);
			//Finish atau Back ke main/previous page
			if (getActivity() instanceof MatchDetail)
				getActivity().finish();
			else
				getActivity().getFragmentManager().popBackStack();
			jawaban = true;
			break;
		// Saves the pressed video; if its id is already stored, only a toast is shown.
		case R.id.mnuFave:
			strIDVideo = lstStrIdVideo.get(position).toString();
			strJudulVideo = lstStrJudulVideo.get(position).toString();
			strThumbVideo = lstStrThumbVideo.get(position).toString();
			saveDataVideo(strIDVideo, strJudulVideo, strThumbVideo);
			jawaban = true;
			break;
		default:
			// Any other menu item is left to the superclass.
			jawaban = super.onContextItemSelected(item);
			break;
		}
		return jawaban;
	}
	
	/**
	 * Opens a FavoritOperation for the insert; isExistVideo opens and closes a separate one of its
	 * own for the lookup, and this one is closed after either branch.
	 */
	private void saveDataVideo(String strIDVideo, String strJudulVideo, String strThumbVideo) {
		FavoritOperation daftarFaves = new FavoritOperation(view.getContext());
		daftarFaves.open();
		
		if (isExistVideo(strIDVideo)) 
			Toast.makeText(view.getContext(), "Video: "+strJudulVideo+" sudah ada di dalam daftar Favorit Anda!", Toast.LENGTH_SHORT).show();
		else
			daftarFaves.addFavorit(strJudulVideo, strThumbVideo, strIDVideo);
		
		daftarFaves.close();
	}
	
	/**
	 * Builds the filter video = '<id>' for getAllFavorites and returns true when at least one row
	 * matches; for example, the id ab'c becomes video = 'ab''c'.
	 */
	private boolean isExistVideo(String strIDVideo) {
		Log.i(getClass().getSimpleName(), "request isExistVideo DaftarVideo.java ke db. IDVideo: "+strIDVideo);
		FavoritOperation daftarFaves = new FavoritOperation(view.getContext());
		daftarFaves.open();
		
		// escape single quotes so the id cannot break out of the SQL literal
		String safeIDVideo = strIDVideo == null ? null : strIDVideo.replace("'", "''");
		ArrayList<HashMap<String, String>> myFaveList = daftarFaves.getAllFavorites("video = '"+safeIDVideo+"'");
		daftarFaves.close();
		
		boolean isAdaBarangItu = false;
		if (myFaveList.size() > 0)
			isAdaBarangItu = true;
		
		return isAdaBarangItu;		
	}
}
