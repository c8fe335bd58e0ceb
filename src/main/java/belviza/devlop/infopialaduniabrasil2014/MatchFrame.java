/*
 * Shows the matches of one stage as a list split into dated sections, and refreshes that list from
 * a web service. Once the view is inflated, a DownloadData task posts an operation code to the
 * server. On an OK reply, saveDataMatches writes each returned match into the local store through
 * MatchesOperation and then rebuilds the list with setMatchListview. Each rebuild filters by
 * tipeMatch and reads the date and time columns chosen by isLocalTime, then moves isLocalTime on,
 * so the hint button steps the list through four column sets. Tapping a row opens MatchDetail with
 * that row's text.
 */
package belviza.devlop.infopialaduniabrasil2014;

import belviza.devlop.itemstandar.ToastAdListener;
import belviza.devlop.model.MatchesOperation;
import belviza.devlop.utils.SeparatedListAdapter;
import belviza.devlop.utils.Utils;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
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
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchFrame extends Fragment{	
	/**
	 * Set in onCreateView and read later by saveDataMatches and DownloadData. DownloadData builds
	 * its ProgressDialog from this view's context when the task is constructed, so a task may only
	 * be created after the layout is inflated.
	 */
	View view;
	//Ini untuk iklan
	private AdView adView;
	
	int[] intIdMatch;
	
	ListView lvMatch;
	Button btnMatchHint;
	/**
	 * Bundle key for the stage selector. onCreateView reads it through getArguments(), so the
	 * fragment must be created with arguments.
	 */
	public static final String ARG_TIPE_MATCH = "tipeMatch";
	
	/**
	 * Stage selector, 0 to 5, that setMatchListview turns into a LIKE filter on tipeMatch. A value
	 * outside that range matches no case of the switch.
	 */
	int tipeMatch = 1;
	/**
	 * Picks which of four date/time column sets the next list build uses (0 to 3). Each build uses
	 * the current value and then advances it, wrapping 4 back to 0.
	 */
	int isLocalTime = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.act_matchactivityfragment, null);
		
		//adview
		adView = (AdView) view.findViewById(R.id.adViewIklan);
		btnMatchHint = (Button) view.findViewById(R.id.btnMatchHint);		
		lvMatch = (ListView) view.findViewById(R.id.lvMatch);
		// A missing key yields getInt's default of 0, the first stage.
		tipeMatch = getArguments().getInt(ARG_TIPE_MATCH);
		// The download only runs when a network is available. Without one, the list stays empty
		// until the hint button builds it from the local store.
		if ((Utils.isNetworkAvailable(view.getContext()))) {
			String urlWS = "http://matches.example/apiipa/portibi2014/index.php";
					new DownloadData(urlWS, "pd2014_matches").execute(view.getContext());
		}else{
			Toast.makeText(view.getContext(), getResources().getString(R.string.noInet), Toast.LENGTH_SHORT).show();
		}	
		
		// Each press rebuilds the list from the local store with the next column set, because
		// setMatchListview advances isLocalTime.
		btnMatchHint.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				SeparatedListAdapter slaTemp = setMatchListview(tipeMatch, v);
				lvMatch.setAdapter(slaTemp);
				lvMatch.invalidate();
			}
		});
		
		lvMatch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView l, View v, int position, long id) {
				Log.d("idMatch", "idMatch= " + position);
				// MatchDetail receives the adapter item's text form under "detailMatch", not a
				// numeric id.
				String dataList = l.getAdapter().getItem(position).toString();
				Intent myIntent = new Intent(v.getContext(), MatchDetail.class);
                myIntent.putExtra("strAsal","MatchFrame");
                myIntent.putExtra("detailMatch",dataList);
                startActivity(myIntent);
                
                // When the host is the Match activity, it is finished. Otherwise the framework
                // fragment manager's back stack is popped; that manager is separate from the
                // support manager that holds this fragment.
                if (getActivity() instanceof Match) {
                	getActivity().finish();
                } else {
                	getActivity().getFragmentManager().popBackStack();
                }
			}
		});
		
		adView.setAdListener(new ToastAdListener(view.getContext()));
        adView.loadAd(new AdRequest.Builder().build());
		
	return view;
	}
	
	@SuppressLint("DefaultLocale")
	private SeparatedListAdapter setMatchListview(int tipeMatch, View view){
		SimpleAdapter aaMatch = null;
		String strCond = "";
		switch(tipeMatch){
			case 0:
				strCond = "tipeMatch like '%penyisihan%'";
				break;
			case 1:
				strCond = "tipeMatch like '%perdelapan%'";
				break;
			case 2:
				strCond = "tipeMatch like '%perempat%'";
				break;
			case 3:
				strCond = "tipeMatch like '%semi%'";
				break;
			case 4:
				strCond = "tipeMatch like '%final3%'";
				break;
			case 5:
				strCond = "tipeMatch like '%finalpd%'";
				break;
		}
				
		MatchesOperation daftarMatch = new MatchesOperation(view.getContext());
		daftarMatch.open();
		ArrayList<HashMap<String, String>> myMatchList = daftarMatch.getAllMATCHs(strCond);
		
		SeparatedListAdapter adapter = new SeparatedListAdapter(view.getContext());
		int intCurrentGrup = 0,intTempGrup = 0;
    	
    	// Seeds the current group with the first row's numeric date from the chosen column set.
    	if(isLocalTime==0){
    		intCurrentGrup = Integer.parseInt(myMatchList.get(0).get("tanggalBrasil").toString());
		}else if(isLocalTime==1){
			intCurrentGrup = Integer.parseInt(myMatchList.get(0).get("tanggalWIB").toString());
		}else if(isLocalTime==2){
			intCurrentGrup = Integer.parseInt(myMatchList.get(0).get("tanggalWITA").toString());
		}else if(isLocalTime==3){
			intCurrentGrup = Integer.parseInt(myMatchList.get(0).get("tanggalWIT").toString());
		}
		intTempGrup = intCurrentGrup;
    	  for(int intJlhData=0; intJlhData<myMatchList.size(); intJlhData++ ){
    		  ArrayList<HashMap<String, String>> matchs = new ArrayList<HashMap<String, String>>();
    		  HashMap<String, String> match = new HashMap<String, String>();  

    		  // Header text for this run, taken from its first row. For set 0 the label comes from
    		  // tanggalLokal, while grouping compares tanggalBrasil.
    		  String grupTanggal = ""; 
			  if(isLocalTime==0){
				  grupTanggal = myMatchList.get(intJlhData).get("tanggalLokal").toString();
			  }else if (isLocalTime==1){		  
				  grupTanggal = myMatchList.get(intJlhData).get("tanggalWIBLengkap").toString();
			  }else if (isLocalTime==2){
				  grupTanggal = myMatchList.get(intJlhData).get("tanggalWITALengkap").toString();
			  }else if (isLocalTime==3){
				  grupTanggal = myMatchList.get(intJlhData).get("tanggalWITLengkap").toString();
			  }
    		   
			// collect consecutive matches that share the same date into one section
			do{
				match = myMatchList.get(intJlhData);
				matchs.add(match);
				Log.d("intTempGrup atas"+intJlhData, intTempGrup +": intTempGrup - intCurrentGrup:"+intCurrentGrup);
				intJlhData++;				
				// Past the last row there is no next date, so intTempGrup is forced to differ from
				// intCurrentGrup, which ends the run.
				if(intJlhData+1 > myMatchList.size()){
					intTempGrup = intCurrentGrup + 1;
				}else{
					if(isLocalTime==0){
						intTempGrup = Integer.parseInt(myMatchList.get(intJlhData).get("tanggalBrasil").toString());
		    		}else if(isLocalTime==1){
		    			intTempGrup = Integer.parseInt(myMatchList.get(intJlhData).get("tanggalWIB").toString());
		    		}else if(isLocalTime==2){
		    			intTempGrup = Integer.parseInt(myMatchList.get(intJlhData).get("tanggalWITA").toString());
		    		}else if(isLocalTime==3){
		    			intTempGrup = Integer.parseInt(myMatchList.get(intJlhData).get("tanggalWIT").toString());
		    		}
					Log.d("intTempGrup bawah"+intJlhData, intTempGrup +": intTempGrup - intCurrentGrup:"+intCurrentGrup);
				}
			}while(intTempGrup == intCurrentGrup);
			// Both branches step back one. This leaves intJlhData on the run's last row, so the
			// for loop's increment lands on the next run's first row. Example with dates 5,5,6:
			// rows 0 and 1 are gathered and the inner loop stops at index 2, which is stepped back
			// to 1. The for loop then moves to 2, which forms its own run, exits the inner loop at
			// 3 and is stepped back to 2; the next increment ends the loop.
			if(intJlhData+1 != myMatchList.size()){
				intJlhData = intJlhData-1;
			}else{
				if(intJlhData+1 == myMatchList.size()){
					intJlhData = intJlhData-1;
				}
			}
			// The date that stopped the run becomes the next run's key.
			intCurrentGrup = intTempGrup;
    		// The four adapters differ only in which time key fills list_waktu. The other eight
    		// keys map to the same views in the same order.
    		if(isLocalTime==0){
	  			aaMatch = new SimpleAdapter(
					  view.getContext(), matchs,
					  R.layout.list_complex_custom,
					  new String[] { "waktuLokal","gambar1", "namaTim1", "skorTim1", "gambar2", "namaTim2", "skorTim2","namaTempat","skorHT"},
		              new int[] {R.id.list_waktu, R.id.list_gambar1, R.id.list_tim1, R.id.list_nilai1, R.id.list_gambar2, R.id.list_tim2, R.id.list_nilai2, R.id.list_tempat, R.id.tvNilaiHalf }
			  );
    		} else if(isLocalTime==1){	  
	  			aaMatch = new SimpleAdapter(
					  view.getContext(), matchs,
					  R.layout.list_complex_custom,
					  new String[] { "waktuWIB","gambar1", "namaTim1", "skorTim1", "gambar2", "namaTim2", "skorTim2","namaTempat","skorHT"},
					  new int[] {R.id.list_waktu, R.id.list_gambar1, R.id.list_tim1, R.id.list_nilai1, R.id.list_gambar2, R.id.list_tim2, R.id.list_nilai2, R.id.list_tempat, R.id.tvNilaiHalf}
			  );
    		}else if (isLocalTime==2){
	  			aaMatch = new SimpleAdapter(
					  view.getContext(), matchs,
					  R.layout.list_complex_custom,
					  new String[] { "waktuWITA","gambar1", "namaTim1", "skorTim1", "gambar2", "namaTim2", "skorTim2","namaTempat","skorHT"},
					  new int[] {R.id.list_waktu, R.id.list_gambar1, R.id.list_tim1, R.id.list_nilai1, R.id.list_gambar2, R.id.list_tim2, R.id.list_nilai2, R.id.list_tempat, R.id.tvNilaiHalf}
			  );
    		}else if (isLocalTime==3){
	  			aaMatch = new SimpleAdapter(
					  view.getContext(), matchs,
					  R.layout.list_complex_custom,
					  new String[] { "waktuWIT","gambar1", "namaTim1", "skorTim1", "gambar2", "namaTim2", "skorTim2","namaTempat","skorHT"},
					  new int[] {R.id.list_waktu, R.id.list_gambar1, R.id.list_tim1, R.id.list_nilai1, R.id.list_gambar2, R.id.list_tim2, R.id.list_nilai2, R.id.list_tempat, R.id.tvNilaiHalf}
			  );
    		}
    		// Each run gets its own SimpleAdapter under its date header.
    		adapter.addSection(grupTanggal, aaMatch);
    	  } 
		daftarMatch.close();
		
		// cycle to the next time zone for the following call
		isLocalTime++;
		  if(isLocalTime==4) isLocalTime=0;
		return adapter;
	}	
	
	/**
	 * Copies each element of tbl_matches into ContentValues (scores, votes, half-time scores,
	 * broadcaster, airing date, time, team names) and updates the row with the matching idMatch.
	 * It then rebuilds the list. A bad field raises JSONException and stops the loop: the rows
	 * before it have already been passed to updateMATCH, and the list is not rebuilt. Any other
	 * exception is only logged, including the one setMatchListview throws on an empty result. The
	 * store is closed in finally on every path.
	 */
	public void saveDataMatches(JSONObject joPaketAntar){	
    	Log.i(getClass().getSimpleName(), "do saveDataMatches");
    	MatchesOperation updMatch = new MatchesOperation(view.getContext());
    	updMatch.open();    	
    	int idMatch, skorTim1, skorTim2, vote1, vote2 = 0;
        String skorTimHalf1, skorTimHalf2, televisi, tanggalTayang, jam, namaTim1, namaTim2;
	    	try {
				JSONArray jaApp = joPaketAntar.getJSONArray("tbl_matches");
		        Log.i(getClass().getSimpleName(), "jumlah tbl_matches: "+jaApp.length());
				for (int j=0; j<jaApp.length();j++){
					ContentValues vlMatch = new ContentValues();
					JSONObject jaMatch = jaApp.getJSONObject(j);    		 
					idMatch = jaMatch.getInt("idMatch");
	        		skorTim1 = jaMatch.getInt("skorTim1");
	        		skorTim2 = jaMatch.getInt("skorTim2");
	        		vote1 = jaMatch.getInt("vote1");
	        		vote2 = jaMatch.getInt("vote2");
	        		skorTimHalf1 = jaMatch.getString("skorTimHalf1");
	        		skorTimHalf2 = jaMatch.getString("skorTimHalf2");
	        		televisi = jaMatch.getString("televisi");
	        		tanggalTayang = jaMatch.getString("tanggalTayang");
	        		jam = jaMatch.getString("jam");
	        		vlMatch.put("skorTim1", skorTim1);
	                vlMatch.put("skorTim2", skorTim2);
	                vlMatch.put("vote1", vote1);
	                vlMatch.put("vote2", vote2);
	                vlMatch.put("televisi", televisi);
	                vlMatch.put("tanggalTayang", tanggalTayang);
	                vlMatch.put("jam", jam);
	                vlMatch.put("skorTimHalf1", skorTimHalf1);
		            vlMatch.put("skorTimHalf2", skorTimHalf2);
	                namaTim1 = jaMatch.getString("namaTim1");
	                namaTim2 = jaMatch.getString("namaTim2");
	                vlMatch.put("namaTim1", namaTim1);
	                vlMatch.put("namaTim2", namaTim2);    			
	                // The where clause is built by concatenating the integer id into the string.
	                updMatch.updateMATCH(vlMatch,"idMatch = " +idMatch);	    			 
	    		}
				SeparatedListAdapter slaTemp = setMatchListview(tipeMatch,view);
				lvMatch.setAdapter(slaTemp);
			} catch (JSONException e) {
				Log.i(getClass().getSimpleName(), "Error saveNewDataToDB JSONException: "+e.getMessage());
			} catch (Exception sqle) {
			    Log.i(getClass().getSimpleName(), "Error saveNewDataToDB SISAException: "+sqle.getMessage());
			} finally {
				updMatch.close();
			}
    }
    
	/**
	 * Posts an operation code to urlsearch off the main thread and hands the response body back
	 * for parsing, with a progress dialog shown meanwhile. On failure it cancels itself and
	 * returns "ERROR". onCancelled routes that to onPostExecute, so the dialog is still dismissed
	 * and BARLANG is shown.
	 */
	protected class DownloadData extends AsyncTask<Context, Void, String> { 
	  	 	    
		private final HttpClient httpclient = new DefaultHttpClient();
		/**
		 * Overwritten with the exception message on each failure path and shown as the error toast
		 * in onPostExecute.
		 */
		String BARLANG = "SUKSES";
		final HttpParams params = httpclient.getParams();
		private String urlsearch="";	
		private final ProgressDialog dialog = new ProgressDialog(view.getContext());
		/**
		 * Sent as opRequest. onPostExecute only saves data when this is pd2014_matches.
		 */
		private String doWhatNow="";
		
		DownloadData(String urlDownload, String doWhat){
			urlsearch = urlDownload;
			doWhatNow = doWhat;
		}
	        	        
	    @Override
		protected String doInBackground(Context... params) {
			String konten = "";
			try {
				HttpPost httppost = new HttpPost(urlsearch);
				Log.i(getClass().getSimpleName(), "request getDataFromServer - start");
				
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		          nameValuePairs.add(new BasicNameValuePair("txtKode", "YOUR_ACCESS_CODE"));
		          nameValuePairs.add(new BasicNameValuePair("opRequest", doWhatNow));		  
		          
		          // Both fields are sent as a URL-encoded form body.
		          httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				  HttpResponse res = httpclient.execute(httppost);				  
				  
					  BufferedReader rd = new BufferedReader(new InputStreamReader(res.getEntity().getContent(), "UTF-8"));
					  
					  StringBuilder sb = new StringBuilder();
					  
					  String line = null;
					  
					  // A read error mid-stream is only printed, so the partial body read so far
					  // is returned as if it were complete.
					  try {
		                 while ((line = rd.readLine()) != null) {
		                        // Each line gets a trailing newline, which onPostExecute trims
		                        // before parsing.
		                        sb.append(line + "\n");
		                 }
		          } catch (IOException e) {
				         e.printStackTrace();
				  }
					  
				    konten =  sb.toString();				    
			} catch (ClientProtocolException e) {
				String Error = e.getMessage();
				BARLANG = Error;
				Log.i(getClass().getSimpleName(), "mainpage - error1: " +BARLANG);
				// cancel(true) makes the framework call onCancelled, rather than onPostExecute,
				// with the returned "ERROR".
				cancel(true);
				konten = "ERROR";
			} catch (IOException e) {
				// doInBackground runs off the main thread, so the toast is posted through the view
				// to run on the UI thread.
				view.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(view.getContext(), "The Server is down. Please wait for a while. The maintainance is possibly taking place. Thank you.", Toast.LENGTH_LONG).show();
					}
				});
				String Error = e.getMessage();
				BARLANG = Error;
				Log.i(getClass().getSimpleName(), "mainpage - error2: " +e.getMessage() +" - " +BARLANG);
				cancel(true);
				konten = "ERROR";
			} catch (Exception e) {
				String Error = e.getMessage();
				BARLANG = Error;
				Log.i(getClass().getSimpleName(), "mainpage - error3: " +BARLANG);
				cancel(true);
				konten = "ERROR";
			}
			return konten;
			
		}
		
		@Override
	    protected void onPreExecute() {
			Log.i("makemachine","onPreExecute()");
	        super.onPreExecute();
	        dialog.setMessage("Hi. Please wait a moment....");
	        dialog.show();
	    }
	     
	    // a failed request cancels the task: its "ERROR" goes the way of a result
	    @Override
	    protected void onCancelled(String hasil) {
	    	onPostExecute(hasil);
	    }

	    @Override
	    protected void onPostExecute(final String hasil) {            

	        super.onPostExecute(hasil);
	        Log.d("Splashscreen Keren", hasil);
	        JSONObject joPaketAntar;
	        try {
	        	// A success body must be a JSON object whose server.status is OK before anything
	        	// is saved.
	        	if (hasil.equals("ERROR")) {							
					Toast.makeText(view.getContext(), BARLANG, Toast.LENGTH_LONG).show();
				}else{
		        	joPaketAntar = new JSONObject(hasil.trim());
			        JSONObject jarequest = joPaketAntar.getJSONObject("server");
					String status = jarequest.getString("status");				
					Log.i(getClass().getSimpleName(), "Status: "+status);
					if(status.equals("OK")){						
						Log.i(getClass().getSimpleName(), "Status: "+status);								
						if (doWhatNow.equals("pd2014_matches")){
							saveDataMatches(joPaketAntar); //jadwal
						}						
					}else{
						Log.i(getClass().getSimpleName(), "Status: "+status);	
					}					
		        	Log.i(getClass().getSimpleName(), "mainpage - lolos");
				}
        	} catch (JSONException e) {
        	Log.i(getClass().getSimpleName(), "mainpage - error0" + e.getMessage());
        	String Error = e.getMessage();
		    // A JSONException that carries a message shows nothing to the user. Only one without a
		    // message toasts the raw body.
		    if (Error != null){
	    			if (Error.equals("End of input at character 0 of ")){
	    		}
		    }else{
		    	Toast.makeText(view.getContext(), "Source: " +hasil, Toast.LENGTH_LONG).show();
		    }
        }	        
	        // Reached after both the error path and the parse path, because JSONException is
	        // caught above.
	        dialog.dismiss();
	    }
	}
}
