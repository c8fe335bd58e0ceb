/*
 * Shows one match's detail screen. setData fills the header (team names, flag images, score,
 * venue, half-time score) from a map-style string passed in the fragment arguments, and then two
 * background POSTs fetch the live event feed and the match statistics. The live-score reply is
 * written to the local store through LiveScoreOperation, after a deleteLIVESCORE(null) call.
 * setLiveScore then reads the store back to build the event list, the running score and each
 * side's scorer list. The statistics reply goes straight into nine pairs of left and right text
 * views; since every view field is bound in onCreateView, the other methods need it to have run
 * first.
 */
package belviza.devlop.infopialaduniabrasil2014;

import belviza.devlop.itemstandar.ToastAdListener;
import belviza.devlop.model.LiveScoreOperation;
import belviza.devlop.utils.Utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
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

/**
 * Fragment whose view fields are bound once in onCreateView and later updated on the UI thread by
 * the DownloadData tasks; the refresh button repeats the same two requests the screen starts with.
 */
public class MatchDetailLivescoreFrame extends Fragment{
	View view;
	
    /**
     * Match number sent with every request; setData overwrites it from the "idMatch" entry, and it
     * stays 1 if the arguments string has no such entry.
     */
    int idMatch = 1;
    /**
     * Drawable name for team 1's image, built in setData from namaTim1; gambar2 does the same for
     * team 2.
     */
    String gambar1 = "";
    String namaTim1 = "";
    String skorTim1 = "";
    String gambar2 = "";
    String namaTim2 = "";
    String skorTim2 = "";
    String namaTempat = "";
    Resources res;
    /**
     * tvNilaiHalf shows skorHT; goalie1 and goalie2 receive each side's scorer list built in
     * setLiveScore.
     */
    TextView versus, goalie1, goalie2, tvNilaiHalf
    ;
	/**
	 * The kiri/kanan pairs are the left and right columns of nine statistics rows, filled by
	 * processStat in the order total, shot, fouls, poss, corners, saves, offsides, red, yellow.
	 */
	TextView list_tim1, list_nilai1, list_tim2, list_nilai2, list_tempat, 
			 list_kiri1,list_kiri2,list_kiri3,list_kiri4,list_kiri5,list_kiri6,list_kiri7,list_kiri8,list_kiri9,
		 	 list_kanan1,list_kanan2,list_kanan3,list_kanan4,list_kanan5,list_kanan6,list_kanan7,list_kanan8,list_kanan9;
	ImageView list_gambar1, list_gambar2;
	ListView lvMatch;
	ImageButton ibRefresh, ibMundur;
	/**
	 * Raw arguments string in the "{key=value, key=value}" shape that setData splits apart.
	 */
	String detailMatch = "";
	String skorHT = "";
	//adview
    private AdView adView;
	
