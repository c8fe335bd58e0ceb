/*
 * Shows the saved favorite videos in a list and lets the user play or delete one through a
 * long-press context menu. onCreate looks up the views and calls getDaftarFavorit, which copies
 * every favorite from FavoritOperation into three parallel lists that share one index. The context
 * menu handlers look entries up in those lists by the adapter position. After a delete the whole
 * list is reloaded from the database, so the lists and the adapter stay in step.
 */
package belviza.devlop.infopialaduniabrasil2014;

import belviza.devlop.imagethingy.ImageLoader;
import belviza.devlop.imagethingy.LazyAdapter;
import belviza.devlop.itemstandar.ToastAdListener;
import belviza.devlop.model.FavoritOperation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DaftarVideoFavorit extends Activity {

		//Komponen
		Button btnBack;
		
		//Daftar ID, judul dan thumbnail video favorit
		List<String> lstStrIdVideo = new ArrayList<String>();
		/**
		 * Kept at the same length and order as the id list, so index i in all three lists
		 * describes the same favorite.
		 */
		List<String> lstStrJudulVideo = new ArrayList<String>();
		List<String> lstStrThumbVideo = new ArrayList<String>();
		
		/**
		 * Registered for the context menu in onCreate, so a long press on a row opens the
		 * play/delete menu.
		 */
		ListView lvVideo;
		 
		/**
		 * Replaced by a new adapter on each reload rather than refreshed in place.
		 */
		LazyAdapter adapter;
		
		//Admob
		private AdView adView;

		
		@Override
		public void onCreate(Bundle savedInstanceState){
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_daftarfavorit);
			
			adView = (AdView)this.findViewById(R.id.adViewIklan);
			btnBack = (Button)findViewById(R.id.btnBack);
			lvVideo = (ListView) findViewById(R.id.lvVideo);
			// Without this registration a long press would not reach onCreateContextMenu, and
			// videos could not be played or deleted.
			registerForContextMenu(lvVideo);
			
			btnBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// Finishes before launching MenuPD, so this screen does not stay behind it.
					finish();
					Intent myIntent = new Intent(v.getContext(), MenuPD.class);
					startActivity(myIntent);
					
				}
			});
			
			// Must run after lvVideo is looked up, because it sets the adapter on it.
			getDaftarFavorit();
			
			adView.setAdListener(new ToastAdListener(this));
		    adView.loadAd(new AdRequest.Builder().build());
			
		}//End of Method onCreate
		
		@Override
		public void onDestroy() {
			super.onDestroy();
		}
		
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) 
		{ 
			// Back goes to MenuPD the same way the back button does, and the event is still passed
			// to super afterwards.
			if(keyCode == KeyEvent.KEYCODE_BACK) 
			{
				Log.d("Setting", "onKeyDown Called");
	
				finish();
				Intent myIntent = new Intent(getApplicationContext(), MenuPD.class);
				startActivity(myIntent);		
	
			} 
	
			return super.onKeyDown(keyCode, event); 
		}
			
		/**
		 * Reloads from the database each time it is called, so both onCreate and the delete
		 * confirmation use it. The null argument is passed straight to getAllFavorites.
		 */
		public void getDaftarFavorit(){
			FavoritOperation daftarFaves = new FavoritOperation(this);
		 	daftarFaves.open();
		 	
		 	ArrayList<HashMap<String, String>> myFaveList = daftarFaves.getAllFavorites(null);
		 	
		 	// Clearing first keeps a reload from appending to the old entries: with 3 favorites
		 	// and one deleted, the lists go from 3 to 2 instead of 5.
		 	lstStrIdVideo.clear();
		 	lstStrJudulVideo.clear();
		 	lstStrThumbVideo.clear();
		 	
		 	for(int b=0;b<myFaveList.size();b++){
		 		// Each row must carry the video, judul and thumbnail keys; a missing key gives
		 		// null, and toString then throws.
		 		lstStrIdVideo.add(myFaveList.get(b).get("video").toString());
				lstStrJudulVideo.add(myFaveList.get(b).get("judul").toString());
				lstStrThumbVideo.add(myFaveList.get(b).get("thumbnail").toString());
		 	}
		 	
		 	// Closed once the rows are copied, since the adapter reads only the local lists.
		 	daftarFaves.close();
		 	
		 	ImageLoader.getInstance().init(getApplicationContext());
		 	// Only thumbnails and titles go to the adapter; the id list is read back by position
		 	// in the menu handler.
		 	adapter = new LazyAdapter(this, lstStrThumbVideo, lstStrJudulVideo, null, false, false);
 		    lvVideo.setAdapter(adapter);
			
		}//End of Method getDaftarFavorit
		
		//method onCreateContextMenu
	    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo){
				
	    	super.onCreateContextMenu(menu,v,menuInfo);
	    	MenuInflater menuInflater = getMenuInflater();
	    	menuInflater.inflate(R.menu.menu_context_daftarfavorit, menu);
	   
	    }//End of Method onCreateContextMenu

	    //method onContextItemSelected
	    public boolean onContextItemSelected(MenuItem item) { 

	    	// The position is the long-pressed row, and it indexes the three lists because the
	    	// adapter was built from them in the same order.
	    	AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();   	
	    	// Final so that the dialog's Yes callback can still use it later.
	    	final int position = info.position; 

	    	boolean itemSelected;
	    	
	    	switch (item.getItemId()) { 
	    	    case R.id.mnuNonton: {
	    	    	String strIDVideo = lstStrIdVideo.get(position).toString();
	    	    	String strJudulVideo = lstStrJudulVideo.get(position).toString();
	    	    	
					//Intent untuk menonton video yang dipilih
					Intent myIntent = new Intent(getApplicationContext(), NontonVideo.class);
					// strAsal is set to DaftarFavorit and passed alongside the id and title of the
					// chosen row.
					myIntent.putExtra("strAsal", "DaftarFavorit");
					myIntent.putExtra("strIDVideo", strIDVideo);
					myIntent.putExtra("strJudulVideo", strJudulVideo);
					startActivity(myIntent);
					finish();
					
					itemSelected = true;
					break;
	            }
	    	    case R.id.mnuDelete:{
	    	    	final AlertDialog adQuite = new AlertDialog.Builder(DaftarVideoFavorit.this).create(); 
	    	    	adQuite.setTitle("Delete Favorit"); 
	    	    	adQuite.setMessage("Apakah Anda ingin menghapus video ini dari Daftar Favorit Anda?"); 
	    	    	adQuite.setIcon(R.drawable.icexit);
	    	    	adQuite.setButton("Yes", new DialogInterface.OnClickListener() {
	    				@Override
	    				public void onClick(DialogInterface dialog, int which) {
	    					String strIDVideo = lstStrIdVideo.get(position).toString();
	    					
	    					Log.i("Delete", "ID Delete: " + strIDVideo);
	    					deleteFavorit(strIDVideo);
	    					// Reloading rebuilds the lists and the adapter, so the deleted row
	    					// disappears and later rows shift up by one position.
	    					getDaftarFavorit();
	    				}
	    			});
	    	    	
	    	    	adQuite.setButton2("No", new DialogInterface.OnClickListener() {
	    				@Override
	    				public void onClick(DialogInterface dialog, int which) {
	    					// User cancelled the dialog
	    				
	    				}
	    			});
	    	    	
	    	    	adQuite.show();
	    	    	
	    	    	itemSelected = true;
					break;
	    	    	}
	    	    default: 
	    	        // Items this menu does not handle fall through to the Activity default.
	    	        itemSelected = super.onContextItemSelected(item);
	    	}           
	    	return itemSelected; 
	    }//End onContextItemSelected

		/**
		 * Opens its own FavoritOperation, deletes the row with this video id, closes it and shows
		 * a toast; the caller must reload the list afterwards.
		 */
		private void deleteFavorit(String strIDVideo) {
			FavoritOperation daftarFaves = new FavoritOperation(this);
		 	daftarFaves.open();
		 	
		 	daftarFaves.deleteFavorit(strIDVideo);
		 	
		 	daftarFaves.close();
		 	
		 	//Toast
			Toast.makeText(getApplicationContext(), "Video telah dihapus dari favorit", Toast.LENGTH_SHORT).show();
			
		}
		
		public void onStart() 
		{
			super.onStart();
			// Paired with activityStop in onStop, so analytics records each visible session of
			// this screen.
			EasyTracker.getInstance().activityStart(this);
		}

		public void onStop() 
		{
			super.onStop();
			EasyTracker.getInstance().activityStop(this);
		}
}
