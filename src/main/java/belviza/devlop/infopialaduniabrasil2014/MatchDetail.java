/*
 * Shows one match in six tabs, built from a match row passed as the detailMatch string. onCreate
 * pulls idMatch and both team names out of that row. The team names become strKeyword for the news
 * and video tabs, and idMatch builds the comment page link. The first five tabs also get the raw
 * row to read for themselves. The back key returns to the team screen with idNegara and strMenu
 * when the screen was opened from NegaraMatchFrame, and otherwise to the match list.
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

public class MatchDetail extends FragmentActivity implements
		ActionBar.TabListener {

	String detailMatch = "";
	String strAsal = "MatchFrame";
	String strMenu = "Peserta";
	/**
	 * idNegara and strMenu only matter for going back to a team screen; these defaults hold when
	 * the intent omits them.
	 */
	int idNegara = 0;
	/**
	 * Stays 1 if the row has no idMatch key.
	 */
	int idMatch = 1;
	String strKeyword = "";

	String[] judulTab = { "Pertandingan", "Susunan Pemain", "Live Score", "Berita", "Video", "Komentar" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stadiumactivity);

		// detailMatch is a match row: "{key=value, key=value, ...}"
		Bundle extras = getIntent().getExtras();
		// detailMatch has no default here, so the intent must carry it; the parse below calls
		// replace on it.
		detailMatch = extras.getString("detailMatch");
		strAsal = extras.getString("strAsal", strAsal);
		strMenu = extras.getString("strMenu", strMenu);
		idNegara = extras.getInt("idNegara", idNegara);

		String namaTim1 = "", namaTim2 = "";
		// Example: "{idMatch=1, namaTim1=Brasil, namaTim2=Kroasia}" loses its braces and splits
		// into "idMatch=1", " namaTim1=Brasil" and " namaTim2=Kroasia". Keys are trimmed but
		// values are not, giving idMatch 1 and strKeyword "Brasil Kroasia".
		String dataListKoma[] = detailMatch.replace("{", "").replace("}", "").split(",");
		for (int mm = 0; mm < dataListKoma.length; mm++) {
			// The limit -1 keeps an empty value, so "namaTim1=" yields ["namaTim1", ""] and
			// tempData[1] is "" rather than out of range.
			String tempData[] = dataListKoma[mm].split("=", -1);
			if (tempData[0].trim().equals("idMatch")) {
				// A non-numeric idMatch value throws NumberFormatException here.
				idMatch = Integer.parseInt(tempData[1].toString());
			}
			if (tempData[0].trim().equals("namaTim1")) {
				namaTim1 = tempData[1].toString();
			}
			if (tempData[0].trim().equals("namaTim2")) {
				namaTim2 = tempData[1].toString();
			}
		}
		strKeyword = namaTim1 + " " + namaTim2;

		// Set up the action bar.
		final ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		mSectionsPagerAdapter = new SectionsPagerAdapter(
				getSupportFragmentManager());

		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);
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

		@Override
		public Fragment getItem(int position) {

			Fragment fragment = null;
			Bundle args = new Bundle();

			// Tab positions follow judulTab, so the two lists have to stay in the same order.
			switch (position) {
			case 0:
				fragment = new MatchDetailFrame();
				args.putString("detailMatch", detailMatch);
				break;
			case 1:
				fragment = new MatchDetailLineupFrame();
				args.putString("detailMatch", detailMatch);
				break;
			case 2:
				fragment = new MatchDetailLivescoreFrame();
				args.putString("detailMatch", detailMatch);
				break;
			case 3:
				fragment = new MatchDetailBeritaFrame();
				// The news and video tabs search by the two team names joined with a space.
				args.putString("strKeyword", strKeyword);
				args.putString("detailMatch", detailMatch);
				break;
			case 4:
				fragment = new MatchDetailVideoFrame();
				args.putString("strKeyword", strKeyword);
				args.putString("detailMatch", detailMatch);
				break;
			case 5:
				fragment = new MatchDetailWebViewFrame();
				// Example: idMatch 1 gives a link ending in "match-worldcup2014-1".
				args.putString("strLinkWeb", "http://worldcup2014.example/?mooiknaplabs=match-worldcup2014-" + idMatch);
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

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.d("Setting", "onKeyDown Called");
			Intent myIntent = null;
			// Only the origin NegaraMatchFrame goes back to the team screen, carrying idNegara and
			// strMenu so that the same team and menu reopen. Any other strAsal, including the
			// default "MatchFrame", goes to Match.
			if (strAsal.equals("NegaraMatchFrame")) {
				myIntent = new Intent(getApplicationContext(), Negara.class);
				myIntent.putExtra("idNegara", idNegara);
				myIntent.putExtra("strMenu", strMenu);
			} else {
				myIntent = new Intent(getApplicationContext(), Match.class);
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