	/**
	 * Binds every view before calling setData, because setData, setLiveScore and processStat write
	 * to these fields directly. The arguments must carry "detailMatch": if getArguments() returns
	 * null, the call below throws a NullPointerException.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		 view = inflater.inflate(R.layout.act_matchdetaillivescoreframe, null);
		 adView = (AdView)view.findViewById(R.id.adViewIklan);
		 
		 res = getResources();
		
		 lvMatch = (ListView) view.findViewById(R.id.lvMatch);
		 
		 list_gambar1 = (ImageView) view.findViewById(R.id.list_gambar1);
		 list_tim1 = (TextView) view.findViewById(R.id.list_tim1);
		 list_nilai1 = (TextView) view.findViewById(R.id.list_nilai1);
		 list_gambar2 = (ImageView) view.findViewById(R.id.list_gambar2);
		 list_tim2 = (TextView) view.findViewById(R.id.list_tim2);
		 list_nilai2 = (TextView) view.findViewById(R.id.list_nilai2);
		 list_tempat = (TextView) view.findViewById(R.id.list_tempat);
		 ibRefresh = (ImageButton) view.findViewById(R.id.ibRefresh);
		 list_kiri1 = (TextView) view.findViewById(R.id.list_kiri1);
		 list_kanan1 = (TextView) view.findViewById(R.id.list_kanan1);
		 list_kiri2 = (TextView) view.findViewById(R.id.list_kiri2);
		 list_kanan2 = (TextView) view.findViewById(R.id.list_kanan2);
		 list_kiri3 = (TextView) view.findViewById(R.id.list_kiri3);
		 list_kanan3 = (TextView) view.findViewById(R.id.list_kanan3);
		 list_kiri4 = (TextView) view.findViewById(R.id.list_kiri4);
		 list_kanan4 = (TextView) view.findViewById(R.id.list_kanan4);
		 list_kiri5 = (TextView) view.findViewById(R.id.list_kiri5);
		 list_kanan5 = (TextView) view.findViewById(R.id.list_kanan5);
		 list_kiri6 = (TextView) view.findViewById(R.id.list_kiri6);
		 list_kanan6 = (TextView) view.findViewById(R.id.list_kanan6);
		 list_kiri7 = (TextView) view.findViewById(R.id.list_kiri7);
		 list_kanan7 = (TextView) view.findViewById(R.id.list_kanan7);
		 list_kiri8 = (TextView) view.findViewById(R.id.list_kiri8);
		 list_kanan8 = (TextView) view.findViewById(R.id.list_kanan8);
		 list_kiri9 = (TextView) view.findViewById(R.id.list_kiri9);
		 list_kanan9 = (TextView) view.findViewById(R.id.list_kanan9);

		 goalie1 = (TextView) view.findViewById(R.id.goalie1);
		 goalie2 = (TextView) view.findViewById(R.id.goalie2);
		 tvNilaiHalf = (TextView) view.findViewById(R.id.tvNilaiHalf);
		 versus = (TextView) view.findViewById(R.id.versus);
		 ibMundur = (ImageButton) view.findViewById(R.id.ibMundur);
		 
		 tvNilaiHalf = (TextView) view.findViewById(R.id.tvNilaiHalf);
		 

		 // The header is filled from the arguments before any network call, so the passed-in score
		 // still shows when the device is offline.
		 detailMatch = this.getArguments().getString("detailMatch");
		 setData(detailMatch);
		 
		 
		 // Without a connection only a toast appears; the event list and statistics stay empty
		 // until refresh succeeds.
		 if (!Utils.isNetworkAvailable(view.getContext())) {
				Toast.makeText(view.getContext(),getResources().getString(R.string.noInet), Toast.LENGTH_SHORT).show();
		}else{
			String urlWS = "http://livescore.example/apiipa/portibi2014/index.php";
			// Two separate tasks are started, each with its own progress dialog; each one handles
			// only the reply for its own operation name, so neither depends on the other's result.
			new DownloadData(urlWS,"pd2014_reqlivescore").execute(view.getContext());
			new DownloadData(urlWS,"pd2014_reqstat").execute(view.getContext());
		}
		ibRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isNetworkAvailable(v.getContext())) {
					Toast.makeText(v.getContext(),getResources().getString(R.string.noInet), Toast.LENGTH_SHORT).show();
				}else{
					String urlWS = "http://livescore.example/apiipa/portibi2014/index.php";
					new DownloadData(urlWS,"pd2014_reqlivescore").execute(v.getContext());
					new DownloadData(urlWS,"pd2014_reqstat").execute(v.getContext());				
				}
			}
		});
		 
		 ibMundur.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts the Match activity, then either finishes the host when it is a
				// MatchDetail activity or pops the host activity's fragment back stack.
				Intent myIntent = new Intent(v.getContext(), Match.class);
		    	startActivity(myIntent); 
		    	if (getActivity() instanceof MatchDetail) {
		            getActivity().finish();
		        } else {
		        	getActivity().getFragmentManager().popBackStack();
		        }
			}
		 });
		 
		 // ToastAdListener receives the ad callbacks; the request is built with no extra
		 // targeting.
		 adView.setAdListener(new ToastAdListener(view.getContext()));
		 adView.loadAd(new AdRequest.Builder().build());
			
		 return view;

	}
	
	/**
	 * Strips the braces, splits on commas, and splits each piece on "=" with limit -1, so an empty
	 * value such as "skorHT=" still yields a second element. Keys are trimmed because ", " leaves
	 * a leading space; values are not. Example: "{idMatch=3, namaTim1=Brazil}" gives "idMatch=3"
	 * and " namaTim1=Brazil", so idMatch becomes 3 and namaTim1 becomes "Brazil". A value that
	 * itself contains a comma is cut at that comma, and a non-numeric idMatch value throws
	 * NumberFormatException.
	 */
	public void setData(String detailMatch){
        String[] dataListKoma = detailMatch.replace("{","").replace("}","").split(",");
        for(int mm=0; mm<dataListKoma.length; mm++){
            String[] tempData = dataListKoma[mm].split("=", -1);	                        
            if(tempData[0].trim().equals("idMatch")){
            	idMatch = Integer.parseInt(tempData[1].toString());
            }	                        
            if(tempData[0].trim().equals("namaTim1")){
            	namaTim1 = tempData[1].toString();
            }
            if(tempData[0].trim().equals("skorTim1")){
            	skorTim1 = tempData[1].toString();
            }
            if(tempData[0].trim().equals("namaTim2")){
            	namaTim2 = tempData[1].toString();
            }	                        
            if(tempData[0].trim().equals("skorTim2")){
            	skorTim2 = tempData[1].toString();
            }	                        
            if(tempData[0].trim().equals("namaTempat")){
            	namaTempat = tempData[1].toString();
            }
            if(tempData[0].trim().equals("skorHT")){
            	skorHT = tempData[1].toString();
            }
        }
        
        // The drawable name is the team name with spaces and hyphens removed, in lower case; for
        // example, "Costa Rica" becomes "costarica". getIdentifier returns 0 when no drawable has
        // that name.
        gambar1 = namaTim1.replace(" ", "").replace("-", "").toLowerCase();
        int img1 = getResources().getIdentifier("@drawable/"+gambar1, "drawable", getActivity().getPackageName());
        list_gambar1.setImageResource(img1);
        list_tim1.setText(namaTim1);
        list_nilai1.setText(skorTim1);
        gambar2 = namaTim2.replace(" ", "").replace("-", "").toLowerCase();
        int img2 = getResources().getIdentifier("@drawable/"+gambar2, "drawable", getActivity().getPackageName());
        list_gambar2.setImageResource(img2);
        list_tim2.setText(namaTim2);
        list_nilai2.setText(skorTim2);
        list_tempat.setText(namaTempat);
        tvNilaiHalf.setText(skorHT);	   

	}
	
