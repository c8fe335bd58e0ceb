/*
 * Checks that the splash screen ends by starting MenuPD and finishing itself in three cases: after
 * a full sync, after a failed or incomplete schedule answer, and with no network. The sync case
 * reads the local tables back through MatchesOperation and NegaraOperation, each opened before and
 * closed after its query. The failure cases hold the splash's own background tasks back with a
 * paused executor, so only the DownloadData the test builds reaches onPostExecute.
 */
package belviza.devlop.infopialaduniabrasil2014;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import belviza.devlop.model.MatchesOperation;
import belviza.devlop.model.NegaraOperation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import stubs.AppLauncher;
import stubs.AppTestRunner;
import stubs.WebStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class SplashscreenTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void syncsResultsAndStandingsThenOpensTheMenu() throws Exception {
		Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
		AppLauncher.settle(splash);

		// getNextStartedActivity takes the intent off Robolectric's queue, so each later check
		// sees only activities started after this one.
		assertEquals(MenuPD.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
		MatchesOperation matches = new MatchesOperation(app);
		matches.open();
		HashMap<String, String> fin = matches.getAllMATCHs("idMatch = 64").get(0);
		matches.close();
		assertEquals("Jerman", fin.get("namaTim1"));
		assertEquals("1", fin.get("skorTim1"));
		assertEquals("Argentina", fin.get("namaTim2"));
		NegaraOperation negara = new NegaraOperation(app);
		negara.open();
		HashMap<String, String> juaraGrupA = negara.getAllNEGARAs("grup = 'A'").get(0);
		negara.close();
		assertEquals("Brasil", juaraGrupA.get("namaNegara"));
		assertEquals("7", juaraGrupA.get("Pts"));
		assertTrue(WebStandIn.registeredIds().contains("gcm-YOUR_GCM_SENDER_ID-belviza.devlop.infopialaduniabrasil2014"));
	}

	// The schedule's request fails, or a row of its answer lacks a field: the menu opens all the same.
	@Test
	public void aFailedOrIncompleteScheduleStillOpensTheMenu() throws Exception {
		Splashscreen splash = waiting();
		PausedExecutorService unduh = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(unduh);
		splash.new DownloadData(Layar.OFFLINE, "pd2014_matches").execute(app);
		// runAll runs the queued download, and idling the main looper then delivers its result;
		// after that the progress dialog must be closed.
		unduh.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(MenuPD.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());

		splash = waiting();
		// onPostExecute is called directly with an OK status and one match row that holds only
		// idMatch, so the row's missing fields are what is tested.
		splash.new DownloadData("", "pd2014_matches").onPostExecute("{\"server\":{\"status\":\"OK\"},\"tbl_matches\":[{\"idMatch\":1}]}");
		assertEquals(MenuPD.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	// a splash screen whose own requests never answer
	private Splashscreen waiting() {
		PausedExecutorService tunda = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(tunda);
		Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
		// shutdownNow drops the tasks that setup queued, so none of the splash's own requests
		// finishes. A later overrideExecutor replaces this executor for the next tasks.
		tunda.shutdownNow();
		return splash;
	}

	@Test
	public void offlineItSaysSoAndOpensTheMenu() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// No settle call follows, so with no network the toast and the menu must already appear
		// during setup.
		Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).setup().get();

		assertEquals(app.getString(R.string.noInet), ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(MenuPD.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
