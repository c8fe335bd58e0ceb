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
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PlayerBeritaFrame extends Fragment {
		
		View view;
		
		LazyAdapter adapter;
		
		int idNegara = 1; 
		String strAsal = "";
		String strKey = "";
		String strPlayer = "";
		
		ImageButton btnGoogle;
		ImageButton btnRefresh;
		ListView lvBerita;
		
		//GOOGLE BERITA
		List<String> lstLink = new ArrayList<String>();
		ArrayList<HashMap<String, String>> strBeritaGoogle =  new ArrayList<HashMap<String, String>>();
		String urlGoogle = "";


		@Override
		public View onCreateView(LayoutInflater inflater,
				ViewGroup container, Bundle savedInstanceState) {


			view = inflater.inflate(R.layout.activity_daftarberita, null);
			adView = (AdView) view.findViewById(R.id.adViewIklan);

			//inisialisasi nilai dan resource
			idNegara = getArguments().getInt("idNegara");
			strAsal = getArguments().getString("strAsal");
			strKey = getArguments().getString("strKey");
			strPlayer = getArguments().getString("strPlayer");

			//deklarasi resource
			btnGoogle = (ImageButton) view.findViewById(R.id.btnGoogle);
			btnRefresh = (ImageButton) view.findViewById(R.id.btnRefresh);
			lvBerita = (ListView) view.findViewById(R.id.lvBerita);
			
			String[] res = getResources().getStringArray(R.array.daftarstadium);
			
			urlGoogle = "https://news.google.com/news/feeds?pz=1&cf=all&ned=us&hl=en&output=rss&q="+strKey;

			//button listener
			btnGoogle.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			String[] res = getResources().getStringArray(R.array.daftarstadium);//get resource yang daftar KEy: aneh ya
	
			String strLinkWeb = "https://news.google.com/news/feeds?pz=1&cf=all&ned=us&hl=en&output=rss&q="+strKey;
	
			Intent myIntent = new Intent(view.getContext(),  DetailWeb.class);
			myIntent.putExtra("strAsal", strAsal);
			myIntent.putExtra("idNegara", idNegara);
			myIntent.putExtra("strPlayer", strPlayer);
			myIntent.putExtra("strJudul", "Berita");
			myIntent.putExtra("strLinkWeb", strLinkWeb);

			startActivity(myIntent);

			if (getActivity() instanceof Player){
		getActivity().finish();
			} else {
		getActivity().getFragmentManager().popBackStack();
			}

		}
			});
			
			
			btnRefresh.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						//jika koneksi internet ok
						if(isNetworkAvailable()){
							new DownloadData(urlGoogle).execute(view.getContext());
							lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView parent, View view,
							int position, long id) {
						
						String strLinkWeb = lstLink.get(position).toString();
						Intent myIntent = new Intent(view.getContext(),  DetailWeb.class);
						myIntent.putExtra("strAsal", strAsal);
						myIntent.putExtra("idNegara", idNegara);
						myIntent.putExtra("strPlayer", strPlayer);
						myIntent.putExtra("strJudul", "Berita");
						myIntent.putExtra("strLinkWeb", strLinkWeb);

						startActivity(myIntent);
						
						if (getActivity() instanceof Player){
							getActivity().finish();
						} else {
							getActivity().getFragmentManager().popBackStack();
						}
					}
						});
						} else {
							Toast.makeText(view.getContext(), R.string.noInet, Toast.LENGTH_LONG).show();
						}
					}
				});
			
			
			//jika koneksi internet ok
			if(isNetworkAvailable()){
				new DownloadData(urlGoogle).execute(view.getContext());
				lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView parent, View view, int position,
				long id) {
			
			String strLinkWeb = lstLink.get(position).toString();
			Log.d("strLinkWeb", strLinkWeb);
			Intent myIntent = new Intent(view.getContext(),  DetailWeb.class);
			myIntent.putExtra("strAsal", strAsal);
			myIntent.putExtra("strPlayer", strPlayer);
			myIntent.putExtra("strJudul", "Berita");
			myIntent.putExtra("strLinkWeb", strLinkWeb);

			startActivity(myIntent);

			if (getActivity() instanceof Player){
				getActivity().finish();
			} else {
				getActivity().getFragmentManager().popBackStack();
			}
		}
				});
			} else {
				Toast.makeText(view.getContext(), R.string.noInet, Toast.LENGTH_LONG).show();
			}
			
			
			adView.setAdListener(new ToastAdListener(view.getContext()));
			// code to load an ad
			adView.loadAd(new AdRequest.Builder().build());
			return view;

		}
		
		
		//proses download berita dari GOOGLE
		protected class DownloadData extends AsyncTask<Context, Void, String>{

			private final HttpClient httpclient = new DefaultHttpClient();
			String BARLANG = "SUKSES";
			final HttpParams params = httpclient.getParams();

			private String urlsearch = "https://news.google.com/news/feeds?pz=1&cf=all&ned=us&hl=en&output=rss&q=";

			private final ProgressDialog dialog = new ProgressDialog(view.getContext());

			DownloadData(String urlDaftar){
				urlsearch = urlDaftar;
			}

			protected String doInBackground( final Context... params ){
				try
				{
					HttpClient client = new DefaultHttpClient();  
					String getURL = urlsearch;
					HttpGet get = new HttpGet(getURL.replace(" ", "%20"));
					HttpResponse responseGet = client.execute(get);  
					BufferedReader reader = new BufferedReader(new InputStreamReader(responseGet.getEntity().getContent()));
					StringBuilder sb = new StringBuilder();  
					String line = null;
					try {
						while ((line = reader.readLine()) != null) {
							sb.append(line + "\n");  
						}
					} catch (IOException e) 
					{
						e.printStackTrace();
					}  

					return sb.toString();
				}

				catch( IOException e ){
					// toasts must be shown on the UI thread
					view.post(new Runnable() {
						public void run() {
							Toast.makeText(view.getContext(), "The Server is down. Please wait for a while. The maintainance is possibly taking place. Thank you.", Toast.LENGTH_LONG).show();
						}
					});
					BARLANG=e.getMessage();
					Log.i(getClass().getSimpleName(), "mainpage - error2: "+e.getMessage()+" - "+BARLANG);
					this.cancel(true);
					return "ERROR";
				}

				catch( Exception e )
				{
					BARLANG =e.getMessage();
					Log.i(getClass().getSimpleName(), "mainpage - error3: "+BARLANG);
					this.cancel(true);
					return "ERROR";
				}  
			}

			protected void onPreExecute() {
				Log.i("makemachine", "onPreExecute()");
				super.onPreExecute();
				dialog.setMessage("Hi. Please wait a moment....");
				dialog.show();
			}

			protected void onPostExecute( final String hasil ){
				super.onPostExecute(hasil);
				dialog.dismiss();

				workOnRSSFeed(hasil);
			}

			protected void onCancelled() {
				dialog.dismiss();
			}
		}
		
		//proses berita google
		public  void workOnRSSFeed(String hasil) {
			try {

				StringReader srHasil = new StringReader(hasil);

				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				Log.i("Cherrybelle", "Berhasil 1");
				factory.setNamespaceAware(false);
				Log.i("Cherrybelle", "Berhasil 2");
				XmlPullParser xpp = factory.newPullParser();
				Log.i("Cherrybelle", "Berhasil 3");
				xpp.setInput(srHasil);
				Log.i("Cherrybelle", "Berhasil 4");

				boolean insideItem = false;

				int eventType = xpp.getEventType(); //loncat ke tag paling awal
				Log.i("Cherrybelle", "Berhasil 5");

				String sumber = "";

				HashMap<String, String> temp = null;
				
				strBeritaGoogle.clear();
				lstLink.clear();

				while (eventType != XmlPullParser.END_DOCUMENT) {
					Log.i("Cherrybelle", "Berhasil 6");

					if (eventType == XmlPullParser.START_TAG) {

						//CEK TAG ITEM
						if (xpp.getName().equalsIgnoreCase("item")) {
							insideItem = true;
							temp = new HashMap<String, String>();
							Log.i("Cherrybelle", "Berhasil 7");
						}

						//CEK TAG TITLE
						if (xpp.getName().equalsIgnoreCase("title") && insideItem==true) {
				String judul = xpp.nextText().toString();
				String strPecah[] = judul.split(" - ");
				sumber = strPecah.length > 1 ? strPecah[1] : "";
				temp.put("judul",strPecah[0]);
				Log.i("Cherrybelle", "Berhasil 8: "+judul);
						}

						//CEK TAG LINK
						if (xpp.getName().equalsIgnoreCase("link") && insideItem==true) {
				String link = xpp.nextText().toString();
				String strLink[] = link.split("&url=");
				lstLink.add(strLink.length > 1 ? strLink[1] : link);
				Log.i("Cherrybelle", "Berhasil 9: "+link);
						}

						//TAG pubDate
						if (xpp.getName().equalsIgnoreCase("pubDate") && insideItem==true) {
				String waktu = xpp.nextText().toString();
				String spekWaktu[] = waktu.split(" ");
				String myWaktu = spekWaktu[1]+" "+spekWaktu[2]+" "+spekWaktu[3];
				temp.put("info",sumber+" - "+myWaktu);
				Log.i("Cherrybelle", "Berhasil 10: "+sumber+" - "+myWaktu);
						}

					} else if (eventType == XmlPullParser.END_TAG) {
						//BERESIN TAGNYA
						if (xpp.getName().equalsIgnoreCase("item")) {
				insideItem = false;
				sumber = "";
				strBeritaGoogle.add(temp);       
						}
					}

					eventType = xpp.next();  
				}


				SimpleAdapter saBeritaGoogle = new SimpleAdapter(view.getContext(), 
						strBeritaGoogle,
						R.layout.custom_listview_imgdoubletext, 
						new String[] {"judul","info"},
						new int[] {R.id.tvJudul, R.id.tvInfo});
				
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
		
		
		
		public InputStream getInputStream(URL url) {
			InputStream inputStream = null;
			try {
				inputStream = url.openConnection().getInputStream();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return inputStream;
		}
		
		
		@Override
		public void onDestroy() {
			super.onDestroy();
			
		}
		
		
		//baca kesediaan koneksi dataa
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
		
		
		
		
		//iklan Google AD
		private AdView adView;

		
}