	//simpan livescore dari server
	public void saveDataLiveScore(JSONObject joPaketAntar){

		Log.i(this.getClass().getSimpleName(), "do saveDataLiveScore");
	    	    LiveScoreOperation addLvs = new LiveScoreOperation(view.getContext());
	    		addLvs.open();

	    		addLvs.deleteLIVESCORE(null);
				// If an element is missing a key, the rows added before it stay in the store and
				// the error is only logged. The finally block closes the store on every path.
				try {
					JSONArray jaApp = joPaketAntar.getJSONArray("tbl_livescore");
				    for (int p=0; p < jaApp.length(); p++) {
						JSONObject jaLV = jaApp.getJSONObject(p);

						String 
						waktu = jaLV.getString("waktu"),
						player1 = jaLV.getString("player1"),
						do1 = jaLV.getString("do1"),
						skor1 = jaLV.getString("skor1"),
						player2 = jaLV.getString("player2"),
						do2 = jaLV.getString("do2"),
						skor2 = jaLV.getString("skor2");

					    // The argument order differs from the JSON field order: the two score
					    // fields are passed last.
					    addLvs.addLIVESCORE(waktu, player1, do1, player2, do2, skor1, skor2);
					    
				    }
				} catch (JSONException e) {
			        Log.i(this.getClass().getSimpleName(), "Error saveNewDataToDB JSONException: "+e.getMessage());
			    }catch(Exception sqle){
			        Log.i(this.getClass().getSimpleName(), "Error saveNewDataToDB SISAException: "+sqle.getMessage());
			    } finally {
				    addLvs.close();
			    }
	}
	
