/*
 * Fragment for one match's detail screen. It first fills the score header from a "{key=value,
 * ...}" argument string. It then downloads the lineups and, after them, the live-score events by
 * POSTing to a web service through DownloadData. Each JSON reply replaces a local table through
 * LineupOperation or LiveScoreOperation. The rows are then read back, paired into two-column rows
 * for the two teams, and added as titled sections of one SeparatedListAdapter. The ListView gets
 * that adapter only once the chain ends: after the live-score step, or after the lineup step when
 * the network is gone by then.
 */
package belviza.devlop.infopialaduniabrasil2014;

import belviza.devlop.itemstandar.ToastAdListener;
import belviza.devlop.model.LineupOperation;
import belviza.devlop.model.LiveScoreOperation;
import belviza.devlop.utils.SeparatedListAdapter;
import belviza.devlop.utils.Utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class MatchDetailLineupFrame extends Fragment {
	
	View view;
	ListView lvMatch;
	/**
	 * Match id sent with every request; it keeps 1 unless the argument string carries an "idMatch"
	 * entry.
	 */
	int idMatch = 1;
	String gambar1 = "";
	String namaTim1 = "";
	String skorTim1 = "";
	String gambar2 = "";
	String namaTim2 = "";
	String skorTim2 = "";
	String namaTempat = "";
	String detailMatch = "";
	ImageView list_gambar1, list_gambar2;
	TextView list_tim1, list_nilai1, list_tim2, list_nilai2, list_tempat, tvNilaiHalf;
	String skorHT = "";
	private AdView adView;
	
	/**
	 * Shared by both download steps, which append sections to it in order: lineups, then goals,
	 * red cards and yellow cards. It stays null when there was no network at creation, and then no
	 * task is started.
	 */
	SeparatedListAdapter adapter = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.act_matchdetaillineupsframe, null);
		adView = (AdView) view.findViewById(R.id.adViewIklan);
      	lvMatch = (ListView) view.findViewById(R.id.lvMatch);
      	list_gambar1 = (ImageView) view.findViewById(R.id.list_gambar1);
      	list_tim1 = (TextView) view.findViewById(R.id.list_tim1);
      	list_nilai1 = (TextView) view.findViewById(R.id.list_nilai1);
      	list_gambar2 = (ImageView) view.findViewById(R.id.list_gambar2);
      	list_tim2 = (TextView) view.findViewById(R.id.list_tim2);
      	list_nilai2 = (TextView) view.findViewById(R.id.list_nilai2);
      	list_tempat = (TextView) view.findViewById(R.id.list_tempat);
      	tvNilaiHalf = (TextView) view.findViewById(R.id.tvNilaiHalf);
      	
      	// The arguments must hold "detailMatch". It is parsed before any download starts because
      	// the request reads idMatch.
      	detailMatch = getArguments().getString("detailMatch");
      	setDataAwal(detailMatch);
		
	    // Only the lineup request starts here; its onPostExecute starts the live-score request, so
	    // the two never run at once.
	    if (Utils.isNetworkAvailable(view.getContext())) {
	          adapter = new SeparatedListAdapter(view.getContext());
	          String urlWS = "http://livescore.example/apiipa/portibi2014/index.php";
	          (new DownloadData(urlWS, "pd2014_reqlineup")).execute(new Context[]{view.getContext()});
        }else{
        	Toast.makeText(view.getContext(), getResources().getString(R.string.noInet), Toast.LENGTH_SHORT).show();
        }
        
        // The ad loads whether or not the data download could start.
        adView.setAdListener(new ToastAdListener(view.getContext()));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
		
		return view;
	}
	
	// Parses a "{key=value, key=value}" string and fills the match header views
	public void setDataAwal(String detailMatch)
   {
	   // Dropping the braces and splitting on commas gives one "key=value" piece per entry; a
	   // value that itself contains a comma is cut into pieces that match no key.
	   String[] dataListKoma = detailMatch.replace("{", "").replace("}", "").split(",");
       
       for(int mm=0; mm<dataListKoma.length; mm++){
       	// The limit -1 keeps a trailing empty value, so "skorHT=" yields ["skorHT", ""] rather
       	// than a one-element array that would make tempData[1] throw. Only the key is trimmed,
       	// because the separator space after each comma lands in front of the key.
       	String[] tempData = dataListKoma[mm].split("=", -1);
       	if(tempData[0].trim().equals("idMatch")){
       		// Throws NumberFormatException if the value is not a plain integer, which aborts
       		// onCreateView.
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
       
      // Drawable name derived from the team name, e.g. "Costa Rica" becomes "costarica".
      // getIdentifier returns 0 when no drawable of that name exists.
      gambar1 = namaTim1.replace(" ", "").replace("-", "").toLowerCase();
      int img1 = getResources().getIdentifier("@drawable/" + gambar1, "drawable", getActivity().getPackageName());
      list_gambar1.setImageResource(img1);
      list_tim1.setText(namaTim1);
      list_nilai1.setText(skorTim1); 
      
      gambar2 = namaTim2.replace(" ", "").replace("-", "").toLowerCase();
      int img2 = getResources().getIdentifier("@drawable/" + gambar2, "drawable", getActivity().getPackageName());
      list_gambar2.setImageResource(img2);
      list_tim2.setText(namaTim2);
      list_nilai2.setText(skorTim2);
      
      list_tempat.setText(namaTempat);
      
      tvNilaiHalf.setText(skorHT);
   }
	
	/**
	 * Runs on the UI thread from onPostExecute. Each call replaces the stored live-score events
	 * with the rows of this reply's "tbl_livescore" array.
	 */
	public void saveDataLiveScore(JSONObject joPaketAntar) {
       Log.i(getClass().getSimpleName(),"do saveDataLiveScore");
       LiveScoreOperation addLvs = new LiveScoreOperation(view.getContext());
       addLvs.open();
       // Clears the table before inserting, so only the events of the latest download are read by
       // getGol, getRedcard and getYellowcard.
       addLvs.deleteLIVESCORE(null);
       try {
           JSONArray jaApp = joPaketAntar.getJSONArray("tbl_livescore");
           for (int p = 0; p < jaApp.length(); p++) {
               JSONObject jaLV = jaApp.getJSONObject(p);

               // getString throws JSONException if a key is missing; rows inserted before that
               // entry stay in the table.
               String waktu = jaLV.getString("waktu");
				String player1 = jaLV.getString("player1");
				String do1 = jaLV.getString("do1");
				String skor1 = jaLV.getString("skor1");
				String player2 = jaLV.getString("player2");
				String do2 = jaLV.getString("do2");
				String skor2 = jaLV.getString("skor2");
				
               addLvs.addLIVESCORE(waktu, player1, do1, player2 ,do2, skor1, skor2);
           }

           addLvs.close();
       } catch (JSONException e) {
           Log.i(getClass().getSimpleName(), "Error saveNewDataToDB JSONException: " + e.getMessage());
       } catch (Exception sqle) {
           Log.i(getClass().getSimpleName(), "Error saveNewDataToDB SISAException: " + sqle.getMessage());
       }
  }
	
	/**
	 * Replaces the stored lineup with the "tbl_lineups" rows of this reply. Row order is kept as
	 * received, and getLineups relies on it to split the two teams.
	 */
	public void saveDataLineup(JSONObject joPaketAntar) {
	       Log.i(getClass().getSimpleName(),"do saveDataLineup"+joPaketAntar.toString());
	       LineupOperation addLine = new LineupOperation(view.getContext());
	       addLine.open();
	       // A null argument here and in getAllLINEUPs(null) stands for every row, so the table
	       // only ever holds one match's lineup.
	       addLine.deleteLINEUP(null);
	       try {
	           JSONArray jaLineApp = joPaketAntar.getJSONArray("tbl_lineups");
	           for (int p = 0; p < jaLineApp.length(); p++) {
	               JSONObject jaLV = jaLineApp.getJSONObject(p);

	           	String idLineup = jaLV.getString("idLineup");
				String idNegara = jaLV.getString("idNegara");
				String idPemain = jaLV.getString("idPemain");
				String nama = jaLV.getString("nama");
				String posisi = jaLV.getString("posisi");
				String nomorPunggung = jaLV.getString("nomorPunggung");
               addLine.addLINEUP(idLineup, idNegara, idPemain, nama, posisi, nomorPunggung);
	           }

	           addLine.close();
	       } catch (JSONException e) {
	           Log.i(getClass().getSimpleName(), "Error saveNewDataToDB JSONException: " + e.getMessage());
	       } catch (Exception sqle) {
	           Log.i(getClass().getSimpleName(), "Error saveNewDataToDB SISAException: " + sqle.getMessage());
	       }
	  }
	
	/**
	 * Builds the goal section. Team 1 goals fill the left columns row by row, team 2 goals the
	 * right columns. Event codes 0 and 5 count as goals, and each code also indexes the
	 * daftarpredikat string array to get a label appended to the player name.
	 */
	public SimpleAdapter getGol(){
		LiveScoreOperation daftarGol1 = new LiveScoreOperation(view.getContext());
		daftarGol1.open();
		ArrayList<HashMap<String, String>> myGol1 = daftarGol1.getAllLIVESCOREs("(do1 = 0) OR (do1 = 5)");
		ArrayList<HashMap<String, String>> newGol = new ArrayList<HashMap<String, String>>();
		String[] daftarPred = getResources().getStringArray(R.array.daftarpredikat);
		for (int h = 0; h < myGol1.size(); h++) {
			HashMap<String, String> gol1 = new HashMap<String, String>();
			// The do1 value is used as an array index, so it must be numeric and within
			// daftarpredikat's length.
			String doit1 = daftarPred[Integer.parseInt(myGol1.get(h).get("do1").toString())];
			// A plain "(goal)" label is dropped so ordinary goals show only the player name, while
			// other codes keep their label.
			if(doit1.equals("(goal)")){
				doit1 = "";
			}
			gol1.put("gambar1", String.valueOf(getResources().getIdentifier("bola16", "drawable", view.getContext().getPackageName())));
			gol1.put("player1", myGol1.get(h).get("player1").toString()+" "+doit1);
			// The minute gets a trailing apostrophe, e.g. "45" becomes "45'".
			gol1.put("waktu1", myGol1.get(h).get("waktu").toString()+"'");
			gol1.put("gambar2", "");
			gol1.put("player2", "");
			gol1.put("waktu2", "");
			
			newGol.add(gol1);
		}
		daftarGol1.close();
		
		LiveScoreOperation daftarGol2 = new LiveScoreOperation(view.getContext());
		daftarGol2.open();
		ArrayList<HashMap<String, String>> myGol2 = daftarGol2.getAllLIVESCOREs("(do2 = 0) OR (do2 = 5)");
		// Example: with 2 team 1 goals and 3 team 2 goals, the first loop puts team 2's first two
		// goals on rows 0 and 1, and the second loop adds row 2 with an empty left side.
		int jlhData1 = myGol1.size();
		int jlhData2 = myGol2.size();
		int k = 0;
		// Fill the right-hand column of rows already created for team 1
		while(k<jlhData1 && k<=jlhData2-1){
			// The second condition is k < jlhData2, so this loop runs min(jlhData1, jlhData2)
			// times.
			String doit2 = daftarPred[Integer.parseInt(myGol2.get(k).get("do2").toString())];
			if(doit2.equals("(goal)")){
				doit2 = "";
			}
			newGol.get(k).put("gambar2", String.valueOf(getResources().getIdentifier("bola16", "drawable", view.getContext().getPackageName())));
			newGol.get(k).put("player2", myGol2.get(k).get("player2").toString()+" "+doit2);
			newGol.get(k).put("waktu2", myGol2.get(k).get("waktu").toString()+"'");
			k++;
		}
		
		// Remaining team 2 entries get their own rows
		while(k<jlhData2){
			// Left-side keys are set to "" so SimpleAdapter binds empty text and no image on this
			// side.
			HashMap<String, String> gol2 = new HashMap<String, String>();
			String doit2 = daftarPred[Integer.parseInt(myGol2.get(k).get("do2").toString())];
			if(doit2.equals("(goal)")){
				doit2 = "";
			}
			gol2.put("gambar2", String.valueOf(getResources().getIdentifier("bola16", "drawable", view.getContext().getPackageName())));
			gol2.put("player2", myGol2.get(k).get("player2").toString()+" "+doit2);
			gol2.put("waktu2", myGol2.get(k).get("waktu").toString()+"'");
			gol2.put("gambar1", "");
			gol2.put("player1", "");
			gol2.put("waktu1", "");
			newGol.add(gol2);
			k++;
		}
		
		daftarGol2.close();
		
		// The keys map in order onto the six views of custom_golredyellow; the red and yellow card
		// sections use the same layout and mapping.
		SimpleAdapter aaGol = new SimpleAdapter(view.getContext(), newGol, R.layout.custom_golredyellow,
	      			new String[] { "gambar1", "player1", "waktu1", "gambar2", "player2", "waktu2" },
	      			new int[] { R.id.ivGambar1, R.id.tvPlayer1, R.id.tvWaktu1, R.id.ivGambar2, R.id.tvPlayer2, R.id.tvWaktu2 });
		return aaGol;
	}
	
	/**
	 * Same two-column pairing as getGol for red cards, which are rows with event code 7. No label
	 * is appended, and both sides use the redcard16 icon.
	 */
	public SimpleAdapter getRedcard(){
		LiveScoreOperation daftarGol1 = new LiveScoreOperation(view.getContext());
		daftarGol1.open();
		ArrayList<HashMap<String, String>> myGol1 = daftarGol1.getAllLIVESCOREs("do1 = 7");
		ArrayList<HashMap<String, String>> newGol = new ArrayList<HashMap<String, String>>();
		for (int h = 0; h < myGol1.size(); h++) {
			HashMap<String, String> gol1 = new HashMap<String, String>();
			gol1.put("gambar1", String.valueOf(getResources().getIdentifier("redcard16", "drawable", view.getContext().getPackageName())));
			gol1.put("player1", myGol1.get(h).get("player1").toString());
			gol1.put("waktu1", myGol1.get(h).get("waktu").toString()+"'");
			gol1.put("gambar2", "");
			gol1.put("player2", "");
			gol1.put("waktu2", "");
			
			newGol.add(gol1);
		}
		daftarGol1.close();
		
		LiveScoreOperation daftarGol2 = new LiveScoreOperation(view.getContext());
		daftarGol2.open();
		ArrayList<HashMap<String, String>> myGol2 = daftarGol2.getAllLIVESCOREs("do2 = 7");
		int jlhData1 = myGol1.size();
		int jlhData2 = myGol2.size();
		int k = 0;
		while(k<jlhData1 && k<=jlhData2-1){
			newGol.get(k).put("gambar2", String.valueOf(getResources().getIdentifier("redcard16", "drawable", view.getContext().getPackageName())));
			newGol.get(k).put("player2", myGol2.get(k).get("player2").toString());
			newGol.get(k).put("waktu2", myGol2.get(k).get("waktu").toString()+"'");
			k++;
		}
		
		while(k<jlhData2){
			HashMap<String, String> gol2 = new HashMap<String, String>();
			gol2.put("gambar2", String.valueOf(getResources().getIdentifier("redcard16", "drawable", view.getContext().getPackageName())));
			gol2.put("player2", myGol2.get(k).get("player2").toString());
			gol2.put("waktu2", myGol2.get(k).get("waktu").toString()+"'");
			gol2.put("gambar1", "");
			gol2.put("player1", "");
			gol2.put("waktu1", "");
			newGol.add(gol2);
			k++;
		}
		
		daftarGol2.close();
		
		SimpleAdapter aaRed = new SimpleAdapter(view.getContext(), newGol, R.layout.custom_golredyellow,
	      			new String[] { "gambar1", "player1", "waktu1", "gambar2", "player2", "waktu2" },
	      			new int[] { R.id.ivGambar1, R.id.tvPlayer1, R.id.tvWaktu1, R.id.ivGambar2, R.id.tvPlayer2, R.id.tvWaktu2 });
		return aaRed;
	}
	
	/**
	 * Same pairing for yellow cards, which are rows with event code 8, shown with the yellowcard16
	 * icon.
	 */
	public SimpleAdapter getYellowcard(){
		LiveScoreOperation daftarGol1 = new LiveScoreOperation(view.getContext());
		daftarGol1.open();
		ArrayList<HashMap<String, String>> myGol1 = daftarGol1.getAllLIVESCOREs("do1 = 8");
		ArrayList<HashMap<String, String>> newGol = new ArrayList<HashMap<String, String>>();
		for (int h = 0; h < myGol1.size(); h++) {
			HashMap<String, String> gol1 = new HashMap<String, String>();
			gol1.put("gambar1", String.valueOf(getResources().getIdentifier("yellowcard16", "drawable", view.getContext().getPackageName())));
			gol1.put("player1", myGol1.get(h).get("player1").toString());
			gol1.put("waktu1", myGol1.get(h).get("waktu").toString()+"'");
			gol1.put("gambar2", "");
			gol1.put("player2", "");
			gol1.put("waktu2", "");
			
			newGol.add(gol1);
		}
		daftarGol1.close();
		
		LiveScoreOperation daftarGol2 = new LiveScoreOperation(view.getContext());
		daftarGol2.open();
		ArrayList<HashMap<String, String>> myGol2 = daftarGol2.getAllLIVESCOREs("do2 = 8");
		int jlhData1 = myGol1.size();
		int jlhData2 = myGol2.size();
		int k = 0;
		while(k<jlhData1 && k<=jlhData2-1){
			newGol.get(k).put("gambar2", String.valueOf(getResources().getIdentifier("yellowcard16", "drawable", view.getContext().getPackageName())));
			newGol.get(k).put("player2", myGol2.get(k).get("player2").toString());
			newGol.get(k).put("waktu2", myGol2.get(k).get("waktu").toString()+"'");
			k++;
		}
		
		while(k<jlhData2){
			HashMap<String, String> gol2 = new HashMap<String, String>();
			gol2.put("gambar2", String.valueOf(getResources().getIdentifier("yellowcard16", "drawable", view.getContext().getPackageName())));
			gol2.put("player2", myGol2.get(k).get("player2").toString());
			gol2.put("waktu2", myGol2.get(k).get("waktu").toString()+"'");
			gol2.put("gambar1", "");
			gol2.put("player1", "");
			gol2.put("waktu1", "");
			newGol.add(gol2);
			k++;
		}
		
		daftarGol2.close();
		
		SimpleAdapter aaYellow = new SimpleAdapter(view.getContext(), newGol, R.layout.custom_golredyellow,
	      			new String[] { "gambar1", "player1", "waktu1", "gambar2", "player2", "waktu2" },
	      			new int[] { R.id.ivGambar1, R.id.tvPlayer1, R.id.tvWaktu1, R.id.ivGambar2, R.id.tvPlayer2, R.id.tvWaktu2 });
		return aaYellow;
	}
	
	/**
	 * Turns the flat lineup table into rows holding one player of each team. The first team is the
	 * run of rows sharing the first row's idNegara. Every later row goes to the right column,
	 * whatever its idNegara.
	 */
	public SimpleAdapter getLineups(){
		LineupOperation daftarLn = new LineupOperation(view.getContext());
		daftarLn.open();
		ArrayList<HashMap<String, String>> myLn = daftarLn.getAllLINEUPs(null);
		ArrayList<HashMap<String, String>> lns = new ArrayList<HashMap<String, String>>();
		Log.d("masuknya", "masuknya ukuran = "+myLn.size()+" -"+myLn.toString());
		String tidNegara = ""; 
		int jlhData = myLn.size();
		int h = 0;
		// With an empty table no row is built and the section is empty.
		if(jlhData > 0){
			// First team: rows until the country id changes
			for (h = 0; h < jlhData; h++) {
				HashMap<String, String> lineup = new HashMap<String, String>();
				
				if(h==0){
					tidNegara = myLn.get(h).get("idNegara").toString();
				}
				
				// At the first different country h stops at that index, so h equals the first
				// team's row count. If every row has the same country, h reaches jlhData and the
				// later loops do nothing.
				if(!tidNegara.equals(myLn.get(h).get("idNegara").toString())){
					break;
				}
				
				lineup.put("posisi1", myLn.get(h).get("posisi").toString());
				lineup.put("nama1", myLn.get(h).get("nama").toString());
				lineup.put("nomorPunggung1", myLn.get(h).get("nomorPunggung").toString());
				
				
				lns.add(lineup);
			}
			
			// Second team goes into the right-hand column of the same rows
			int p=h, r=0; 
			for (p = h; p < jlhData; p++) {
				if (r == lns.size()) lns.add(new HashMap<String, String>());	// the second team has more rows
				lns.get(r).put("posisi2", myLn.get(p).get("posisi").toString());
				lns.get(r).put("nama2", myLn.get(p).get("nama").toString());
				lns.get(r).put("nomorPunggung2", myLn.get(p).get("nomorPunggung").toString());
				
				// Stops once r passes h, i.e. right after the second team's player fills the one
				// row added beyond the first team's rows. In that case p is left on that same
				// player, because break skips p++.
				if(++r>h){
					break;
				}
			}
			
			// Example: 3 players for team 1 (h=3) and 5 for team 2. The loop above fills rows 0 to
			// 3 and breaks with r=4 and p=6. Here n=3, so the loop below first rewrites row 3 with
			// the same player and then appends row 4 for the last one.
			int n=r-1;
			
			// Only reached with leftover players after the break. When the second team has no more
			// players than the first, p already equals jlhData.
			while(p<jlhData){
				if (n == lns.size()) lns.add(new HashMap<String, String>());
				lns.get(n).put("posisi2", myLn.get(p).get("posisi").toString());
				lns.get(n).put("nama2", myLn.get(p).get("nama").toString());
				lns.get(n).put("nomorPunggung2", myLn.get(p).get("nomorPunggung").toString());
				n++;
				p++;
			}
		}
		
		
		// The column order puts the shirt numbers in the middle and the positions on the outer
		// edges of each row.
		SimpleAdapter aaTempLineup = new SimpleAdapter(view.getContext(), lns, R.layout.custom_lineups,
      			new String[] { "posisi1", "nama1", "nomorPunggung1" , "nomorPunggung2", "nama2", "posisi2" },
      			new int[] { R.id.tvPosisi1, R.id.tvPlayer1, R.id.tvPunggung1, R.id.tvPunggung2, R.id.tvPlayer2, R.id.tvPosisi2 });
	    	daftarLn.close();
	    	Log.d("lns", lns.toString());
		return aaTempLineup;
	}
	
	
	/**
	 * One request per instance: the constructor picks the operation, doInBackground POSTs it with
	 * idMatch, and onPostExecute stores and displays the reply. Creating an instance needs the
	 * fragment's view, because the progress dialog is built from its context.
	 */
	protected class DownloadData extends AsyncTask<Context, Void, String> {
		private final ProgressDialog dialog = new ProgressDialog(view.getContext());
	    private final HttpClient httpclient = new DefaultHttpClient();
	    /**
	     * Message shown by onPostExecute when the result is "ERROR"; each failure branch
	     * overwrites it with the exception message.
	     */
	    String BARLANG = "SUKSES";
	    final HttpParams params = httpclient.getParams();
	   private String urlsearch = "";
	   private String doWhatNow = "";
	    
	    DownloadData(String urlDownload, String doWhat){
	    	urlsearch = urlDownload;
	    	doWhatNow = doWhat;
	    }
	    
		@Override
	    protected String doInBackground(Context... params) {
	    	// Stays empty if the body is empty, which later fails JSON parsing with the "End of
	    	// input" message handled in onPostExecute.
	    	String source = "";
			try {
				HttpPost httppost = new HttpPost(urlsearch);
				Log.i(getClass().getSimpleName(),"request getDataFromServer - start");
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("txtKode", "YOUR_API_KEY"));
				nameValuePairs.add(new BasicNameValuePair("opRequest", doWhatNow));
				nameValuePairs.add(new BasicNameValuePair("idMatch", ""+idMatch));
				
				// The server receives form fields: the key code, the operation name and the match
				// id.
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse reshttppost = httpclient.execute(httppost);
				BufferedReader rd = new BufferedReader(new InputStreamReader(reshttppost.getEntity().getContent()));
				StringBuilder sb = new StringBuilder();
				
				String line =null;
				
				try{
					// Lines are rejoined with "\n". A read error midway keeps the part read so far
					// and returns it as a normal result.
					while((line = rd.readLine()) != null) {
						sb.append(line+"\n");
					}
				}catch(IOException e){
					e.printStackTrace();
				}
				source = sb.toString();
			} catch (ClientProtocolException e){
				String Error = e.getMessage();
				BARLANG = Error;
				Log.i(getClass().getSimpleName(),"mainpage - error1: "+Error);
				// Cancelling makes the framework call onCancelled instead of onPostExecute, which
				// is why onCancelled forwards the "ERROR" result.
				cancel(true);
				source = "ERROR";
			}catch (IOException e){
				// a Toast must be shown from the UI thread
				view.post(new Runnable() {
					public void run() {
						Toast.makeText(view.getContext(), "The Server is down. Please wait for a while. The maintainance is possibly taking place. Thank you.", Toast.LENGTH_LONG).show();
					}
				});
				String Error = e.getMessage();
				BARLANG = Error;
				Log.i(getClass().getSimpleName(),"mainpage - error2: "+e.getMessage()+" - "+Error);
				cancel(true);
				source = "ERROR";
			} catch(Exception e){
				String Error = e.getMessage();
				BARLANG = Error;
				Log.i(getClass().getSimpleName(),"mainpage - error3: "+Error);
				cancel(true);
				source = "ERROR";
			}
			// Either the raw response body or "ERROR".
			return source;
	    }
	    @Override
	    protected void onPreExecute() {
		    	// NOTE: You can call UI Element here.
		    	// Start Progress Dialog (Message)
		    	Log.i("makemachine", "onPreExecute()");
	            super.onPreExecute();
	            // Each instance has its own dialog. The lineup dialog is dismissed when the
	            // live-score task opens its own, so the two overlap only briefly.
	            dialog.setMessage("Hi. Please wait a moment....");
	            dialog.show();
	    }

	    // a failed request cancels the task: its "ERROR" goes the way of a result
	    @Override
	    protected void onCancelled(String hasil) {
	    	onPostExecute(hasil);
	    }

		@Override
	    protected void onPostExecute(String hasil) {
			super.onPostExecute(hasil);
	    	try{
	    		// Failure of either step ends the chain here: no further request starts and the
	    		// list adapter is not set.
	    		if(hasil.equals("ERROR")){
	    			Toast.makeText(view.getContext(), BARLANG, Toast.LENGTH_LONG).show();
	    			
	    		}else{
	    			
	    			// The reply must be a JSON object whose "server" object has a "status" string;
	    			// any other shape goes to the JSONException handler below.
	    			JSONObject json = new JSONObject(hasil.trim());
	                JSONObject svr = json.getJSONObject("server");
	                String status = svr.getString("status");
	                
	                Toast.makeText(view.getContext(), "Status: " + status, Toast.LENGTH_SHORT).show();
	                
	                // Data is saved only when the status is "OK". The sections below are built
	                // either way, so a non-OK reply shows whatever the tables already held.
	                if (status.equals("OK")) {
	                	Log.d("Hasil JSON", hasil);
	                	if(doWhatNow.equals("pd2014_reqlineup")){
	                		saveDataLineup(json);
	                	}else if(doWhatNow.equals("pd2014_reqlivescore")){
	                		saveDataLiveScore(json);
	                	}
	                }else{
	                	Toast.makeText(view.getContext(), "Status: " + status, Toast.LENGTH_SHORT).show();
	                }
	                
	                // After the lineup step the live-score request starts if the network is still
	                // there. Otherwise the list is shown now with just the lineup section.
	                if(doWhatNow.equals("pd2014_reqlineup")){
	                	SimpleAdapter aaLine = getLineups();
	                	adapter.addSection(getResources().getString(R.string.lineups), aaLine);
	                	// Network is checked again because it may have dropped during the first
	                	// request.
	                	if (Utils.isNetworkAvailable(view.getContext())) {
	            	          String urlWS = "http://livescore.example/apiipa/portibi2014/index.php";
	            	          (new DownloadData(urlWS, "pd2014_reqlivescore")).execute(new Context[]{view.getContext()});
	                	}else{
	                		lvMatch.setAdapter(adapter);
	                	}
	                	
	                }else if(doWhatNow.equals("pd2014_reqlivescore")){
	                	// The three event sections come from the live-score table just refreshed,
	                	// in the order goals, red cards, yellow cards.
	                	SimpleAdapter aaGol = getGol();
		            	adapter.addSection(getResources().getString(R.string.gol), aaGol);
		            	SimpleAdapter aaRed = getRedcard();
		            	adapter.addSection(getResources().getString(R.string.redcard), aaRed);
		            	SimpleAdapter aaYellow = getYellowcard();
		            	adapter.addSection(getResources().getString(R.string.yellowcard), aaYellow);
		            	
		          		lvMatch.setAdapter(adapter);
		          		Log.i(getClass().getSimpleName(),"mainpage - lolos banget");
	                }
	                
	    		}
	    	} catch (JSONException e) {
	    		Log.i(getClass().getSimpleName(),"mainpage - error0" + e.getMessage());
	    		String Error = e.getMessage();
				if(Error!=null){
					// This message is what org.json raises for an empty body, which the screen
					// reports as having no live-score data.
					if(Error.equals("End of input at character 0 of ")){
	    				Toast.makeText(view.getContext(), getResources().getString(R.string.noDataLiveScore), Toast.LENGTH_LONG).show();	
					}
				}else{
					Toast.makeText(view.getContext(), "Source: "+hasil, Toast.LENGTH_LONG).show();
					
				}
		    }
		    // Reached on every path, including errors and empty replies, so the dialog does not
		    // stay open.
		    dialog.dismiss();
	    }
	}
}
