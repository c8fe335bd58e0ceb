/*
 * Checks the top-scorer list and its detail screen. The list must have nine rows ordered by goals,
 * and a failed skorer download is handed to Layar. A tap on the second row then opens
 * TopSkorerDetail for that player.
 */
package belviza.devlop.infopialaduniabrasil2014;

import android.app.Application;
import android.widget.ListView;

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
public class TopSkorerTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void online() {
		AppLauncher.online();
	}

	@Test
	public void listsTheScorersAndARowShowsTheirFigures() throws Exception {
		TopSkorer skorer = Robolectric.buildActivity(TopSkorer.class).setup().get();
		AppLauncher.settle(skorer);
		ListView lv = (ListView) skorer.findViewById(R.id.lvNegara);
		assertEquals(9, lv.getAdapter().getCount());
		// Each row reads as the name followed by the goal count, highest count first, taken
		// through MatchTest's row helper.
		assertEquals("James Rodriguez (6 gol)", MatchTest.row(lv, 0));
		assertEquals("Thomas Muller (5 gol)", MatchTest.row(lv, 1));
		Layar.failedDownload(skorer, skorer.new DownloadData(Layar.OFFLINE, "pd2014_skorer"));

		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		TopSkorerDetail detail = Robolectric.buildActivity(TopSkorerDetail.class, shadowOf(app).getNextStartedActivity()).setup().get();
		android.view.View layar = detail.getWindow().getDecorView();
		assertEquals("Thomas Muller", Layar.text(layar, R.id.tvHeader));
		// The trailing space in this expected text is part of the assertion; tvData4 below has
		// none.
		assertEquals("7 kali ", Layar.text(layar, R.id.tvData1));
		assertEquals("5 gol", Layar.text(layar, R.id.tvData3));
		assertEquals("3 kali", Layar.text(layar, R.id.tvData4));
	}
}