	/**
	 * Reads every stored row and turns it into a map keyed waktu, data1, gambar1, skor, gambar2,
	 * data2 for SimpleAdapter. It also tracks the latest score and builds each side's scorer list.
	 * The time gets a trailing apostrophe, so "45" shows as "45'".
	 */
	public void setLiveScore(){
		LiveScoreOperation daftarLv = new LiveScoreOperation(view.getContext());
		daftarLv.open();
		ArrayList<HashMap<String, String>> myLv = daftarLv.getAllLIVESCOREs(null);
		// The event code indexes this array for codes 0–6 and 10, so the array needs at least 11
		// entries; codes 7, 8, 9 and 11 show the player name alone.
		String[] daftarPred = res.getStringArray(R.array.daftarpredikat);
		final ArrayList<HashMap<String, String>> newLv = new ArrayList<HashMap<String, String>>();
		int s1 = 0,s2 = 0,ms1=0,ms2=0;
		String waktu="";
		String data1="", data2="",daftarCetak1="",daftarCetak2="";
		int do1=0, do2=0;

		for(int h=0; h<myLv.size(); h++){
			HashMap<String, String> livescore = new HashMap<String, String>();
			livescore.put("waktu", myLv.get(h).get("waktu").toString()+"'");
			waktu = myLv.get(h).get("waktu").toString()+"'";
			data1 = myLv.get(h).get("player1").toString();
			data2 = myLv.get(h).get("player2").toString();
			// An empty code becomes the sentinel 999, which later blanks that side's text and
			// image. Codes 0 and 5 add "name (45')" plus a newline to the side's scorer list. A
			// non-numeric code throws NumberFormatException and aborts the whole method.
			if(myLv.get(h).get("do1").toString().equals("")){
				do1 = 999;
			}else{
				do1 = Integer.parseInt(myLv.get(h).get("do1").toString());
				if(do1==0 || do1==5){//goal
					daftarCetak1 += data1+" ("+waktu+")\n";
				}
			}
			if(myLv.get(h).get("do2").toString().equals("")){
				do2 = 999;
			}else{
				do2 = Integer.parseInt(myLv.get(h).get("do2").toString());
				if(do2==0 || do2==5){//goal
					daftarCetak2 += data2+" ("+waktu+")\n";
				}
				
			}

			// Empty score fields count as 0.
			if(myLv.get(h).get("skor1").toString().equals("")){
				s1 = 0;
			}else{
				s1 = Integer.parseInt(myLv.get(h).get("skor1").toString());
			}
			if(myLv.get(h).get("skor2").toString().equals("")){
				s2 = 0;
			}else{
				s2 = Integer.parseInt(myLv.get(h).get("skor2").toString());
			}
			
			
			// Both scores 0 leaves the score cell empty and keeps ms1/ms2 unchanged; otherwise the
			// cell reads "(s1 - s2)" and ms1/ms2 take these values. Example: rows scored (0,0),
			// (1,0), (1,2) show "", "(1 - 0)", "(1 - 2)", and ms ends at 1 and 2.
			if(s1==0){
				livescore.put("skor", "");
				if(s2>0){
					livescore.put("skor", "(0 - "+s2+")");
					ms1 = s1;
					ms2 = s2;					
				}
			}else{
				livescore.put("skor", "("+s1+" - "+s2+")");
				ms1 = s1;
				ms2 = s2;
			}
			
			// On the left side the label from daftarPred follows the player name; the right-side
			// switch below puts it before the name, so the two columns mirror each other. A code
			// outside 0–11 and not 999 matches no case, and the data1 and gambar1 keys stay absent
			// from the map.
			switch(do1){
			case 0: //goal
				data1 += " "+daftarPred[do1];
				livescore.put("data1", data1);
				// Image cells hold a drawable id as a string, which SimpleAdapter binds to the
				// ImageView; an empty string leaves that cell without an image.
				livescore.put("gambar1", String.valueOf(getResources().getIdentifier("bola16", "drawable", view.getContext().getPackageName())));
				break;
			case 1:
				data1 += " "+daftarPred[do1];
				livescore.put("data1", data1);
				livescore.put("gambar1", "");
				break;
			case 2:
				data1 += " "+daftarPred[do1];					
				livescore.put("data1", data1);
				livescore.put("gambar1", "");
				break;
			case 3:
				data1 += " "+daftarPred[do1];
				livescore.put("data1", data1);
				livescore.put("gambar1", String.valueOf(getResources().getIdentifier("redarrow", "drawable", view.getContext().getPackageName())));
				break;
			case 4:
				data1 += " "+daftarPred[do1];
				livescore.put("data1", data1);
				livescore.put("gambar1", String.valueOf(getResources().getIdentifier("greenarrow", "drawable", view.getContext().getPackageName())));
				break;
			case 5:
				data1 += " "+daftarPred[do1];
				livescore.put("data1", data1);
				livescore.put("gambar1", String.valueOf(getResources().getIdentifier("bola16", "drawable", view.getContext().getPackageName())));
				break;
			case 6:
				data1 += " "+daftarPred[do1];
				livescore.put("data1", data1);
				livescore.put("gambar1", "");
				break;
			case 7://Red Cards
				livescore.put("data1", data1);
				livescore.put("gambar1", String.valueOf(getResources().getIdentifier("redcard16", "drawable", view.getContext().getPackageName())));
				break;
			case 8://Yellow Cards
				livescore.put("data1", data1);
				livescore.put("gambar1", String.valueOf(getResources().getIdentifier("yellowcard16", "drawable", view.getContext().getPackageName())));
				break;

			case 9:
				livescore.put("data1", data1);
				livescore.put("gambar1", "");
				break;
			case 10://Own goal
				data1 += " "+daftarPred[do1];
				livescore.put("data1", data1);					
				livescore.put("gambar1", String.valueOf(getResources().getIdentifier("owngoal", "drawable", view.getContext().getPackageName())));
				break;
			case 11://Missed penalty
				livescore.put("data1", data1);
				livescore.put("gambar1", String.valueOf(getResources().getIdentifier("misspenalty", "drawable", view.getContext().getPackageName())));
				break;
			case 999:
				livescore.put("data1", "");
				livescore.put("gambar1", "");
				break;
			}
			switch(do2){
			case 0: //goal
				data2 = daftarPred[do2]+" "+data2;
				livescore.put("data2", data2);
				livescore.put("gambar2", String.valueOf(getResources().getIdentifier("bola16", "drawable", view.getContext().getPackageName())));
				break;
			case 1:
				data2 = daftarPred[do2]+" "+data2;
				livescore.put("data2", data2);
				livescore.put("gambar2", "");
				break;
			case 2:
				data2 = daftarPred[do2]+" "+data2;
				livescore.put("data2", data2);
				livescore.put("gambar2", "");
				break;
			case 3:
				data2 = daftarPred[do2]+" "+data2;
				livescore.put("data2", data2);
				livescore.put("gambar2", String.valueOf(getResources().getIdentifier("redarrow", "drawable", view.getContext().getPackageName())));
				break;
			case 4:
				data2 = daftarPred[do2]+" "+data2;
				livescore.put("data2", data2);
				livescore.put("gambar2", String.valueOf(getResources().getIdentifier("greenarrow", "drawable", view.getContext().getPackageName())));
				break;
			case 5:
				data2 = daftarPred[do2]+" "+data2;
				livescore.put("data2", data2);
				livescore.put("gambar2", String.valueOf(getResources().getIdentifier("bola16", "drawable", view.getContext().getPackageName())));
				break;
			case 6:
				data2 = daftarPred[do2]+" "+data2;
				livescore.put("data2", data2);
				livescore.put("gambar2", "");
				break;
			case 7://Red Cards
				livescore.put("data2", data2);
				livescore.put("gambar2", String.valueOf(getResources().getIdentifier("redcard16", "drawable", view.getContext().getPackageName())));
				break;
			case 8://Yellow Cards
				livescore.put("data2", data2);
				livescore.put("gambar2", String.valueOf(getResources().getIdentifier("yellowcard16", "drawable", view.getContext().getPackageName())));
				break;

			case 9:
				livescore.put("data2", data2);
				livescore.put("gambar2", "");
				break;
			case 10://Own goal
				data2 = daftarPred[do2]+" "+data2;
				livescore.put("data2", data2);					
				livescore.put("gambar2", String.valueOf(getResources().getIdentifier("owngoal", "drawable", view.getContext().getPackageName())));
				break;
			case 11://Missed penalty
				livescore.put("data2", data2);
				livescore.put("gambar2", String.valueOf(getResources().getIdentifier("misspenalty", "drawable", view.getContext().getPackageName())));
				break;
			case 999:
				livescore.put("data2", "");
				livescore.put("gambar2", "");
				break;

			}
			
			newLv.add(livescore);
		}


		// this the data we want to map
		String[] data = {"waktu","data1","gambar1","skor","gambar2","data2"};	 
		// this the view id's to map our data to
		int[] views = new int[] {
		R.id.tvWaktu,R.id.tvData1,R.id.ivTim1,R.id.tvSkor,R.id.ivTim2,R.id.tvData2};

		
		// our adapter instance
		SimpleAdapter aaMatch = new SimpleAdapter(view.getContext(), newLv, R.layout.custom_livescore, data, views);
		// The adapter takes newLv, which holds its own maps, so the list does not depend on the
		// store staying open.
		if (myLv.size()==0) {
			list_nilai1.setText("-");
			list_nilai2.setText("-");
		}else{
			list_nilai1.setText(""+ms1);
			list_nilai2.setText(""+ms2);
		}
		lvMatch.setAdapter(aaMatch);

		goalie1.setText("");
		goalie2.setText("");
		

		
		// The final header score is the ms values, so with no rows, or no row with a nonzero
		// score, both sides read "0".
		if(ms1==0){
			list_nilai1.setText("0");
		}else{
			list_nilai1.setText(""+ms1);
		}
		if(ms2==0){
			list_nilai2.setText("0");
		}else{
			list_nilai2.setText(""+ms2);
		}
		
		// Drops the newline after the last "name (time')" entry before showing the list.
		if(daftarCetak1.length()>0){
			daftarCetak1 = daftarCetak1.substring(0, daftarCetak1.length()-1);
			goalie1.setText(daftarCetak1);
		}
		
		if(daftarCetak2.length()>0){
			daftarCetak2 = daftarCetak2.substring(0, daftarCetak2.length()-1);
			goalie2.setText(daftarCetak2);
		}							

		// The store stays open through all the reads above and is closed only here, after the view
		// updates.
		daftarLv.close();   		
		
	}
	
