/*
 * Lists all stadiums and hands the chosen one to the Stadium screen. onCreate loads every row from
 * StadiumOperation and binds each row's namaStadium value to a list item. It then wires item
 * clicks, the back button and the hardware back key. Both back paths open MenuPD and finish this
 * activity, so it does not stay on the stack.
 */
package belviza.devlop.infopialaduniabrasil2014;

import belviza.devlop.itemstandar.ToastAdListener;
import belviza.devlop.model.StadiumOperation;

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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

public class StadiumList extends Activity{
		
	Button btnBack;
	ListView lvStadium;
	    
	private AdView adView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.act_stadiumlist);
	    
	    lvStadium = (ListView) findViewById(R.id.lvStadium);
	    btnBack = (Button) findViewById(R.id.btnBack);

	    // Iklan //
		adView = (AdView) findViewById(R.id.adViewIklan);
	    
		StadiumOperation daftarStadium = new StadiumOperation(getApplicationContext());
		daftarStadium.open(); 
		
		// The call passes null rather than a filter string like the one StadiumFrame builds. The
		// helper is closed before the adapter uses the returned list.
		ArrayList<HashMap<String, String>> myNegaraList = daftarStadium.getAllSTADIUMs(null);		
		
		daftarStadium.close();		    	    
	    
		SimpleAdapter aaMenu = new SimpleAdapter(this, myNegaraList,
			    R.layout.custom_listview_imgtext, 
			         new String[] {"namaStadium"}, 
			         new int[] {R.id.tvData});
	
		lvStadium.setAdapter(aaMenu);
		
		lvStadium.setOnItemClickListener(new AdapterView.OnItemClickListener()  {
	 
			@Override
			public void onItemClick(AdapterView parent, View view,
					int position, long id) {
				Log.d("idStadium", "idStadium = " + position);
				Intent myIntent = new Intent(view.getContext(), Stadium.class);
		    	// The 0-based position is sent as-is under the key StadiumFrame reads.
		    	// StadiumFrame adds one when querying, so the first item queries idStadium=1.
		    	myIntent.putExtra("idStadium", position);
		    	myIntent.putExtra("strAsal", "StadiumList");
				startActivity(myIntent);
				finish();
			}
		});
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Log.d("Setting", "onKeyDown Called");
				Intent myIntent = new Intent(getApplicationContext(), MenuPD.class);
				startActivity(myIntent);
				finish();
			}
		});
				
		adView.setAdListener(new ToastAdListener(this));
		AdRequest request = new AdRequest.Builder().build();  
		adView.loadAd(request);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// This mirrors the back button. super.onKeyDown still runs afterwards for every key, back
		// included.
		if(keyCode==android.view.KeyEvent.KEYCODE_BACK) {
			Log.d("Setting", "onKeyDown Called");
			Intent myIntent = new Intent(getApplicationContext(), MenuPD.class);
			startActivity(myIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
