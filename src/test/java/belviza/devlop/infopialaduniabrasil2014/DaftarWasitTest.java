/*
 * Drives the referee list under Robolectric. It taps the second of its 12 rows and builds the
 * referee screen from the intent that tap started. It then walks that screen's four pager tabs:
 * profile, news, videos and photos. Each tab is reached through Layar, which moves the pager and
 * settles before the fragment is read. The news, video and photo frames then get downloads aimed
 * at an unreachable host, and the wait dialog must close each time.
 */
package belviza.devlop.infopialaduniabrasil2014;

import android.app.Application;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.AppLauncher;
import stubs.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class DaftarWasitTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aRefereeShowsProfilePhotoNewsVideosAndPhotos() throws Exception {
		AppLauncher.online();
		DaftarWasit daftar = Robolectric.buildActivity(DaftarWasit.class).setup().get();
		ListView lv = (ListView) daftar.findViewById(R.id.lvNegara);
		assertEquals(12, lv.getAdapter().getCount());
		// A row view built by the adapter for position 1 is passed with the click. The started
		// intent is then taken from the shadow application to build the next screen.
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		Wasit wasit = Robolectric.buildActivity(Wasit.class, shadowOf(app).getNextStartedActivity()).setup().get();

		View profil = Layar.tab(wasit, 0);
		assertEquals("Nicola Rizzoli", Layar.text(profil, R.id.tvHeader));
		assertEquals("Italia", Layar.text(profil, R.id.tvData3));
		assertTrue(((ImageView) profil.findViewById(R.id.ivWasit)).getDrawable() != null);
		WasitBeritaFrame berita = (WasitBeritaFrame) Layar.frame(wasit, 1);
		ListView lvBerita = (ListView) berita.getView().findViewById(R.id.lvBerita);
		assertEquals(2, lvBerita.getAdapter().getCount());
		// The method reference lets Layar push hand-written feeds straight into the frame's feed
		// parser, with no download in between.
		Layar.badNews(wasit, lvBerita, berita.new DownloadData(Layar.OFFLINE), berita::workOnRSSFeed);
		assertEquals(1, ((ListView) Layar.tab(wasit, 2).findViewById(R.id.lvVideo)).getAdapter().getCount());
		assertEquals(1, ((GridView) Layar.tab(wasit, 3).findViewById(R.id.grid_view)).getAdapter().getCount());
		WasitVideoFrame video = (WasitVideoFrame) Layar.frame(wasit, 2);
		Layar.failedDownload(wasit, video.new DownloadData(Layar.OFFLINE));
		// The YouTube button's search query is the referee's name added to the end of the results
		// page address.
		assertEquals(Layar.YOUTUBE + "Nicola Rizzoli", Layar.youtube(video.getView()));
		Layar.failedDownload(wasit, ((WasitPhotoFrame) Layar.frame(wasit, 3)).new DownloadData(Layar.OFFLINE));
	}
}