	/**
	 * Reads the first element of "tblMatchStat" and parses all eighteen fields before touching any
	 * view. A missing key, a non-numeric value or an empty array therefore throws and leaves every
	 * statistics view unchanged, and the exception is only logged.
	 */
	public void processStat(JSONObject joPaketAntar){
		Log.i(this.getClass().getSimpleName(), "do processStat"+joPaketAntar.toString());
		try {
			JSONArray jaStat = joPaketAntar.getJSONArray("tblMatchStat");
			JSONObject jaLVStat = jaStat.getJSONObject(0);
			int total1= Integer.parseInt(jaLVStat.getString("total1")),
			total2= Integer.parseInt(jaLVStat.getString("total2")),
			shot1= Integer.parseInt(jaLVStat.getString("shot1")),
			shot2= Integer.parseInt(jaLVStat.getString("shot2")),
			fouls1= Integer.parseInt(jaLVStat.getString("fouls1")),
			fouls2= Integer.parseInt(jaLVStat.getString("fouls2")),
			poss1= Integer.parseInt(jaLVStat.getString("poss1")),
			poss2= Integer.parseInt(jaLVStat.getString("poss2")),
			corners1= Integer.parseInt(jaLVStat.getString("corners1")),
			corners2= Integer.parseInt(jaLVStat.getString("corners2")),
			saves1= Integer.parseInt(jaLVStat.getString("saves1")),
			saves2= Integer.parseInt(jaLVStat.getString("saves2")),
			offsides1= Integer.parseInt(jaLVStat.getString("offsides1")),
			offsides2= Integer.parseInt(jaLVStat.getString("offsides2")),
			red1= Integer.parseInt(jaLVStat.getString("red1")),
			red2= Integer.parseInt(jaLVStat.getString("red2")),
			yellow1= Integer.parseInt(jaLVStat.getString("yellow1")),
			yellow2= Integer.parseInt(jaLVStat.getString("yellow2"));
			//set
			list_kiri1.setText(""+total1);
			// Each row writes team 1 on the left and team 2 on the right, as whole numbers.
			list_kanan1.setText(""+total2);
			list_kiri2.setText(""+shot1);
			list_kanan2.setText(""+shot2);
			list_kiri3.setText(""+fouls1);
			list_kanan3.setText(""+fouls2);
			list_kiri4.setText(""+poss1);
			list_kanan4.setText(""+poss2);
			list_kiri5.setText(""+corners1);
			list_kanan5.setText(""+corners2);
			list_kiri6.setText(""+saves1);
			list_kanan6.setText(""+saves2);
			list_kiri7.setText(""+offsides1);
			list_kanan7.setText(""+offsides2);
			list_kiri8.setText(""+red1);
			list_kanan8.setText(""+red2);
			list_kiri9.setText(""+yellow1);
			list_kanan9.setText(""+yellow2);

	    } catch (JSONException e) {
	        Log.i(this.getClass().getSimpleName(), "Error processStat JSONException: "+e.getMessage());
	    }catch(Exception sqle){
	        Log.i(this.getClass().getSimpleName(), "Error processStat SISAException: "+sqle.getMessage());
	    }					
	}
	    
