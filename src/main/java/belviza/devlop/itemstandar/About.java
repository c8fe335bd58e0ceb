/*
 * Shows the app name and its installed versionName in a text view built in code. Back goes to
 * MenuPD rather than to the previous screen, and analytics tracking follows start and stop.
 */
package belviza.devlop.itemstandar;

import belviza.devlop.infopialaduniabrasil2014.MenuPD;
import belviza.devlop.infopialaduniabrasil2014.R;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

public class About extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String versi = "";
		try {
			// On NameNotFoundException the error is only logged and versi stays empty, so the
			// screen shows the app name followed by "Versi " with no number.
			versi = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.i(getClass().getSimpleName(), "versionName: " + e.getMessage());
		}
		TextView tvAbout = new TextView(this);
		tvAbout.setText(getString(R.string.app_name) + "\nVersi " + versi);
		setContentView(tvAbout);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myIntent = new Intent(getApplicationContext(), MenuPD.class);
			startActivity(myIntent);
			finish();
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
