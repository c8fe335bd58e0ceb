package belviza.devlop.infopialaduniabrasil2014;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Consumer;

import stubs.AppLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

// Test helpers: a tab of a tab screen, and a view's text; a download that fails, what every news
// screen does with bad news, and the page of a video screen's YouTube button.
class Layar {

	// no such host: a download from it fails
	static final String OFFLINE = "http://offline.example/";
	/**
	 * The YouTube button opens this prefix followed by the search text, and tests compare the
	 * whole address.
	 */
	static final String YOUTUBE = "http://www.youtube.com/results?filters=year&lclk=year&search_query=";

	// shows tab i of a ViewPager screen, lets its requests finish and gives the tab's view
	static View tab(FragmentActivity activity, int i) throws InterruptedException {
		return frame(activity, i).getView();
	}

	/**
	 * The page is selected first so that the pager creates its fragment. The tag is the one a
	 * FragmentPagerAdapter gives each page: "android:switcher:", then the pager id, then the page
	 * index.
	 */
	static Fragment frame(FragmentActivity activity, int i) throws InterruptedException {
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(i);
		// This lets the page's requests finish, so its view shows loaded data.
		AppLauncher.settle(activity);
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	// a download that fails (its host is not there) closes the wait dialog
	static void failedDownload(Activity screen, AsyncTask<Context, Void, String> download) throws InterruptedException {
		// The screen is passed as the Context. The check reads the latest dialog of any screen, so
		// that dialog has to be the one this download opened.
		download.execute(screen);
		AppLauncher.settle(screen);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	// the page that a video screen's YouTube button opens
	static String youtube(View screen) {
		screen.findViewById(R.id.btnYoutube).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("strLinkWeb");
	}

	// A news screen with its list loaded and shown: a download that fails closes the wait dialog; a feed
	// that is not well-formed leaves the list showing what it holds; an item without " - source" in its
	// title or "&url=" in its link still gives its row, which opens the link as it stands.
	static void badNews(Activity screen, ListView lv, AsyncTask<Context, Void, String> download, Consumer<String> feed) throws InterruptedException {
		failedDownload(screen, download);

		// The bare & makes this XML not well-formed. The list must still show every row its
		// adapter holds.
		feed.accept("<rss><channel><item><title>Jerman & Argentina - Kompas.com</title></item></channel></rss>");
		assertEquals(lv.getAdapter().getCount(), lv.getCount());

		// The title has no " - source" and the link has no "&url=". The row must show the title
		// whole and open the link unchanged.
		feed.accept("<rss><channel><item><title>Jadwal Piala Dunia</title><link>http://bola.example/jadwal</link>"
				+ "<pubDate>Fri, 13 Jun 2014 03:10:00 GMT</pubDate></item></channel></rss>");
		// Row 0 must be the only item of the feed just given.
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("Jadwal Piala Dunia", text(row, R.id.tvJudul));
		lv.performItemClick(row, 0, 0);
		assertEquals("http://bola.example/jadwal", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("strLinkWeb"));
	}
}