	/**
	 * One POST per instance: doWhatNow names the server operation and also picks how onPostExecute
	 * handles the reply. BARLANG starts as "SUKSES" and is replaced by the exception message on
	 * failure for the error toast. The dialog is built from the fragment's view, so the task must
	 * be created after onCreateView.
	 */
	protected class DownloadData extends AsyncTask<Context, Void, String> {
		private final ProgressDialog dialog = new ProgressDialog(view.getContext());  
	    private final HttpClient httpclient = new DefaultHttpClient();
	    String BARLANG ="SUKSES";
	    final HttpParams params = httpclient.getParams();
	    private String urlsearch = "";
	    private String doWhatNow = "";

	    DownloadData(String urlDownload, String doWhat){
			  urlsearch = urlDownload;
			  doWhatNow = doWhat;
		  }
	    

	    @Override
	    protected String doInBackground(Context... params) {
	        String respong = "";

	        try {
	        	HttpPost httppost = new HttpPost(urlsearch);
	    		
	            Log.i(this.getClass().getSimpleName(), "request getDataFromServer - start");
	          //add field di dalmnya dikirim ke URL

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("txtKode", "YOUR_API_KEY"));
				nameValuePairs.add(new BasicNameValuePair("opRequest", doWhatNow));
				nameValuePairs.add(new BasicNameValuePair("idMatch", ""+idMatch));
				// Both operation names this fragment sends pass this test, so every request
				// carries an idMatch field twice.
				if(doWhatNow.equals("pd2014_reqlivescore") || doWhatNow.equals("pd2014_reqstat")){
					nameValuePairs.add(new BasicNameValuePair("idMatch", ""+idMatch));
				}
				
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));//urlencodedformentity, untuk category post=

