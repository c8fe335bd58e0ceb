/*
 * Walks from the stadium list into one stadium's five tabs: profile, matches, news, videos and
 * photos, reached by index through Layar.tab and Layar.frame. The news, video and photo frames
 * each also get a DownloadData built with Layar.OFFLINE. That DownloadData is handed to Layar, so
 * the frames' failure handling runs against the same activity.
 */
package belviza.devlop.infopialaduniabrasil2014;

import android.app.Application;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.AppLauncher;
import stubs.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class StadiumListTest {

	private final Application app = RuntimeEnvironment.getApplication();

	// The Maracana: its name has spaces, and its news, videos and photos are still found.
	@Test
	public void aStadiumShowsItselfItsMatchesNewsVideosAndPhotos() throws Exception {
		AppLauncher.online();
		StadiumList list = Robolectric.buildActivity(StadiumList.class).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.lvStadium);
		assertEquals(12, lv.getAdapter().getCount());
		// Position 1 is the second of twelve rows: the stadium whose profile is checked below.
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		Stadium stadium = Robolectric.buildActivity(Stadium.class, shadowOf(app).getNextStartedActivity()).setup().get();

		View profil = Layar.tab(stadium, 0);
		assertEquals("Estadio do Maracana", Layar.text(profil, R.id.tvHeader));
		assertEquals("Rio de Janeiro", Layar.text(profil, R.id.tvData2));
		assertEquals("74.738", Layar.text(profil, R.id.tvData4));
		// seven matches, each under its date
		assertEquals(14, ((ListView) Layar.tab(stadium, 1).findViewById(R.id.lvMatch)).getAdapter().getCount());
		// Frames are cast to their own classes so their inner DownloadData can be built; a wrong
		// tab index fails here with a ClassCastException.
		StadiumBeritaFrame berita = (StadiumBeritaFrame) Layar.frame(stadium, 2);
		ListView lvBerita = (ListView) berita.getView().findViewById(R.id.lvBerita);
		assertEquals(4, lvBerita.getAdapter().getCount());
		Layar.badNews(stadium, lvBerita, berita.new DownloadData(Layar.OFFLINE), berita::workOnRSSFeed);
		assertEquals(3, ((ListView) Layar.tab(stadium, 3).findViewById(R.id.lvVideo)).getAdapter().getCount());
		assertEquals(2, ((GridView) Layar.tab(stadium, 4).findViewById(R.id.grid_view)).getAdapter().getCount());
		StadiumVideoFrame video = (StadiumVideoFrame) Layar.frame(stadium, 3);
		Layar.failedDownload(stadium, video.new DownloadData(Layar.OFFLINE));
		// The expected search keeps the stadium's name with its spaces, followed by the tournament
		// words.
		assertEquals(Layar.YOUTUBE + "Estadio do Maracana world cup 2014", Layar.youtube(video.getView()));
		Layar.failedDownload(stadium, ((StadiumPhotoFrame) Layar.frame(stadium, 4)).new DownloadData(Layar.OFFLINE));
	}
}
