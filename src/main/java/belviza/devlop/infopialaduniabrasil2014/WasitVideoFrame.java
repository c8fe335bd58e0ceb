/*
 * Lists videos matching the key from the fragment's arguments, taken from the YouTube GData v2
 * jsonc feed, at most 50 of them and limited to this month. onCreateView wires the buttons,
 * registers the list for a context menu and, when a connection exists, starts DownloadData at
 * once; the refresh button starts it again. DownloadData fetches the body off the UI thread and
 * passes it to workOnJSON, which fills three index-aligned lists of ids, titles and thumbnail URLs
 * and binds a LazyAdapter. A long press on a row opens a menu that reads those lists by row
 * position, either to play the video in NontonVideo or to save it to favorites through
 * FavoritOperation after a duplicate check.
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

public class WasitVideoFrame extends Fragment {
	View view;
	LazyAdapter adapter;
	
	/**
	 * The three lists run in parallel: the same index in each describes one video, and rows use
	 * that index too.
	 */
	List<String> lstStrIdVideo = new ArrayList<String>();
	List<String> lstStrJudulVideo = new ArrayList<String>();
	List<String> lstStrThumbVideo = new ArrayList<String>();
	
	ListView lvVideo;
	ImageButton btnYoutube, btnRefresh;
	/**
	 * opsiHari is the time filter; search holds the query parameter built from strKey in
	 * onCreateView.
	 */
	String opsiHari = "&time=this_month", search = "";
	
	String strKey = "";
	String strWasit = "";
	
	private AdView adView;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.activity_daftarvideo, null);
		
		//Register iklan
		adView = (AdView) view.findViewById(R.id.adViewIklan);
		btnYoutube = (ImageButton) view.findViewById(R.id.btnYoutube);
		btnRefresh = (ImageButton) view.findViewById(R.id.btnRefresh);
		lvVideo = (ListView) view.findViewById(R.id.lvVideo);
		
		//Menu konteks daftar video
		registerForContextMenu(lvVideo);

		// The fragment must be created with an arguments bundle; without one, getString is called
		// on null and throws.
		Bundle myInfo = getArguments();
		strKey = myInfo.getString("strKey");
		strWasit = myInfo.getString("strWasit");
		// For strKey "a b", search is "&q=a b"; the space becomes %20 in doInBackground.
		search = "&q="+strKey;
		
		//Menu konteks daftar video
		registerForContextMenu(lvVideo);
		
		btnYoutube.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// strKey is appended unencoded to this YouTube results URL, which is opened inside
				// DetailWeb.
				String strLinkWeb = "http://www.youtube.com/results?filters=year&lclk=year&search_query=" + strKey;
				
				Intent myIntent = new Intent(view.getContext(), DetailWeb.class);
				myIntent.putExtra("strAsal", "Wasit");
				myIntent.putExtra("strWasit", strWasit);
				myIntent.putExtra("strJudul", "");
				myIntent.putExtra("strLinkWeb", strLinkWeb);
				startActivity(myIntent);
				
				// When hosted by Wasit the activity is finished; any other host instead pops its
				// framework fragment back stack.
				if (getActivity() instanceof Wasit) {
					getActivity().finish();
				} else {
					getActivity().getFragmentManager().popBackStack();
				}
			}
		});
		
		
		btnRefresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(isNetworkAvailable()){
					// With strKey "abc" this is
					// ...videos?v=2&alt=jsonc&max-results=50&time=this_month&q=abc.
					String urlVideo = "https://gdata.youtube.com/feeds/api/videos?v=2&alt=jsonc&max-results=50"+opsiHari+search;
					new DownloadData(urlVideo).execute(view.getContext());
					lvVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						
						@Override
						public void onItemClick(AdapterView parent, View view,
								int position, long id) {
							
						}
					});
				} else {
					Toast.makeText(view.getContext(), R.string.noInet, Toast.LENGTH_LONG).show();
				}
			}
		});
		
		
		// The first load runs as soon as the view is built; without a connection only the toast is
		// shown and the list stays empty until a refresh succeeds.
		if(isNetworkAvailable()){
			String urlVideo = "https://gdata.youtube.com/feeds/api/videos?v=2&alt=jsonc&max-results=50"+opsiHari+search;
			new DownloadData(urlVideo).execute(view.getContext());
		} else {
			Toast.makeText(view.getContext(), R.string.noInet, Toast.LENGTH_LONG).show();
		}
		
		//Bikin listner iklan
		adView.setAdListener(new ToastAdListener(view.getContext()));
		//Tampilkan iklan
		adView.loadAd(new AdRequest.Builder().build());
		
		return view;
	}
	
	/**
	 * Each instance runs once; onCreateView and the refresh button create a new one per fetch.
	 */
	protected class DownloadData extends AsyncTask<Context, Void, String> {
	    private final HttpClient httpclient = new DefaultHttpClient();
	    String BARLANG = "SUKSES";
	    final HttpParams params = httpclient.getParams();
	    
	    private String urlsearch = "";
	    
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
	        
	        workOnJSON(hasil);
	    }
	}
	
	/**
	 * Expects {"data":{"items":[{"id":...,"title":...,"thumbnail":{"sqDefault":...}}]}}; a body
	 * without "data" or "items" throws JSONException, which is printed, and the list is not
	 * rebound.
	 */
	public void workOnJSON(String hasil){
		try{
			JSONObject json = new JSONObject(hasil);
			Log.i("makemachine","Berhasil 1");
			
			JSONObject jsonData = json.getJSONObject("data");
			JSONArray jsonArray = jsonData.getJSONArray("items");
			
			// Clearing all three lists together keeps their indexes aligned and stops a refresh
			// from appending duplicates.
			lstStrIdVideo.clear();
			lstStrJudulVideo.clear();
			lstStrThumbVideo.clear();
			
			for (int a = 0; a<jsonArray.length(); a++)
	        {
				JSONObject jsonObject = jsonArray.getJSONObject(a);
				String idvideo = jsonObject.getString("id");
				String title = jsonObject.getString("title");
				
				// Every item must have a thumbnail object with sqDefault, or parsing stops at that
				// item.
				JSONObject thumbnilJson = jsonObject.getJSONObject("thumbnail");
				String thumbUrl = thumbnilJson.getString("sqDefault");
				
				lstStrIdVideo.add(idvideo);
				lstStrJudulVideo.add(title);
				lstStrThumbVideo.add(thumbUrl);
	        }	
			
			// The loader is initialised with a context before the adapter that uses it is created.
			ImageLoader.getInstance().init(view.getContext());
			// The adapter gets the thumbnail and title lists, so the rows appear in the same order
			// as the three lists.
			adapter = new LazyAdapter(this, lstStrThumbVideo, lstStrJudulVideo, null, false, false);
			lvVideo.setAdapter(adapter);
		} catch(JSONException e){
			e.printStackTrace();
		}
	}
	
	@Override
    public void onDestroy() {
        super.onDestroy();
    }
	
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
	
	@Override 
    public void onCreateContextMenu(ContextMenu menu, View v, 
                                    ContextMenu.ContextMenuInfo menuInfo) {
                
        super.onCreateContextMenu(menu, v, menuInfo);
        
        // The same menu resource is used for every row.
        getActivity().getMenuInflater().inflate(R.menu.menu_context_daftarvideo, menu);
	}
	
	@Override 
    public boolean onContextItemSelected(MenuItem item) {
        boolean itemSelected;
        // info.position is the row index, and it matches the lists because the adapter was built
        // from them in the same order.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int menuPosition = info.position;
        
        switch(item.getItemId()) {
	        // Passes the video's id and title to NontonVideo, then leaves this screen the same way
	        // the other handlers do.
	        case R.id.mnuNonton:
	        	//Nonton
	        	String strIDVideo = lstStrIdVideo.get(menuPosition).toString();
            	String strJudulVideo = lstStrJudulVideo.get(menuPosition).toString();
            	
            	Intent myIntent = new Intent(view.getContext(), NontonVideo.class);
				myIntent.putExtra("strAsal", "Wasit");
				myIntent.putExtra("strWasit", strWasit);
				myIntent.putExtra("strIDVideo", strIDVideo);
				myIntent.putExtra("strJudulVideo", strJudulVideo);
				startActivity(myIntent);
				
				if (getActivity() instanceof Wasit) {
					getActivity().finish();
				} else {
					getActivity().getFragmentManager().popBackStack();
				}
				
                itemSelected = true;
	        break;
	        // Reads all three values for the row and hands them to saveDataVideo.
	        case R.id.mnuFave:
	        	//Simpan ke Fave
	        	String strIDVideo2 = lstStrIdVideo.get(menuPosition).toString();
            	String strJudulVideo2 = lstStrJudulVideo.get(menuPosition).toString();
            	String strThumbVideo2 = lstStrThumbVideo.get(menuPosition).toString();
            	
            	saveDataVideo(strIDVideo2, strJudulVideo2, strThumbVideo2);
                itemSelected = true;
	        break;
        	default:
        		// Items not handled here go to the superclass, whose result is returned.
        		itemSelected = super.onContextItemSelected(item);
        }

        return itemSelected;
	}
	
	/**
	 * Opens its own FavoritOperation and closes it at the end. isExistVideo opens and closes a
	 * separate one for the lookup, so a video already saved only triggers a toast and is not added
	 * a second time.
	 */
	private void saveDataVideo(String strIDVideo, String strJudulVideo, String strThumbVideo){
		FavoritOperation daftarFaves = new FavoritOperation(view.getContext());
		
		daftarFaves.open();
		
		if(isExistVideo(strIDVideo)){
			 Toast.makeText(view.getContext(), "Video: "+strJudulVideo+" sudah ada di dalam daftar Favorit Anda!", Toast.LENGTH_SHORT).show();
		}else{
			daftarFaves.addFavorit(strJudulVideo, strThumbVideo, strIDVideo);
		}

		daftarFaves.close();
	}
	
	/**
	 * Returns true when at least one favorite row has a video column equal to this id. For id ab'c
	 * the condition is video = 'ab''c'. The connection is closed before the result is checked.
	 */
	private boolean isExistVideo(String strIDVideo) {
		Log.i(getClass().getSimpleName(),"request isExistVideo DaftarVideo.java ke db. IDVideo: "+strIDVideo);
		FavoritOperation daftarFaves = new FavoritOperation(view.getContext());
		
		daftarFaves.open();
		
		//Escape tanda petik agar aman di dalam literal SQL
		ArrayList<HashMap<String, String>> myFaveList = daftarFaves.getAllFavorites("video = '" + strIDVideo.replace("'", "''") + "'");
		
		daftarFaves.close();
		
		boolean isAdaBarangItu = false;
		if (myFaveList.size() > 0){
			isAdaBarangItu = true;
		}

		return isAdaBarangItu;
	}

}
