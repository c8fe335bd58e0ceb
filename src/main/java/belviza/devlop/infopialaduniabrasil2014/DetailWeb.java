/*
 * Shows a web page in a WebView for a link sent by the calling screen, then returns the user to
 * that screen with its own state when they leave. onCreate reads strAsal, strJudul and strLinkWeb
 * from the intent extras, plus the extra values that only some origins send, and keeps them in
 * fields. Both the header back button and the hardware back key finish this activity and start the
 * origin activity named by strAsal, rebuilding its extras from those fields. onStart and onStop
 * report the activity's visibility to EasyTracker.
 */
package belviza.devlop.infopialaduniabrasil2014;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.net.URI;
import java.net.URL;

public class DetailWeb extends Activity {
	
	/**
	 * strAsal names the origin screen and decides which of the fields below are read in and later
	 * passed back.
	 */
	String strAsal, strJudul, strLinkWeb;
	String detailMatch;
	/**
	 * These defaults stay in place when the origin sends no such value; for example, idNegara
	 * stays 1 for BeritaPD.
	 */
	int idNegara=1;
	int idStadium=0;
	String strPlayer="";
	String strWasit="";
	

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		
		//Mengambil data dari Activity sebelumnya
		Bundle extras = getIntent().getExtras();
		strAsal = extras.getString("strAsal");
		strJudul = extras.getString("strJudul");
		strLinkWeb = extras.getString("strLinkWeb");
		//Tambahan Data
		if(strAsal.equals("Negara")){
			idNegara = extras.getInt("idNegara");
		}
		if(strAsal.equals("MatchDetail")){
			detailMatch = extras.getString("detailMatch");
		}
		
		if(strAsal.equals("DaftarPlayer") || strAsal.equals("NegaraPlayerFrame")){
			strPlayer = extras.getString("strPlayer");
			idNegara = extras.getInt("idNegara");
		}
		if(strAsal.equals("Wasit")){
			strWasit = extras.getString("strWasit");
		}
		if(strAsal.equals("StadiumList")){
			idStadium = extras.getInt("idStadium");
		}
		
		//Menampilkan View
		Button btnBack;
		btnBack = (Button)findViewById(R.id.btnBack);
		TextView tvHeader = (TextView)findViewById(R.id.tvHeader);
		
		tvHeader.setText(strJudul);
		
		//Proses Klik Button Back
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = null;
				// finish() only marks this activity to close, so the intent below is still built
				// and started after it.
				finish();
				
