/*
 * Robolectric tests of the news list BeritaPD. The first test expects 14 rows, checks the title
 * and source line of the first row, and checks that tapping it opens DetailWeb on that article's
 * link. The second test runs Layar.badNews over the list. It then checks the URL DetailWeb loads
 * for the Google button and for a link holding a character that is not valid in a URI.
 */
package belviza.devlop.infopialaduniabrasil2014;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.AppLauncher;
import stubs.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class BeritaPDTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void online() {
		AppLauncher.online();
	}

	@Test
	public void listsTheTournamentNewsAndOpensAnArticle() throws Exception {
		BeritaPD berita = Robolectric.buildActivity(BeritaPD.class).setup().get();
		AppLauncher.settle(berita);

		ListView lvBerita = (ListView) berita.findViewById(R.id.lvBerita);
		assertEquals(14, lvBerita.getAdapter().getCount());
		android.view.View row = lvBerita.getAdapter().getView(0, null, lvBerita);
		assertEquals("Brasil Taklukkan Kroasia 3-1 di Laga Pembuka", ((TextView) row.findViewById(R.id.tvJudul)).getText().toString());
		assertEquals("Kompas.com - 13 Jun 2014", ((TextView) row.findViewById(R.id.tvInfo)).getText().toString());

		// The click records a started intent, and DetailWeb is then built from it so the URL its
		// WebView loaded can be read.
		lvBerita.performItemClick(row, 0, 0);
		DetailWeb web = Robolectric.buildActivity(DetailWeb.class, shadowOf(app).getNextStartedActivity()).setup().get();
		assertEquals("http://bola.kompas.example/read/2014/06/13/brasil-taklukkan-kroasia",
				shadowOf((WebView) web.findViewById(R.id.wbUrl)).getLastLoadedUrl());
	}

	// bad news; the Google button's search, and a link that is no valid URI, open as they stand
	@Test
	public void badNewsAndLinksThatOpenAsTheyStand() throws Exception {
		BeritaPD berita = Robolectric.buildActivity(BeritaPD.class).setup().get();
		AppLauncher.settle(berita);
		Layar.badNews(berita, (ListView) berita.findViewById(R.id.lvBerita), berita.new DownloadData(Layar.OFFLINE), berita::workOnRSSFeed);

		berita.findViewById(R.id.btnGoogle).performClick();
		// The spaces in the query are sent as %20.
		assertEquals("https://news.google.com/news/feeds?pz=1&cf=all&ned=us&hl=en&output=rss&q=piala%20dunia%202014",
				loaded(shadowOf(app).getNextStartedActivity()));
		String link = "http://www.bola.example/berita?id=12|piala-dunia";
		assertEquals(link, loaded(new Intent(app, DetailWeb.class).putExtra("strAsal", "BeritaPD").putExtra("strJudul", "Berita").putExtra("strLinkWeb", link)));
	}

	/**
	 * Builds DetailWeb from the given intent and returns the last URL its WebView loaded.
	 */
	private static String loaded(Intent intent) {
		DetailWeb web = Robolectric.buildActivity(DetailWeb.class, intent).setup().get();
		return shadowOf((WebView) web.findViewById(R.id.wbUrl)).getLastLoadedUrl();
	}
}
