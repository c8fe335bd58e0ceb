/*
 * Shows one team on six swipeable tabs (profile, players, schedule, news, video, photos), each a
 * fragment, with the action bar tabs and the pager kept in step. idNegara picks the team, while
 * strAsal and strMenu record the screen it was opened from; they go to the fragments that need
 * them and steer the back key. Analytics tracking follows the activity's start and stop.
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

public class Negara extends FragmentActivity implements
		ActionBar.TabListener {

	int idNegara = 0;
	String strAsal = "Peserta";
	String strMenu = "Peserta";

	/**
	 * Sets both the tab count and the tab titles; getItem needs a matching case for every index
	 * here.
	 */
	String[] judulTab = { "Profil", "Pemain", "Jadwal", "Berita", "Video", "Foto" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stadiumactivity);

		// idNegara is the index in R.array.daftarnegara
		Bundle extras = getIntent().getExtras();
		// Assumes the Intent carries extras, since getExtras() would otherwise be null; each
		// absent key keeps the field default, so a start with empty extras shows team 0 as if
		// opened from Peserta.
		idNegara = extras.getInt("idNegara", idNegara);
		strAsal = extras.getString("strAsal", strAsal);
		strMenu = extras.getString("strMenu", strMenu);

		// Set up the action bar.
		final ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		mSectionsPagerAdapter = new SectionsPagerAdapter(
				getSupportFragmentManager());

		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		// A swipe selects the matching action bar tab, and onTabSelected moves the pager on a tab
		// tap, so the two controls stay in step.
		mViewPager
				.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						actionBar.setSelectedNavigationItem(position);
					}
				});

		// Tabs are added only after mViewPager and its adapter are set, because the tab listener
		// uses the pager and may be called as tabs are added.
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
		 * FragmentPagerAdapter calls this only for a page it has not built yet and then reuses
		 * that fragment, so each page's arguments are fixed when it is first created.
		 */
		@Override
		public Fragment getItem(int position) {

			Fragment fragment = null;
			Bundle args = new Bundle();

			switch (position) {
			case 0:
				fragment = new NegaraFrame();
				args.putInt(NegaraFrame.ARG_ID_NEGARA, idNegara);
				args.putString(NegaraFrame.ARG_ASAL, strAsal);
				args.putString("strMenu", strMenu);
				break;
			case 1:
				fragment = new NegaraPlayerFrame();
				args.putInt(NegaraPlayerFrame.ARG_ID_NEGARA, idNegara);
				// Passes a fixed origin instead of strAsal; NontonVideo's back handling maps
				// "NegaraPlayerFrame" to Player.
				args.putString(NegaraPlayerFrame.ARG_ASAL, "NegaraPlayerFrame");
				break;
			case 2:
				fragment = new NegaraMatchFrame();
				args.putInt(NegaraMatchFrame.ARG_ID_NEGARA, idNegara);
				args.putString("strAsal", strAsal);
				args.putString("strMenu", strMenu);
				break;
			case 3:
				fragment = new NegaraBeritaFrame();
				args.putInt(NegaraBeritaFrame.ARG_ID_NEGARA, idNegara);
				break;
			case 4:
				fragment = new NegaraVideoFrame();
				args.putInt(NegaraVideoFrame.ARG_ID_NEGARA, idNegara);
				break;
			case 5:
				fragment = new NegaraPhotoFrame();
				args.putInt(NegaraPhotoFrame.ARG_ID_NEGARA, idNegara);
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
			// "Jadwal" shows as "JADWAL", with case rules taken from the device locale.
			return judulTab[position].toUpperCase(Locale.getDefault());
		}
	}

	ViewPager mViewPager;
	SectionsPagerAdapter mSectionsPagerAdapter;

	/**
	 * Back rebuilds the previous screen instead of popping the task stack: Klasemen when opened
	 * from it, otherwise Peserta with strMenu so the list reopens in the same mode. finish()
	 * closes this screen, and the event still goes on to super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.d("Setting", "onKeyDown Called");
			Intent myIntent = null;
			if (strAsal.equals("Klasemen")) {
				myIntent = new Intent(getApplicationContext(), Klasemen.class);
			} else {
				myIntent = new Intent(getApplicationContext(), Peserta.class);
				myIntent.putExtra("strMenu", strMenu);
			}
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
