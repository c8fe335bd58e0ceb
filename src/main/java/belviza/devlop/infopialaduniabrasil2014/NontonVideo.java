/*
 * Plays a YouTube video by its id in an in-app WebView with JavaScript turned on, with
 * strJudulVideo as the header. It can be opened from many screens, so it carries along each extra
 * those screens need (team, stadium, match, player, referee). Both the on-screen button and the
 * back key call kembali, which starts the screen named by strAsal with the extras that screen
 * reads.
 */
package belviza.devlop.infopialaduniabrasil2014;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

public class NontonVideo extends Activity {

	String strAsal = "VideoPD", strIDVideo = "", strJudulVideo = "";
	String detailMatch = "", strPlayer = "", strWasit = "";
	int idNegara = 0, idStadium = 0;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		// the video, and the extras of the screen it was opened from
		Bundle extras = getIntent().getExtras();
		// These two have no fallback, so the caller must supply the video id and title.
		strIDVideo = extras.getString("strIDVideo");
		strJudulVideo = extras.getString("strJudulVideo");
		strAsal = extras.getString("strAsal", strAsal);
		idNegara = extras.getInt("idNegara", idNegara);
		idStadium = extras.getInt("idStadium", idStadium);
		detailMatch = extras.getString("detailMatch", detailMatch);
		strPlayer = extras.getString("strPlayer", strPlayer);
		strWasit = extras.getString("strWasit", strWasit);

		TextView tvHeader = (TextView) findViewById(R.id.tvHeader);
		tvHeader.setText(strJudulVideo);

		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				kembali();
			}
		});

		WebView wbUrl = (WebView) findViewById(R.id.wbUrl);
		// Setting a WebViewClient makes links load inside this WebView instead of being handed to
		// a browser app.
		wbUrl.setWebViewClient(new WebViewClient());
		wbUrl.setWebChromeClient(new WebChromeClient());
		wbUrl.getSettings().setJavaScriptEnabled(true);
		wbUrl.loadUrl("http://www.youtube.com/watch?v=" + strIDVideo);
	}

	// back to the screen named by strAsal, with the extras it needs
	private void kembali() {
		// Any strAsal not matched below, including the default "VideoPD", leads to VideoPD. The
		// target screen gets only the copies held here, so the opening screen must have passed in
		// each extra its origin needs.
		Intent myIntent;
		if (strAsal.equals("Negara")) {
			myIntent = new Intent(getApplicationContext(), Negara.class);
			myIntent.putExtra("idNegara", idNegara);
		} else if (strAsal.equals("MatchDetail")) {
			myIntent = new Intent(getApplicationContext(), MatchDetail.class);
			myIntent.putExtra("detailMatch", detailMatch);
		} else if (strAsal.equals("DaftarPlayer") || strAsal.equals("NegaraPlayerFrame")) {
			myIntent = new Intent(getApplicationContext(), Player.class);
			myIntent.putExtra("strAsal", strAsal);
			myIntent.putExtra("idNegara", idNegara);
			myIntent.putExtra("strPlayer", strPlayer);
		} else if (strAsal.equals("Wasit")) {
			myIntent = new Intent(getApplicationContext(), Wasit.class);
			myIntent.putExtra("strWasit", strWasit);
		} else if (strAsal.equals("StadiumList")) {
			myIntent = new Intent(getApplicationContext(), Stadium.class);
			myIntent.putExtra("idStadium", idStadium);
		} else if (strAsal.equals("DaftarFavorit")) {
			myIntent = new Intent(getApplicationContext(), DaftarVideoFavorit.class);
		} else {
			myIntent = new Intent(getApplicationContext(), VideoPD.class);
		}
		// finish() only marks the activity to close, so the startActivity after it still runs.
		finish();
		startActivity(myIntent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key shares kembali with the header button, so both return to the same screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.d("Setting", "onKeyDown Called");
			kembali();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
}
