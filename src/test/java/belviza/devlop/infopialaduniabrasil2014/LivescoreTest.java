/*
 * Exercises the live score screen at two moments. During the opening match, the clock is fixed
 * through the stubs.now system property and the screen is reached from splash screen to menu to
 * live panel. After the final, the screen is opened straight from an intent. The first test moves
 * the clock on and taps refresh, checking that the events list grows from the first half into the
 * second. The after-step clears the property, so each later test reads the clock as it runs.
 */
package belviza.devlop.infopialaduniabrasil2014;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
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
public class LivescoreTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void online() {
		AppLauncher.online();
	}

	@After
	public void realClock() {
		// System properties live for the whole JVM, so a fixed time left here would reach every
		// later test.
		System.clearProperty("stubs.now");
	}

	// 40 minutes into the opening match: the menu says a match is on, its panel opens the live score
	@Test
	public void duringAMatchTheLivePanelOpensItsEventsAndStatistics() throws Exception {
		// At the -03:00 offset, 17:40 is 40 minutes after the 17:00 kickoff that the match list
		// shows for this game.
		System.setProperty("stubs.now", "2014-06-12T17:40:00-03:00");
		// The menu is built from the intent the settled splash screen started, the same path a
		// user takes.
		AppLauncher.settle(Robolectric.buildActivity(Splashscreen.class).setup().get());
		MenuPD menu = Robolectric.buildActivity(MenuPD.class, shadowOf(app).getNextStartedActivity()).setup().get();
		AppLauncher.settle(menu);
		assertEquals(app.getString(R.string.berlangsung), Layar.text(menu.getWindow().getDecorView(), R.id.tvCounter));
		assertEquals("Neymar (29')", Layar.text(menu.getWindow().getDecorView(), R.id.goalie1));

		menu.findViewById(R.id.llLive).performClick();
		Intent live = shadowOf(app).getNextStartedActivity();
		// Opening the live panel finishes the menu, which is why Back on the live screen has to
		// start the menu again, as checked at the end.
		assertTrue(menu.isFinishing());
		Livescore livescore = Robolectric.buildActivity(Livescore.class, live).setup().get();
		AppLauncher.settle(livescore);
		View layar = livescore.getWindow().getDecorView();
		assertEquals("Brasil", Layar.text(layar, R.id.list_tim1));
		assertEquals("Kroasia", Layar.text(layar, R.id.list_tim2));
		// At 40 minutes only one goal counts, and it belongs to the second team.
		assertEquals("1", Layar.text(layar, R.id.list_nilai2));
		// the half-time score is hidden in the first half
		assertEquals(View.GONE, layar.findViewById(R.id.tvNilaiHalf).getVisibility());
		ListView events = (ListView) livescore.findViewById(R.id.lvMatch);
		// Only three events fall inside the first 40 minutes.
		assertEquals(3, events.getAdapter().getCount());
		assertEquals("14", Layar.text(layar, R.id.list_kiri1));

		// 50 minutes later the refresh brings the second half, up to Neymar's penalty at 71'
		System.setProperty("stubs.now", "2014-06-12T18:30:00-03:00");
		livescore.findViewById(R.id.ibRefresh).performClick();
		AppLauncher.settle(livescore);
		// After the refresh there are 12 rows, and row 0 is still the 11' own goal, so the rows
		// run oldest first.
		assertEquals(12, events.getAdapter().getCount());
		assertEquals("11' | (0 - 1) | (own goal) Marcelo", MatchTest.row(events, 0));
		assertEquals("2", Layar.text(layar, R.id.list_nilai1));

		// Back starts the menu screen instead of only closing the live screen.
		livescore.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MenuPD.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void afterTheFinalItShowsTheFinalAtFullTime() throws Exception {
		// With no fixed time set, the clock is past the final. strAsal tells the screen where Back
		// leads.
		Intent intent = new Intent(app, Livescore.class).putExtra("strAsal", "MenuPD");
		Livescore livescore = Robolectric.buildActivity(Livescore.class, intent).setup().get();
		AppLauncher.settle(livescore);
		View layar = livescore.getWindow().getDecorView();
		assertEquals("Full-Time", Layar.text(layar, R.id.versus));
		assertEquals("Estadio do Maracana", Layar.text(layar, R.id.list_tempat));
		assertEquals("Mario Gotze (113')", Layar.text(layar, R.id.goalie1));
		// A live score request to the unreachable host must still close the wait dialog.
		Layar.failedDownload(livescore, livescore.new DownloadData(Layar.OFFLINE, "pd2014_reqlivescore"));
	}
}
