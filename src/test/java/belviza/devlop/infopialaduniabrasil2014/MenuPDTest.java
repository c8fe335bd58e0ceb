/*
 * Tests the main menu. Reached through the splash screen, it shows the tournament counter, the
 * final's result and a 14-row menu. A row starts another screen and finishes the menu. Back asks
 * before finishing. setTimerMatch turns milliseconds since kickoff into the match clock, and the
 * statc field chooses the half. After destroy, the countdown text must stop changing and the main
 * looper must hold no scheduled task.
 */
package belviza.devlop.infopialaduniabrasil2014;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import stubs.AppLauncher;
import stubs.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// With the stand-in's real clock the tournament is over: the menu counts the time since it began and shows the final.
@RunWith(AppTestRunner.class)
public class MenuPDTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void showsTheTimerTheLastMatchAndTheMenu() throws Exception {
		// as a user: the splash screen syncs the matches, then opens the menu
		AppLauncher.settle(Robolectric.buildActivity(Splashscreen.class).setup().get());
		ActivityController<MenuPD> layar = Robolectric.buildActivity(MenuPD.class, shadowOf(app).getNextStartedActivity()).setup();
		MenuPD menu = layar.get();
		AppLauncher.settle(menu);

		assertEquals(app.getString(R.string.endpd), text(menu, R.id.tvCounter));
		// Only checks for a large count, so the test does not depend on today's date.
		assertTrue(Integer.parseInt(text(menu, R.id.tvHari)) > 4000);
		assertEquals("Jerman", text(menu, R.id.list_tim1));
		assertEquals("1", text(menu, R.id.list_nilai1));
		assertEquals("0", text(menu, R.id.list_nilai2));
		assertEquals("Argentina", text(menu, R.id.list_tim2));
		assertEquals("Mario Gotze (113')", text(menu, R.id.goalie1));
		assertEquals("Full-Time", text(menu, R.id.versus));
		assertEquals("Estadio do Maracana", text(menu, R.id.list_tempat));

		ListView lvMenu = (ListView) menu.findViewById(R.id.lvMenu);
		assertEquals(14, lvMenu.getAdapter().getCount());
		// Row 1 opens the standings.
		lvMenu.performItemClick(lvMenu.getAdapter().getView(1, null, lvMenu), 1, 1);
		assertEquals(Klasemen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(menu.isFinishing());

		// its countdown and its ads stop with it
		layar.pause().stop().destroy();
		// The text is taken after destroy. A countdown still running would change it within the
		// three seconds idled next.
		String berhenti = text(menu, R.id.tvDetik);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(berhenti, text(menu, R.id.tvDetik));
		// A zero time means nothing is left queued on the main looper, neither a countdown tick
		// nor an ad refresh.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void backAsksBeforeQuitting() {
		MenuPD menu = Robolectric.buildActivity(MenuPD.class).setup().get();

		// Returning true means Back was consumed: a dialog is shown and the menu keeps running.
		assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertFalse(menu.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs any work posted by the button before finishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(menu.isFinishing());
	}

	// The live panel's clock counts from the kickoff: the minute of the first half, then of the second.
	@Test
	public void theMatchClockShowsTheMinuteOfEachHalf() {
		MenuPD menu = Robolectric.buildActivity(MenuPD.class).setup().get();
		// statc is set by hand because no match is loaded in this test, and its value picks the
		// clock's phase.
		menu.statc = "HT";
		// 12 min 5 s gives 12'. 47 min gives 45 + 2' as first-half stoppage. With HT, 55 min gives
		// Half-Time.
		menu.setTimerMatch(12 * 60000 + 5000);
		assertEquals("12'", text(menu, R.id.versus));
		menu.setTimerMatch(47 * 60000);
		assertEquals("45 + 2'", text(menu, R.id.versus));
		menu.setTimerMatch(55 * 60000);
		assertEquals("Half-Time", text(menu, R.id.versus));
		menu.statc = "FT";
		// In the second half the shown minute runs 15 behind the time since kickoff: 75 gives 60',
		// and 108 gives 93, shown as 90 + 3'.
		menu.setTimerMatch(75 * 60000);
		assertEquals("60'", text(menu, R.id.versus));
		menu.setTimerMatch(108 * 60000);
		assertEquals("90 + 3'", text(menu, R.id.versus));
		// At 115 minutes with FT the clock shows Full-Time and the panel heading changes too.
		menu.setTimerMatch(115 * 60000);
		assertEquals("Full-Time", text(menu, R.id.versus));
		assertEquals("PERTANDINGAN TERAKHIR", text(menu, R.id.tvGameAkhir));
	}

	private static String text(MenuPD menu, int id) {
		return ((TextView) menu.findViewById(id)).getText().toString();
	}
}
