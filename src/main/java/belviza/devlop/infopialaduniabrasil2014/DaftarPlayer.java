/*
 * Shows one country's players in a list with flags. It reads the country index and navigation
 * extras from the starting Intent, loads matching rows through PlayersOperation and maps them to
 * image and name cells. Tapping a row opens Player with that row's fields flattened into one
 * string. The on-screen back button returns to MenuPD, while the hardware back key returns to
 * Peserta. A banner ad is requested on create, and analytics tracking starts and stops with the
 * activity.
 */
package belviza.devlop.infopialaduniabrasil2014;

import belviza.devlop.itemstandar.ToastAdListener;
import belviza.devlop.model.PlayersOperation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

public class DaftarPlayer extends Activity {

	private AdView adView;
	Button btnBack;
	ListView lvPlayer;
	TextView tvHeader;
	int idNegara = 1;
	String strAsal = "DaftarPlayer";
	String strMenu = "DaftarPlayer";
	
	    ArrayList<HashMap<String, String>> myPlayerList;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.act_playerlist_withback);
        
    	// Find the views
        adView = (AdView) findViewById(R.id.adViewIklan);
        lvPlayer = (ListView) findViewById(R.id.lvPlayer);
        btnBack = (Button) findViewById(R.id.btnBack);
        tvHeader = (TextView) findViewById(R.id.tvHeader);
        
        Intent i = getIntent();
        // Receiving the Data
    	idNegara = i.getExtras().getInt("idNegara");
    	strAsal = i.getExtras().getString("strAsal");
    	// If the extra is missing, strMenu keeps its initial value "DaftarPlayer", while strAsal
    	// becomes null and idNegara becomes 0.
    	strMenu = i.getExtras().getString("strMenu", strMenu);

    	PlayersOperation daftarPlayer = new PlayersOperation(getApplicationContext());
    	daftarPlayer.open();
    	// The filter uses one more than the passed index, so an extra of 0 gives "idNegara = 1".
    	// The database is closed straight away, and myPlayerList then holds everything the list
    	// and the click handler need.
    	myPlayerList = daftarPlayer.getAllPLAYERs("idNegara = "+(idNegara+1));
    	daftarPlayer.close();
    	
    	String negara = "";
        ArrayList<HashMap<String, String>> myPlayer = new ArrayList<HashMap<String, String>>();
        for(int j=0; j<myPlayerList.size(); j++){
        	HashMap<String, String> tempPlayer = new HashMap<String, String>();
        	// The flag drawable name is the country name lowercased, with hyphens removed and
        	// trimmed, so "Costa-Rica" becomes "costarica". getIdentifier yields 0 when no such
        	// drawable exists.
        	tempPlayer.put("gambar",String.valueOf(getResources().getIdentifier(myPlayerList.get(j).get("namaNegara").toLowerCase().replace("-", "").trim(), "drawable", getPackageName())));
        	tempPlayer.put("nama", myPlayerList.get(j).get("nama"));
        	negara = myPlayerList.get(j).get("namaNegara");
            myPlayer.add(tempPlayer);
        }
        
        // The header uses the country of the last row read. With no rows, it shows the label
        // followed by a single space.
        tvHeader.setText(getResources().getString(R.string.pemain).toString()+" "+negara);
        
        SimpleAdapter aaMenu = new SimpleAdapter(getApplicationContext(), myPlayer,R.layout.custom_listview_imgtext,
                new String[] { "gambar", "nama" }, new int[] { R.id.ivData, R.id.tvData});

        lvPlayer.setAdapter(aaMenu);

        
        lvPlayer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View view,
					int position, long id) {
		    	// The row map's toString with its braces stripped, so {nama=A, namaNegara=B}
		    	// becomes "nama=A, namaNegara=B". The entry order follows the HashMap, not
		    	// insertion.
		    	String strPlayer = myPlayerList.get(position).toString().replace("{", "").replace("}", "");
		    	Intent myIntent = new Intent(view.getContext(), Player.class);
		    	myIntent.putExtra("strMenu", strMenu);
		    	myIntent.putExtra("strAsal", "DaftarPlayer");
		    	myIntent.putExtra("idNegara", idNegara);
		    	myIntent.putExtra("strPlayer", strPlayer);
		        startActivity(myIntent);
				
			}
		});

        
        btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("Setting", "onKeyDown Called");
				Intent myIntent = new Intent(getApplicationContext(), MenuPD.class);
				startActivity(myIntent);
			    finish();
			}
		});

		// Create an ad request.
        adView.setAdListener(new ToastAdListener(this));
        AdRequest adRequest = new AdRequest.Builder().build();

        // Load the adView with the ad request.
        adView.loadAd(adRequest);
		
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        Log.d("Setting", "onKeyDown Called");
			Intent myIntent = new Intent(getApplicationContext(), Peserta.class);
			myIntent.putExtra("strMenu", strMenu);
		    startActivity(myIntent);
		    finish();
	    }
	    // On the Back key, this activity finishes and then still passes the event to the
	    // superclass.
	    return super.onKeyDown(keyCode, event);
	}
	    
  @Override
 public void onStart() {
     super.onStart();
         EasyTracker.getInstance().activityStart(this);
 }
 
 @Override
 public void onStop() {
     super.onStop();
     EasyTracker.getInstance().activityStop(this);
 }
  
}