	            HttpResponse reshttppost = httpclient.execute(httppost);
	    		
	    		//response dibaca sebagai string, di-parse di onPostExecute
	            BufferedReader rd = new BufferedReader(new InputStreamReader(reshttppost.getEntity().getContent()));
	            StringBuilder sb = new StringBuilder();
	            String line = null;
                try {
                  while ((line = rd.readLine()) != null) {
                      sb.append(line + "\n");
                  }
                } catch (IOException e) {
                  e.printStackTrace();
                }
	            respong = sb.toString();

	        } catch (ClientProtocolException e) {
		        	// Every failure branch sets the result to "ERROR", stores the message in
		        	// BARLANG and cancels the task, so the result reaches onCancelled instead of
		        	// onPostExecute.
		        	respong = "ERROR";
		        	String  Error = e.getMessage();
		        	BARLANG =  Error;
		            Log.i(this.getClass().getSimpleName(), "mainpage - error1: "+Error);
		            cancel(true);
	        } catch (IOException e) {
	        	// toast harus tampil di UI thread
	        	view.post(new Runnable() {
	        		@Override
	        		public void run() {
	        			// This toast is shown in addition to the BARLANG toast that onPostExecute
	        			// shows for the same failure.
	        			Toast.makeText(view.getContext(), "The Server is down. Please wait for a while. The maintainance is possibly taking place. Thank you.", Toast.LENGTH_LONG).show();
	        		}
	        	});
	        	respong = "ERROR";
	        	String  Error = e.getMessage();
	        	BARLANG =  Error;
	        	Log.i(this.getClass().getSimpleName(), "mainpage - error2: "+e.getMessage()+" - "+Error);
	            cancel(true);
	        } catch(Exception e){
		        	respong = "ERROR";
		        	String  Error = e.getMessage();
		        	BARLANG =  Error;  
		            Log.i(this.getClass().getSimpleName(), "mainpage - error3: "+Error);
		            cancel(true);
	        }        
	        return respong;
	    }

	    @Override
	    protected void onPreExecute(){
			Log.i("makemachine", "onPreExecute()");
	    	super.onPreExecute();
	        dialog.setMessage("Hi. Please wait a moment....");
	        // The dialog stays up until onPostExecute dismisses it, which also happens for
	        // failures through onCancelled.
	        dialog.show();
		}
	    
		// a failed request cancels the task: its "ERROR" goes the way of a result
		@Override
		protected void onCancelled(String hasil) {
			// Forwarding here is what gets the progress dialog dismissed and the error toast shown
			// after a failed request.
			onPostExecute(hasil);
		}

		@Override
		protected void onPostExecute(final String hasil) {
			super.onPostExecute(hasil);
			
	        try{
		        // BARLANG holds the exception message here; if the exception had no message,
		        // BARLANG is null.
		        if(hasil.equals("ERROR")){
		        	Toast.makeText(view.getContext(), BARLANG, Toast.LENGTH_LONG).show();
		        }else{
		            // The reply must be a JSON object with server.status. Only "OK" is routed on
		            // by operation name: "pd2014_reqstat" goes to processStat, and
		            // "pd2014_reqlivescore" stores the events and then redraws from the store. Any
		            // other status only shows a toast and writes a log entry.
		            JSONObject json = new JSONObject(hasil.trim());
					
		            String status = json.getJSONObject("server").getString("status");
		            Toast.makeText(view.getContext(), "Status: "+status, Toast.LENGTH_SHORT).show();
		            Log.i(this.getClass().getSimpleName(), "Status: "+status);
		            if(status.equals("OK")){
		            	if(doWhatNow.equals("pd2014_reqstat")){
		            		processStat(json);
		            	}else if(doWhatNow.equals("pd2014_reqlivescore")){
							saveDataLiveScore(json);
		            		setLiveScore();
		            	}
		            }else{
		            	Log.i(this.getClass().getSimpleName(), "Status: "+status);
		            	Toast.makeText(view.getContext(), "Status: "+status, Toast.LENGTH_SHORT).show();
		            }
		            
		            Log.i(this.getClass().getSimpleName(), "mainpage - lolos");		            
		        }
	        }catch(JSONException e){
	          	Log.i(this.getClass().getSimpleName(), "mainpage - error0"+e.getMessage());
	        	String Error = e.getMessage();
	        	if(Error!=null) {
	        		if(Error.equals("End of input at character 0 of ")){
	        			Toast.makeText(view.getContext(), getResources().getString(R.string.noDataLiveScore), Toast.LENGTH_LONG).show();          	        	
	        		}
	        	}else{
	        		Toast.makeText(view.getContext(), "Source: "+hasil, Toast.LENGTH_LONG).show();
	        	}
	        }
			// Placed after the try/catch, so the dialog is closed whether parsing succeeded or
			// raised a JSONException.
			dialog.dismiss();
		}
	  }
	
	
}
