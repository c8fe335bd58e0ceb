/*
 * Shows one web page in a WebView under a title bar and returns the user to the screen that opened
 * it. The launching Intent supplies the origin key, the title and the link. The link is normalised
 * through URI and URL before loading, falling back to the raw string. Initial zoom depends on
 * screen density, and analytics tracking starts and stops with the activity.
 */
package belviza.devlop.infopialaduniabrasil2014;

import android.annotation.SuppressLint;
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

public class MyWebView extends Activity{

	/**
	 * Filled from the launching Intent's extras. Only the strAsal values MenuPD and BeritaPD give
	 * the back paths a screen to open.
	 */
	String strAsal, strJudul, strLinkWeb = "";	
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview); 
		
		Bundle extras = getIntent().getExtras();
		strAsal = extras.getString("strAsal");
		strJudul = extras.getString("strJudul");
		strLinkWeb = extras.getString("strLinkWeb");
		
		Button btnBack = (Button) findViewById(R.id.btnBack);
		TextView tvHeader = (TextView) findViewById(R.id.tvHeader);
		tvHeader.setText(strJudul);
		
		btnBack.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent i = null;
				MyWebView.this.finish();
				// The activity finishes first and then starts a fresh instance of the origin
				// screen.
				if(strAsal.equals("MenuPD")){
					i = new Intent(getApplicationContext(), MenuPD.class);
				}else if(strAsal.equals("BeritaPD")){
					i = new Intent(getApplicationContext(), BeritaPD.class);
				}
				startActivity(i);				
			}
		});
		
		WebView wbUrl = (WebView)findViewById(R.id.wbUrl);
		wbUrl.setWebViewClient(new WebViewClient());
		
		//membersi url agar tidak mengalami error
		URL url = null;
		// A malformed link, or one that URI cannot turn into a URL, leaves url null; loadUrl then
		// uses strLinkWeb as given.
		try {
		    URI data = new URI(strLinkWeb); 
		    url = data.toURL();
		} catch (Exception e) {
		    e.printStackTrace();
		}
		
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		//zoom webview
		switch(metrics.densityDpi){
		case DisplayMetrics.DENSITY_LOW:
		    wbUrl.setInitialScale(50);
		    break;
		case DisplayMetrics.DENSITY_MEDIUM:
		    wbUrl.setInitialScale(70);
		    break;
		case DisplayMetrics.DENSITY_HIGH:
		    wbUrl.setInitialScale(100);
		    break;
		default:
			wbUrl.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
			break;
		}
		
		wbUrl.loadUrl(url != null ? url.toString() : strLinkWeb);
		wbUrl.getSettings().setJavaScriptEnabled(true);

		wbUrl.setFocusable(false);
		wbUrl.invokeZoomPicker();
		wbUrl.getSettings().setBuiltInZoomControls(true);//support scalling image
		wbUrl.getSettings().setLoadWithOverviewMode(true);		
		wbUrl.getSettings().setUseWideViewPort(true);//support scaling carousel images
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back behaves like the on-screen button, and the key event still goes on to super
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.d("Setting", "onKeyDown Called");

			finish();
			Intent myIntent = null;
			if(strAsal.equals("MenuPD")){
				myIntent = new Intent(getApplicationContext(), MenuPD.class);
			}else if(strAsal.equals("BeritaPD")){
				myIntent = new Intent(getApplicationContext(), BeritaPD.class);
			}
			startActivity(myIntent);
			
		}
		return super.onKeyDown(keyCode, event);
	}
	
    // GOOGLE ANALYTICS TRACKING
    @Override
    public void onStart() {
      super.onStart();
      // Each activityStart here is paired with an activityStop in onStop.
      EasyTracker.getInstance().activityStart(this);
    }

    @Override
    public void onStop() {
      super.onStop();
      EasyTracker.getInstance().activityStop(this);
    }
}
