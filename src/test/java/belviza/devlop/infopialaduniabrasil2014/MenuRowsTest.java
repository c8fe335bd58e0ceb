/*
 * Tests the menu rows that leave it. Each row test builds the menu with no active network, clicks
 * one row and returns the intent it started. That intent then builds the target screen. The web
 * page screen is checked for its title and loaded address, also for links holding a fragment or a
 * space. The store row gives a view intent, and the about screen gives name and version. The last
 * test covers the TodayMatch screen: its counter, its 14-row menu and a countdown that stops when
 * the screen is destroyed.
 */
package belviza.devlop.infopialaduniabrasil2014;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import belviza.devlop.itemstandar.About;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubs.AppLauncher;
import stubs.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The menu's rows that open a page, the store, the about screen, and the older menu screen.
@RunWith(AppTestRunner.class)
public class MenuRowsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private Intent row(int position) {
		// offline the menu asks nothing of the web
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MenuPD menu = Robolectric.buildActivity(MenuPD.class).setup().get();
		ListView lvMenu = (ListView) menu.findViewById(R.id.lvMenu);
		lvMenu.performItemClick(lvMenu.getAdapter().getView(position, null, lvMenu), position, position);
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void articleLoadsTheWikipediaPage() {
		// Row 10 is the article and opens the web page screen with its title.
		MyWebView web = Robolectric.buildActivity(MyWebView.class, row(10)).setup().get();
		assertEquals("World Cup 2014", ((TextView) web.findViewById(R.id.tvHeader)).getText().toString());
		assertEquals("http://id.wikipedia.org/wiki/Piala_Dunia_FIFA_2014", shadowOf((WebView) web.findViewById(R.id.wbUrl)).getLastLoadedUrl());
	}

	// a section of the page, and a title with spaces, open as they stand
	@Test
	public void articleLinksOpenAsTheyStand() {
		// The loaded address must equal the link exactly, so the fragment is kept and the space is
		// not escaped.
		for (String link : new String[] {"http://id.wikipedia.org/wiki/Piala_Dunia_FIFA_2014#Stadion", "http://id.wikipedia.org/wiki/Piala Dunia"}) {
			Intent intent = new Intent(app, MyWebView.class).putExtra("strAsal", "MenuPD").putExtra("strJudul", "Artikel").putExtra("strLinkWeb", link);
			MyWebView web = Robolectric.buildActivity(MyWebView.class, intent).setup().get();
			assertEquals(link, shadowOf((WebView) web.findViewById(R.id.wbUrl)).getLastLoadedUrl());
		}
	}

	@Test
	public void moreAppsAsksForTheStorePage() {
		// Row 12 asks the system to view the developer's store page instead of starting a screen
		// of the app.
		Intent store = row(12);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/developer?id=ExampleDeveloper", store.getDataString());
	}

	@Test
	public void aboutShowsTheNameAndVersion() {
		// Row 13 opens the about screen.
		About about = Robolectric.buildActivity(About.class, row(13)).setup().get();
		assertEquals("Info Piala Dunia Brasil 2014 / Versi 1.0", text(about));
	}

	// its countdown stops with the screen
	@Test
	public void todaysMenuShowsItsCountdownAndMenu() throws Exception {
		AppLauncher.online();
		ActivityController<TodayMatch> layar = Robolectric.buildActivity(TodayMatch.class).setup();
		TodayMatch today = layar.get();
		AppLauncher.settle(today);
		assertEquals(app.getString(R.string.endpd), ((TextView) today.findViewById(R.id.tvCounter)).getText().toString());
		// Only a large count is checked, so the result does not depend on the day the test runs.
		assertTrue(Integer.parseInt(((TextView) today.findViewById(R.id.tvHari)).getText().toString()) > 4000);
		assertEquals(14, ((ListView) today.findViewById(R.id.lvMenu)).getAdapter().getCount());
		// A timer-info request to the unreachable host must still close the wait dialog.
		Layar.failedDownload(today, today.new DownloadData(Layar.OFFLINE, "pd2014_reqtimerinfo"));

		layar.pause().stop().destroy();
		TextView detik = (TextView) today.findViewById(R.id.tvDetik);
		// Read after destroy. Three idle seconds would change it if the countdown were still
		// running.
		String berhenti = detik.getText().toString();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(berhenti, detik.getText().toString());
	}

	private static String text(About about) {
		StringBuilder sb = new StringBuilder();
		// android.R.id.content is the root of the screen's own layout, so every text in it is
		// joined.
		AppLauncher.texts(about.findViewById(android.R.id.content), sb);
		return sb.toString();
	}
}
