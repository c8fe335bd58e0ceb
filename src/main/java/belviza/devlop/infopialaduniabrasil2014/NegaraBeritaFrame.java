/*
 * Shows a list of news headlines for one country, taken from a Google News RSS search.
 * onCreateView reads the country index from the fragment arguments and builds the feed URL from
 * that country's entry in a string array plus a keyword string. When Wi-Fi or mobile data is
 * connected, it starts DownloadData, and the refresh button repeats that. DownloadData fetches the
 * feed text off the UI thread and passes it to workOnRSSFeed. That method fills two parallel
 * lists: title/info maps bound to the ListView, and article links looked up by row position when a
 * row is tapped.
 */
package belviza.devlop.infopialaduniabrasil2014;

import belviza.devlop.imagethingy.LazyAdapter;
import belviza.devlop.itemstandar.ToastAdListener;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class NegaraBeritaFrame extends Fragment{
	
	/**
	 * Argument key for the country index; the fragment must be created with an arguments bundle,
	 * because onCreateView reads it without a null check.
	 */
	public static final String ARG_ID_NEGARA = "idNegara";
	int idNegara = 1;
	ListView lvBerita;
	ImageButton btnRefresh, btnGoogle;
	View view;
	LazyAdapter adapter;
    
	//bagian untuk terhubung ke RSS google news
	List<String> lstLink = new ArrayList<String>();			//bagian untuk menyimpan data link
	/**
	 * Row i of the list view comes from this list, while its click reads lstLink at index i, so
	 * workOnRSSFeed adds to both lists once per item.
	 */
	ArrayList<HashMap<String, String>> strBeritaGoogle = new ArrayList<HashMap<String, String>>();		//untuk menyimapn data hasil rss google
	String urlGoogle = "";		//untuk menyimpan url RSS tersebut
	
	//bagian untuk tempat iklan
	private AdView adView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_daftarberita, null);
        
        adView =  (AdView) view.findViewById(R.id.adViewIklan); //inisialisasi iklan dengan object pada layout
        
        // The index selects an entry of R.array.daftarnegara, so it must be below that array's
        // length.
        idNegara = getArguments().getInt(ARG_ID_NEGARA);
        btnGoogle = (ImageButton) view.findViewById(R.id.btnGoogle);
        btnRefresh = (ImageButton) view.findViewById(R.id.btnRefresh);
        lvBerita = (ListView) view.findViewById(R.id.lvBerita);
        
        String[] negaraPD = getResources().getStringArray(R.array.daftarnegara);
        // With array entry "X" and keyword "Y", the query part becomes q=X+Y; any spaces inside
        // them are turned into %20 later in doInBackground.
        urlGoogle = "https://news.google.com/news/feeds?pz=1&cf=all&ned=us&hl=en&output=rss&q="+negaraPD[idNegara].toString()+"+"+getString(R.string.pdberitakey);
        
        //bagian mempersiapkan event dari tombol google untuk RSS
        btnGoogle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				String[] negaraPD = getResources().getStringArray(R.array.daftarnegara);
				// This button opens the raw search feed URL in DetailWeb rather than a parsed
				// article link.
				String strLinkWeb = "https://news.google.com/news/feeds?pz=1&cf=all&ned=us&hl=en&output=rss&q="+negaraPD[idNegara].toString()+"+"+getString(R.string.pdberitakey);
				
				Intent myIntent = new Intent(view.getContext(), DetailWeb.class);
				myIntent.putExtra("strAsal", "Negara");
				myIntent.putExtra("idNegara", idNegara);
				myIntent.putExtra("strJudul", "Berita");
        		myIntent.putExtra("strLinkWeb", strLinkWeb);
        		startActivity(myIntent);
	        	
        		// After launching DetailWeb, a Negara host activity is finished; any other host
        		// only pops its fragment back stack.
        		if(getActivity() instanceof Negara) getActivity().finish();
		        else getActivity().getFragmentManager().popBackStack();
			}
		});
        btnRefresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Each refresh starts a new download and sets the row listener again, replacing
				// the previous listener with an identical one.
				if (isNetworkAvailable()) {
		            //download data RSS
	        		new DownloadData(urlGoogle).execute(view.getContext());    
			        
			        //bagian event listener pada list view
			        lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					    @Override
					    public void onItemClick(AdapterView parentAdapter, View view, int position, long id) {
					    	String strLinkWeb = lstLink.get(position).toString();
					    	
					    	Intent myIntent = new Intent(view.getContext(), DetailWeb.class);
					    	myIntent.putExtra("strAsal", "Negara");
					    	myIntent.putExtra("idNegara", idNegara);
					    	myIntent.putExtra("strJudul", "Berita");
				    		myIntent.putExtra("strLinkWeb", strLinkWeb);
				    		startActivity(myIntent);
				        	
				    		if(getActivity() instanceof Negara) getActivity().finish();
					        else getActivity().getFragmentManager().popBackStack();
					    }
					});
				
		        } else {
		        	Toast.makeText(view.getContext(), R.string.noInet, Toast.LENGTH_LONG).show();
		        }
			}
		});
        // First load happens as soon as the view is created; without a connection the list stays
        // empty and only a toast is shown.
        if (isNetworkAvailable()) {
            //download data RSS
    		new DownloadData(urlGoogle).execute(view.getContext());    
	        
	        //bagian event listener pada list view
	        lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			    @Override
			    public void onItemClick(AdapterView parentAdapter, View view, int position, long id) {
			    	// The position indexes lstLink, which is valid only while the links stay
			    	// aligned with the rows built from strBeritaGoogle.
			    	String strLinkWeb = lstLink.get(position).toString();
			    	Log.d("strLinkWeb", strLinkWeb);
			    	
			    	Intent myIntent = new Intent(view.getContext(), DetailWeb.class);
			    	myIntent.putExtra("strAsal", "Negara");
			    	myIntent.putExtra("idNegara", idNegara);
			    	myIntent.putExtra("strJudul", "Berita");
		    		myIntent.putExtra("strLinkWeb", strLinkWeb);
		    		startActivity(myIntent);
		        	
		    		if(getActivity() instanceof Negara) getActivity().finish();
			        else getActivity().getFragmentManager().popBackStack();
			    }
			});
        } else {
        	Toast.makeText(view.getContext(), R.string.noInet, Toast.LENGTH_LONG).show();
        }
                
      //bagian untuk menyiapkan pembuatan iklan
		adView.setAdListener(new ToastAdListener(view.getContext()));
		
		//bagian membuat iklan
		AdRequest adRequest = new AdRequest.Builder().build();
		// The ad is requested whether or not the network check above passed.
		adView.loadAd(adRequest);
		
				
		return view;
	}
	
    /**
     * Downloads the feed body as one string. Its ProgressDialog is built from the fragment's view
     * at construction, so an instance can only be made after onCreateView has set view.
     */
    protected class DownloadData extends AsyncTask<Context, Void, String> {
    	private final HttpClient httpclient = new DefaultHttpClient();
		/**
		 * Starts as "SUKSES" and is overwritten with the exception message when the download
		 * fails.
		 */
		String BARLANG = "SUKSES";
		final HttpParams params = httpclient.getParams();
			 	 
		private final ProgressDialog dialog = new ProgressDialog(view.getContext());
		private String urlsearch = "https://news.google.com/news/feeds?pz=1&cf=all&ned=us&hl=en&output=rss&q=";
		
		DownloadData(String urlDaftar) { 
			 urlsearch = urlDaftar;
		}
		
		@Override
		protected String doInBackground(Context... params) {	
			String s = "";
			try {
				HttpClient client = new DefaultHttpClient();
				// Spaces in a country name or keyword would make the URL invalid, so they are
				// encoded before the request.
				HttpUriRequest request = new HttpGet(urlsearch.replace(" ", "%20"));
				HttpResponse response = client.execute(request);
				BufferedReader rd = new BufferedReader
				  (new InputStreamReader(response.getEntity().getContent()));
				String line = "";
				StringBuilder sb = new StringBuilder();
				try {
					// Lines are rejoined with newlines so the whole document is in memory before
					// parsing. A read error midway keeps what was read so far.
					while((line = rd.readLine()) != null) {
						sb.append(line + "\n");
					}
				} catch (IOException e) {
					e.printStackTrace();
				}		 		
				
				s = sb.toString();
			        	  	    
			} catch (IOException e) { 
			  	  //Toast harus ditampilkan di thread UI
			  	  new Handler(Looper.getMainLooper()).post(new Runnable() {
			  	  	@Override
			  	  	public void run() {
			  	  		Toast.makeText(view.getContext(), "The Server is down. Please wait for a while. The maintainance is possibly taking place. Thank you.", Toast.LENGTH_LONG).show();
			  	  	}
			  	  });
			  	  String Error = e.getMessage();
			  	  BARLANG = Error;
			  	  Log.i(this.getClass().getSimpleName(), "mainpage - error2: "+e.getMessage()+" - "+Error);
			  	  // After cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so
			  	  // the "ERROR" string is never parsed and the dialog is dismissed there.
			  	  cancel(true);
			  	  s = "ERROR";
			} 
			catch (Exception e) {
				// Non-IO failures, such as a malformed URL from HttpGet, are only logged, with no
				// toast shown.
				String Error = e.getMessage();
			  	BARLANG = Error;
			  	Log.i(this.getClass().getSimpleName(), "mainpage - error3: "+Error); //display the error...
			  	cancel(true);
			  	s = "ERROR";
			}
			
			return s;
		} 
		    
		@Override
		protected void onPreExecute() {
			Log.i("makemachine", "onPreExecute()");
			super.onPreExecute();
			//update the UI immediately after the task is executed
			this.dialog.setMessage("Hi. Please wait a moment....");
			this.dialog.show();
			  
		}
	     
		@Override
		protected void onPostExecute(String hasil) {
			super.onPostExecute(hasil);
			// The dialog closes before parsing, and parsing then runs on the UI thread.
			dialog.dismiss();
			
			workOnRSSFeed(hasil);
			
			
		}

		@Override
		protected void onCancelled() {
			// Needed because onPostExecute is skipped after cancellation, which would otherwise
			// leave the dialog open.
			dialog.dismiss();
		}
    }
    
