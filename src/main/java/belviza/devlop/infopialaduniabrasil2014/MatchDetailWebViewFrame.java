/*
 * Shows a web page inside an embedded WebView, using the URL given in the "strLinkWeb" argument,
 * with a button that opens the same link in an external browser and an ad banner below. The
 * WebView is set up only when that argument is present: links open in the same view, JavaScript
 * and zoom are turned on, and the starting scale follows the screen density. curURL is the stored
 * URL; onCreateView sets it from the arguments, which replaces any value given earlier through
 * init or setUrl.
 */
package belviza.devlop.infopialaduniabrasil2014;

import belviza.devlop.itemstandar.ToastAdListener;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

@SuppressLint("SetJavaScriptEnabled")
public class MatchDetailWebViewFrame extends Fragment{
	WebView wbUrl;
	/**
	 * Holds the stored URL returned by getUrl; the WebView's own navigation does not change it.
	 */
	private String curURL;
	View view;
	Button btnBrowser;
	String strAsal, strLinkWeb, strJudul;
	private AdView adView;
	
	public void init(String url) {
	    curURL = url;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_webview_noback,null);
		adView = (AdView) view.findViewById(R.id.adViewIklan);
	    wbUrl = (WebView) view.findViewById(R.id.wbUrl);
	    strLinkWeb = getArguments().getString("strLinkWeb");
	    
		btnBrowser = (Button) view.findViewById(R.id.btnBrowser);
		btnBrowser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Sends the argument link to whichever app handles ACTION_VIEW, not the page the
				// WebView is showing now.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(strLinkWeb));
				startActivity(browserIntent);
			}
		});
	   
	    curURL = strLinkWeb;
        // When the argument is missing, the WebView is left without settings and loads nothing.
        if (curURL != null) {
        	//	Set WebViewClient to make sure all 'links' inside the url must use webview, not a separate default browser
        	wbUrl.setWebViewClient(new WebViewClient() {
        	    @Override
        	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	        view.loadUrl(url);
        	        return false;
        	    }
        	});

        	//	Load url
        	wbUrl.loadUrl(curURL);
    		wbUrl.getSettings().setJavaScriptEnabled(true);
    		wbUrl.getSettings().setUseWideViewPort(true);
    		wbUrl.requestFocus(View.FOCUS_DOWN);
    		wbUrl.setWebChromeClient(new WebChromeClient());
    		// Taking focus on touch down and up lets page fields receive input; returning false
    		// leaves the event to the WebView.
    		wbUrl.setOnTouchListener(new View.OnTouchListener() { //to set event listeners for the widget. When the widget is touched...
    		        @Override
    		        public boolean onTouch(View v, MotionEvent event) {
    		            switch (event.getAction()) {
    		              case MotionEvent.ACTION_DOWN:
    		              case MotionEvent.ACTION_UP:
    		                v.requestFocusFromTouch();
    		              break;
    		            }
    		            return false;
    		        }
    		});
    		DisplayMetrics metrics = new DisplayMetrics();
    		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// pick the initial scale by screen density
			switch (metrics.densityDpi) {
			    // Low density starts at 50 percent, medium at 70 and high at 100; any other
			    // density keeps the default scale and uses the medium zoom density instead.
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
    		wbUrl.setFocusable(false);
    		wbUrl.invokeZoomPicker();
    		wbUrl.getSettings().setBuiltInZoomControls(true); // /enabling zoom support
    		wbUrl.getSettings().setLoadWithOverviewMode(true);
    		wbUrl.getSettings().setUseWideViewPort(true);
        }
        
        adView.setAdListener(new ToastAdListener(view.getContext()));
        AdRequest adRequestInter = new AdRequest.Builder().build();
        adView.loadAd(adRequestInter);
        
	    return view;
	}

	/**
	 * Works only after onCreateView has set wbUrl, and does not update curURL.
	 */
	public void loadUrl(String url) {
	    wbUrl.loadUrl(url);
	}

	public void setUrl(String url) {
	    curURL = url;
	}

	public String getUrl() {
	    return curURL;
	}
}
