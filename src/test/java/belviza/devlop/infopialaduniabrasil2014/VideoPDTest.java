/*
 * Exercises the video list's context menu without showing a menu: a made-up item is passed
 * straight to onContextItemSelected. Saving the same row twice must leave a single favourite in
 * the FavoritOperation table. The watch item must start NontonVideo with the row's id and title as
 * extras.
 */
package belviza.devlop.infopialaduniabrasil2014;

import android.app.Application;
import android.content.Intent;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.ListView;

import belviza.devlop.model.FavoritOperation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import stubs.AppLauncher;
import stubs.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class VideoPDTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void online() {
		AppLauncher.online();
	}

	@Test
	public void listsVideosSavesAFavouriteOnceAndPlaysOne() throws Exception {
		VideoPD video = Robolectric.buildActivity(VideoPD.class).setup().get();
		AppLauncher.settle(video);
		ListView lvVideo = (ListView) video.findViewById(R.id.lvVideo);
		assertEquals(12, lvVideo.getAdapter().getCount());

		video.onContextItemSelected(row(R.id.mnuFave, 2));
		// The second save of the same row checks that a duplicate favourite is not stored; the
		// count below must stay at 1.
		video.onContextItemSelected(row(R.id.mnuFave, 2));
		FavoritOperation faves = new FavoritOperation(app);
		faves.open();
		assertEquals(1, faves.getAllFavorites(null).size());
		assertEquals("wc14ney0003", faves.getAllFavorites(null).get(0).get("video"));
		faves.close();

		video.onContextItemSelected(row(R.id.mnuNonton, 0));
		Intent nonton = shadowOf(app).getNextStartedActivity();
		assertEquals(NontonVideo.class.getName(), nonton.getComponent().getClassName());
		assertEquals("wc14opn0001", nonton.getStringExtra("strIDVideo"));
		assertEquals("Brazil vs Croatia 3-1 Highlights World Cup 2014", nonton.getStringExtra("strJudulVideo"));

		Layar.failedDownload(video, video.new DownloadData(Layar.OFFLINE));
		assertEquals(Layar.YOUTUBE + "world cup 2014", Layar.youtube(video.getWindow().getDecorView()));
	}

	// the context menu's item for a row of the list
	static RoboMenuItem row(int id, final int position) {
		return new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				// The target view is null, and both position and id carry the row's position, so
				// the activity's handler only works here if it reads position or id from the menu
				// info.
				return new AdapterView.AdapterContextMenuInfo(null, position, position);
			}
		};
	}
}