/**
 * Parses RSS text with a pull parser and rebuilds the list view. Only title, link and pubDate tags
 * inside an item are used; anything outside item elements, such as the channel title, is skipped
 * because insideItem is false there.
 */
public void workOnRSSFeed (String hasil) {		
		
		boolean insideItem = false;
        try {
        	
        	StringReader srHasil = new StringReader(hasil);	//untuk menambili informasi dan memecahnya
        	int eventType;
        	String sumber = "";
        	
        	// A new map is created at each opening item tag and added to the list at its closing
        	// tag.
        	HashMap<String, String> temp = null;
        	
            // Get a XmlPullParserFactory instance.
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            
            Log.i("Cherrybelle", "Berhasil 1");
            
            factory.setNamespaceAware(false);
            
            Log.i("Cherrybelle", "Berhasil 2");

            // Get a new instance of XmlPullParser from the factory.
            XmlPullParser xpp = factory.newPullParser();
				
            Log.i("Cherrybelle", "Berhasil 3");
            
            // specify the Reader object as the input.
            xpp.setInput(srHasil);
            Log.i("Cherrybelle", "Berhasil 4");
            
            // obtain the current event, and continue processing the document until it is finished. 
            eventType = xpp.getEventType();
            
            Log.i("Cherrybelle", "Berhasil 5");
            
            //untuk membersihakn list setelah selesai
            strBeritaGoogle.clear();
            // Both lists are cleared so that a refresh replaces the old results rather than
            // appending to them.
            lstLink.clear();
            
            while (eventType != XmlPullParser.END_DOCUMENT){
            	
            	Log.i("Cherrybelle", "Berhasil 6");
            	
                if (eventType == XmlPullParser.START_TAG){

                        // These are separate if statements, but nextText moves the parser to the
                        // matching end tag, so only one of them can match per event.
                        if (xpp.getName().equalsIgnoreCase("item")){
                                insideItem = true;
                                temp = new HashMap<String, String>();
                                
                                Log.i("Cherrybelle", "Berhasil 7");
                        }

                        if (xpp.getName().equalsIgnoreCase("title") && insideItem){
                                String judul = xpp.nextText().toString();
                                
                    			// "Headline - Source" gives judul "Headline" and sumber "Source".
                    			// A title without " - " keeps the whole text and an empty source.
                    			// Text after a second " - " is dropped.
                    			String[] strPecah = judul.split(" - ");
                    			sumber = strPecah.length > 1 ? strPecah[1] : "";		//mengambil sumber beritanya
                    			temp.put("judul", strPecah[0]);
                    			
                                Log.i("Cherrybelle", "Berhasil 8: "+judul);
                        }

                        if (xpp.getName().equalsIgnoreCase("link") && insideItem){
                    			String link = xpp.nextText().toString();
                    			String[] strLink = link.split("&url=");
                    			lstLink.add(strLink.length > 1 ? strLink[1] : link);		//untuk menyimpan data linknya
                    			
                    			Log.i("Cherrybelle", "Berhasil 9: "+link);
                        }

                        if (xpp.getName().equalsIgnoreCase("pubDate") && insideItem){
                                String waktu = xpp.nextText().toString();
                    			String[] spekWaktu = waktu.split(" ");
                    			// Takes the second to fourth space-separated tokens; for the RFC
                    			// 822 form "Day, DD Mon YYYY time zone" that gives "DD Mon YYYY".
                    			String myWaktu = spekWaktu[1]+" "+spekWaktu[2]+" "+spekWaktu[3];
                                // Uses the source from this item's title, so a pubDate that comes
                                // before the title gets an empty source.
                                temp.put("info", sumber+" - "+myWaktu);
                                
                                Log.i("Cherrybelle", "Berhasil 10: "+sumber+" - "+myWaktu);
                        }
                } else if (eventType == XmlPullParser.END_TAG 
                		&& xpp.getName().equalsIgnoreCase("item")){
                        // The source is reset so that an item whose title has no " - " does not
                        // inherit the previous item's source.
                        insideItem = false;
                        sumber = "";
                        
                        //menambahkan hasil ke listview
                        strBeritaGoogle.add(temp);
                }
                
                // Moves to the next parser event; the loop ends at END_DOCUMENT.
                eventType = xpp.next();
            }
            
            //bagian untuk menampilkan ke list view
            SimpleAdapter saBeritaGoogle = new SimpleAdapter(view.getContext(), strBeritaGoogle,
					R.layout.custom_listview_imgdoubletext,
							new String[] {"judul", "info"}, 								
							new int[] {R.id.tvJudul, R.id.tvInfo});
            // A new adapter over the same strBeritaGoogle list is set on every successful parse.
            lvBerita.setAdapter(saBeritaGoogle);
           
        } catch (MalformedURLException e) {
                e.printStackTrace();
        } catch (XmlPullParserException e) {
                e.printStackTrace();
                // the lists were cleared above: the list shows what was read
                if (lvBerita.getAdapter() != null) ((SimpleAdapter) lvBerita.getAdapter()).notifyDataSetChanged();
        } catch (IOException e) {
                e.printStackTrace();
        }
        
	}
	
	@Override
    public void onDestroy() {
		
		super.onDestroy();
		
	}

	/**
	 * Reports true only if a network whose type name is WIFI or MOBILE is connected; other network
	 * types count as offline.
	 */
	private boolean isNetworkAvailable() {
	    boolean result = false;
	    boolean haveConnectedWifi = false;
	    boolean haveConnectedMobile = false;
	    
	    // Reads the context from view, so this method works only after onCreateView has assigned
	    // it.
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
	    result = haveConnectedWifi || haveConnectedMobile;
	    return result;
	}
		
	/**
	 * Opens the URL's connection and returns its stream, or null when opening fails, so callers
	 * must check for null.
	 */
	public InputStream getInputStream(URL url) {
		  try {
		    return url.openConnection().getInputStream();
		  } catch (IOException e) {
			e.printStackTrace();
		    return null;
		  }
		}

}