				if(strAsal.equals("Negara")){
					i = new Intent(v.getContext(), Negara.class);
					i.putExtra("idNegara", idNegara);
				}
				else if(strAsal.equals("BeritaPD")){
					i = new Intent(v.getContext(), BeritaPD.class);
				}
				else if(strAsal.equals("VideoPD")){
					i = new Intent(v.getContext(), VideoPD.class);
				}
				else if(strAsal.equals("MatchDetail")){
					i = new Intent(v.getContext(), MatchDetail.class);
					//Tambahan Data
					i.putExtra("detailMatch", detailMatch);
				}
				else if(strAsal.equals("DaftarPlayer") || strAsal.equals("NegaraPlayerFrame")){
					i = new Intent(v.getContext(), Player.class);
					i.putExtra("strAsal", strAsal);
					i.putExtra("idNegara", idNegara);
					i.putExtra("strPlayer", strPlayer);
				}
				else if(strAsal.equals("Wasit")){
					i = new Intent(v.getContext(), Wasit.class);
					i.putExtra("strWasit", strWasit);
					
				}
				else if(strAsal.equals("StadiumList")){
					i = new Intent(v.getContext(), Stadium.class);
					i.putExtra("idStadium", idStadium);
				}

				
				startActivity(i);
				
			}
		});

		URL url = null;
		//Mengarahkan ke URL
		WebView wbUrl = (WebView)findViewById(R.id.wbUrl);
		// A plain WebViewClient keeps link clicks inside this WebView instead of handing them to a
		// browser.
		wbUrl.setWebViewClient(new WebViewClient());
		
		//Mengubah String URL ke URL
		try{
			// Spaces are encoded as %20 before parsing because URI rejects raw spaces; for
			// example, "a b.html" becomes "a%20b.html". If parsing or conversion throws, url stays
			// null and the load below falls back to the raw string.
			URI data = new URI(strLinkWeb.replace(" ", "%20"));
			url = data.toURL();

		}catch (Exception e) {
			e.printStackTrace();
		}

		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// The initial scale is a percentage chosen by screen density: 50 for ldpi, 70 for mdpi and
		// 100 for hdpi. Other densities keep the default scale and set a medium default zoom
		// instead.
		switch (metrics.densityDpi) {
	        // ldpi
	        case DisplayMetrics.DENSITY_LOW:
	        wbUrl.setInitialScale(50);
	        break;
	        // mdpi
	        case DisplayMetrics.DENSITY_MEDIUM:
	        wbUrl.setInitialScale(70);
	        break;
	        // hdpi
	        case DisplayMetrics.DENSITY_HIGH:
	        wbUrl.setInitialScale(100);
	        break;
	        // xhdpi 320, xxhdpi 480 dan lainnya
	        
	        default:
	        wbUrl.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
	        break;

	    }
		
		wbUrl.loadUrl(url != null ? url.toString() : strLinkWeb);
		
		wbUrl.getSettings().setJavaScriptEnabled(true);
		wbUrl.setFocusable(false);
		wbUrl.invokeZoomPicker(); 
		wbUrl.getSettings().setBuiltInZoomControls(true);
		wbUrl.getSettings().setLoadWithOverviewMode(true);
		wbUrl.getSettings().setUseWideViewPort(true);
		
		
	}//End of Method onCreate
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{ 
		// This matches the back button's routing, so both exits send the same extras to the same
		// origin. Other keys go straight to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK) 
		{
			Log.d("Setting", "onKeyDown Called");

			finish();
			
			Intent myIntent = null;
			
			
			if(strAsal.equals("Negara")){
				myIntent = new Intent(getApplicationContext(), Negara.class);
				myIntent.putExtra("idNegara", idNegara);
			}
			else if(strAsal.equals("BeritaPD")){
				myIntent = new Intent(getApplicationContext(), BeritaPD.class);		
			}
			else if(strAsal.equals("VideoPD")){
				myIntent = new Intent(getApplicationContext(), VideoPD.class);		
			}
			else if(strAsal.equals("MatchDetail")){
				myIntent = new Intent(getApplicationContext(), MatchDetail.class);
				myIntent.putExtra("detailMatch", detailMatch);
			}
			else if(strAsal.equals("DaftarPlayer") || strAsal.equals("NegaraPlayerFrame")){
				myIntent = new Intent(getApplicationContext(), Player.class);
				myIntent.putExtra("strAsal", strAsal);
				myIntent.putExtra("idNegara", idNegara);
				myIntent.putExtra("strPlayer", strPlayer);
			}
			else if(strAsal.equals("Wasit")){
				myIntent = new Intent(getApplicationContext(), Wasit.class);
				myIntent.putExtra("strWasit", strWasit);
			}
			else if(strAsal.equals("StadiumList")){
				myIntent = new Intent(getApplicationContext(), Stadium.class);
				myIntent.putExtra("idStadium", idStadium);
			}
			
			
  
			startActivity(myIntent);		

		} 

		// The back key still reaches the default handler after the origin activity is started.
		return super.onKeyDown(keyCode, event); 
	}
	
	public void onStart() 
	{
		super.onStart();
		// This starts EasyTracker tracking for this activity and is paired with activityStop in
		// onStop.
		EasyTracker.getInstance().activityStart(this);
	}

	public void onStop() 
	{
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
	
	
}
