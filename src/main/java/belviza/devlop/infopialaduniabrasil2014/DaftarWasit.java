/*
 * Lists the referees stored in the database, each with a picture and a name, and opens a detail
 * screen for the one tapped. onCreate reads all rows from WasitOperation once into myWasitList and
 * builds a separate display list from it. The click handler looks up the tapped row in myWasitList
 * by position, so both lists must keep the same order. The back key and the back button both
 * return to MenuPD.
 */
package belviza.devlop.infopialaduniabrasil2014;

import belviza.devlop.itemstandar.ToastAdListener;
import belviza.devlop.model.WasitOperation;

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

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

public class DaftarWasit extends Activity{
		
	int idWasit=1;
	Button btnBack;
	String strMenu;
	/**
	 * Raw database rows, kept as a field so the item click listener can read the full row.
	 */
	ArrayList<HashMap<String, String>> myWasitList;
	ListView lvNegara;
	
	//Admob
	private AdView adView;

	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		//Menampilkan View
		setContentView(R.layout.act_wasitlist);
		lvNegara = (ListView)findViewById(R.id.lvNegara);
		btnBack =(Button)findViewById(R.id.btnBack);
		adView = (AdView)this.findViewById(R.id.adViewIklan);
		

		//Mengambil Daftar Wasit dari database
		WasitOperation daftarWasit=new WasitOperation(getApplicationContext());
		daftarWasit.open();
		myWasitList = daftarWasit.getAllWASITs(null);
		// Closed right after reading, since everything later uses the copied list.
		daftarWasit.close();
		
		
		ArrayList<HashMap<String, String>> myPlayer = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> tempPlayer;
		for(int j=0;j<myWasitList.size();j++){
			tempPlayer = new HashMap<String, String>();
        	// The picture comes from a drawable named w followed by the referee id, so idWasit 7
        	// gives w7. If no such drawable exists, getIdentifier returns 0.
        	tempPlayer.put("gambar", String.valueOf(getResources().getIdentifier("w" + myWasitList.get(j).get("idWasit"), "drawable", getPackageName())));
            tempPlayer.put("nama", myWasitList.get(j).get("nama"));
            myPlayer.add(tempPlayer);

		}
		
		// gambar is bound to ImageView ivData and nama to TextView tvData; SimpleAdapter treats
		// the numeric string in gambar as an image resource id.
		SimpleAdapter aaMenu = new SimpleAdapter(this, myPlayer,R.layout.custom_listview_imgtext,new String[] { "gambar", "nama" }, new int[] { R.id.ivData, R.id.tvData });
		lvNegara.setAdapter(aaMenu);
		
		lvNegara.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View v, int position,
					long id) {
				Log.d("idWasit", "idWasit = " + position);
				
				// HashMap.toString gives {key=value, key=value}, so stripping the braces turns
				// {nama=A, idWasit=3} into nama=A, idWasit=3. The entry order follows the HashMap,
				// not insertion order.
				String strWasit = myWasitList.get(position).toString().replace("{", "").replace("}", "");
				
				//Intent untuk melihat detail wasit saat list diklik
				Intent myIntent = new Intent(v.getContext(), Wasit.class);
				myIntent.putExtra("strWasit", strWasit);
				startActivity(myIntent); 
				// This list is finished once the detail screen is started.
				finish();
				
				
			}
	    });
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Log.d("Setting", "onKeyDown Called");

				//Kembali ke menu utama
				
				Intent myIntent = new Intent(getApplicationContext(), MenuPD.class);
				startActivity(myIntent);		
				finish();
				
			}
			
		});
		
		//Menampilkan Iklan Admob
		adView.setAdListener(new ToastAdListener(this));
	    adView.loadAd(new AdRequest.Builder().build());
		
	}//End of method onCreate
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{ 
		// Back goes to MenuPD like the back button does, and the key is still passed to super.
		if(keyCode == KeyEvent.KEYCODE_BACK) 
		{
			Log.d("Setting", "onKeyDown Called");

			Intent myIntent = new Intent(getApplicationContext(), MenuPD.class);
			startActivity(myIntent);		
			finish();
		} 

		return super.onKeyDown(keyCode, event); 
	}
	
	public void onStart() 
	{
		super.onStart();
		// Paired with activityStop in onStop, so analytics records each visible session of this
		// screen.
		EasyTracker.getInstance().activityStart(this);
	}

	public void onStop() 
	{
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
}
