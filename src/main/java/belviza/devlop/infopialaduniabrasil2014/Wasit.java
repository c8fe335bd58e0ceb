/*
 * Shows one referee on four tabs (profile, news, video, photos) in a pager kept in step with the
 * action bar tabs. The referee arrives as one text row in strWasit, and the name read from its
 * "nama" field becomes the search key for the news, video and photo tabs. Each tab also receives
 * the whole row. Back always returns to DaftarWasit, and analytics tracking follows start and
 * stop.
 */
package belviza.devlop.infopialaduniabrasil2014;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.Locale;

public class Wasit extends FragmentActivity implements
		ActionBar.TabListener {

	String strWasit = "";
	String nama = "";

	String[] judulTab = { "Profil", "Berita", "Video", "Foto" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stadiumactivity);

		// strWasit is a referee row without braces: "key=value, key=value, ..."
		strWasit = getIntent().getExtras().getString("strWasit");
		// strWasit must be present, because it is split at once. For example, "id=3, nama=Nama
		// Wasit, negara=X" gives three pairs and sets nama to "Nama Wasit". A value containing ",
		// " is cut there, and text after a second "=" is dropped. With no "nama" pair, nama stays
		// empty and the search tabs get an empty key.
		String dataListKoma[] = strWasit.split(", ");
		for (int mm = 0; mm < dataListKoma.length; mm++) {
			String tempData[] = dataListKoma[mm].split("=");
			if (tempData[0].trim().equals("nama")) {
				nama = tempData[1].toString();
			}
		}

		// Set up the action bar.
		final ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		mSectionsPagerAdapter = new SectionsPagerAdapter(
				getSupportFragmentManager());

		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		// The pager and the tabs select each other, each from its own side.
		mViewPager
				.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						actionBar.setSelectedNavigationItem(position);
					}
				});

		for (int i = 0; i < mSectionsPagerAdapter.getCount(); i++) {
			actionBar.addTab(actionBar.newTab()
					.setText(mSectionsPagerAdapter.getPageTitle(i))
					.setTabListener(this));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.match, menu);
		return true;
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab,
			FragmentTransaction fragmentTransaction) {
		mViewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab,
			FragmentTransaction fragmentTransaction) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab,
			FragmentTransaction fragmentTransaction) {
	}

	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * FragmentPagerAdapter builds each page once. The search tabs get nama under strKey plus
		 * the full row.
		 */
		@Override
		public Fragment getItem(int position) {

			Fragment fragment = null;
			Bundle args = new Bundle();

			switch (position) {
			case 0:
				fragment = new WasitFrame();
				args.putString("strWasit", strWasit);
				break;
			case 1:
				fragment = new WasitBeritaFrame();
				args.putString("strKey", nama);
				args.putString("strWasit", strWasit);
				break;
			case 2:
				fragment = new WasitVideoFrame();
				args.putString("strKey", nama);
				args.putString("strWasit", strWasit);
				break;
			case 3:
				fragment = new WasitPhotoFrame();
				args.putString("strKey", nama);
				args.putString("strWasit", strWasit);
				break;
			}
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getCount() {
			return judulTab.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return judulTab[position].toUpperCase(Locale.getDefault());
		}
	}

	ViewPager mViewPager;
	SectionsPagerAdapter mSectionsPagerAdapter;

	/**
	 * Back always rebuilds DaftarWasit and closes this screen, whichever screen opened it.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.d("Setting", "onKeyDown Called");
			Intent myIntent = new Intent(getApplicationContext(), DaftarWasit.class);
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
