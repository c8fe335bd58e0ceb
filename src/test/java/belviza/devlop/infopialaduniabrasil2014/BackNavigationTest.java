/*
 * Robolectric tests that press the back button or the back key on each screen and check which
 * activity starts next and with which extras. Every screen is started from one intent built by
 * from(), in which only strAsal varies. returnsToOrigins walks the ASAL table for the origins it
 * is given. The last test chains several back steps through the tab screens.
 */
package belviza.devlop.infopialaduniabrasil2014;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.AppLauncher;
import stubs.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

// Back buttons and back keys start again the screen that strAsal names, with the extras it needs.
@RunWith(AppTestRunner.class)
public class BackNavigationTest {

	private final Application app = RuntimeEnvironment.getApplication();

	// origin (strAsal), the screen back returns to, and the extras it must carry
	private static final Object[][] ASAL = {
			{ "Negara", Negara.class, new String[] { "idNegara" } },
			{ "MatchDetail", MatchDetail.class, new String[] { "detailMatch" } },
			{ "NegaraPlayerFrame", Player.class, new String[] { "strAsal", "idNegara", "strPlayer" } },
			{ "Wasit", Wasit.class, new String[] { "strWasit" } },
			{ "StadiumList", Stadium.class, new String[] { "idStadium" } },
			{ "BeritaPD", BeritaPD.class, new String[0] },
			{ "VideoPD", VideoPD.class, new String[0] },
			{ "PhotoPD", PhotoPD.class, new String[0] },
			{ "DaftarFavorit", DaftarVideoFavorit.class, new String[0] },
	};

	@Before
	public void online() {
		AppLauncher.online();
	}

	private Intent from(Class<? extends Activity> screen, String strAsal) {
		// One intent carries every extra that any screen here reads, so each screen can start
		// whatever strAsal is. Its values, such as idNegara 5, are what the asserts compare
		// against.
		return new Intent(app, screen).putExtra("strAsal", strAsal).putExtra("idNegara", 5).putExtra("idStadium", 3)
				.putExtra("detailMatch", "{idMatch=1, namaTim1=Brasil, namaTim2=Kroasia}").putExtra("strPlayer", "idPlayer=5, nama=Neymar")
				.putExtra("strWasit", "idWasit=2, nama=Nicola Rizzoli").putExtra("strMenu", "Peserta")
				.putExtra("strJudul", "Berita").putExtra("strLinkWeb", "http://www.bola.example/piala dunia")
				.putExtra("imgPath", "http://farm3.static.flickr.com/2902/14400002_b2c3d4e5f6.jpg")
				.putExtra("strIDVideo", "wc14ney0003").putExtra("strJudulVideo", "Neymar all goals World Cup 2014");
	}

	private Intent back(Activity screen, boolean button) {
		if (button) screen.findViewById(R.id.btnBack).performClick();
		else screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Returns the intent that Robolectric recorded for the next started activity, or null if
		// none was started.
		return shadowOf(app).getNextStartedActivity();
	}

	// ways: the button, and the key where it runs another path
	private void returnsToOrigins(Class<? extends Activity> screen, boolean[] ways, String... origins) {
		for (Object[] asal : ASAL) {
			// Rows whose origin is not in the list are skipped, so each test picks the origins its
			// screen supports.
			if (!java.util.Arrays.asList(origins).contains(asal[0])) continue;
			for (boolean button : ways) {
				Intent start = from(screen, (String) asal[0]);
				// setup() runs the activity through create, start and resume before back is
				// pressed.
				Intent back = back(Robolectric.buildActivity(screen, start).setup().get(), button);
				String where = screen.getSimpleName() + " from " + asal[0] + (button ? " (button)" : " (key)");
				assertEquals(where, ((Class<?>) asal[1]).getName(), back.getComponent().getClassName());
				for (String extra : (String[]) asal[2]) {
					// String.valueOf lets int and String extras compare alike, and shows a missing
					// extra as "null" instead of throwing.
					assertEquals(where + ": " + extra, String.valueOf(start.getExtras().get(extra)), String.valueOf(back.getExtras().get(extra)));
				}
			}
		}
	}

	private static final boolean[] BOTH = { true, false };

	@Test
	public void anArticleReturnsWhereItWasOpened() {
		returnsToOrigins(DetailWeb.class, BOTH, "Negara", "MatchDetail", "NegaraPlayerFrame", "Wasit", "StadiumList", "BeritaPD", "VideoPD");
	}

	@Test
	public void aPhotoReturnsWhereItWasOpened() {
		returnsToOrigins(FullFoto.class, BOTH, "Negara", "NegaraPlayerFrame", "Wasit", "StadiumList", "PhotoPD");
	}

	@Test
	public void aVideoReturnsWhereItWasOpened() {
		// For NontonVideo only the button is pressed.
		returnsToOrigins(NontonVideo.class, new boolean[] { true }, "Negara", "MatchDetail", "NegaraPlayerFrame", "Wasit", "StadiumList", "VideoPD", "DaftarFavorit");
	}

	// the tab screens and the profile tab's back button
	@Test
	public void tabScreensReturnWhereTheyWereOpened() throws Exception {
		// player back to his team, then the team's Kembali button to the list of teams
		Player player = Robolectric.buildActivity(Player.class, from(Player.class, "NegaraPlayerFrame")).setup().get();
		Intent tim = back(player, false);
		assertEquals(Negara.class.getName(), tim.getComponent().getClassName());
		Negara negaraPemain = Robolectric.buildActivity(Negara.class, tim).setup().get();
		Layar.tab(negaraPemain, 0).findViewById(R.id.btnBack).performClick();
		assertEquals(Peserta.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		Player dariDaftar = Robolectric.buildActivity(Player.class, from(Player.class, "DaftarPlayer")).setup().get();
		Layar.tab(dariDaftar, 0).findViewById(R.id.btnBack).performClick();
		Intent daftar = shadowOf(app).getNextStartedActivity();
		assertEquals(DaftarPlayer.class.getName(), daftar.getComponent().getClassName());
		assertEquals(5, daftar.getIntExtra("idNegara", -1));

		// from() supplies idNegara 5 and strMenu "Peserta", and MatchDetail must pass both on to
		// Negara.
		Intent negara = back(Robolectric.buildActivity(MatchDetail.class, from(MatchDetail.class, "NegaraMatchFrame")).setup().get(), false);
		assertEquals(Negara.class.getName(), negara.getComponent().getClassName());
		assertEquals(5, negara.getIntExtra("idNegara", -1));
		assertEquals("Peserta", negara.getStringExtra("strMenu"));
		// Any other origin, here "MatchFrame", goes back to Match.
		assertEquals(Match.class.getName(), back(Robolectric.buildActivity(MatchDetail.class, from(MatchDetail.class, "MatchFrame")).setup().get(), false).getComponent().getClassName());

		Intent peserta = back(Robolectric.buildActivity(Negara.class, from(Negara.class, "Peserta")).setup().get(), false);
		assertEquals(Peserta.class.getName(), peserta.getComponent().getClassName());
		assertEquals("Peserta", peserta.getStringExtra("strMenu"));
		assertEquals(Klasemen.class.getName(), back(Robolectric.buildActivity(Negara.class, from(Negara.class, "Klasemen")).setup().get(), false).getComponent().getClassName());
		// Stadium's back key goes to StadiumList.
		assertEquals(StadiumList.class.getName(), back(Robolectric.buildActivity(Stadium.class, from(Stadium.class, "StadiumList")).setup().get(), false).getComponent().getClassName());
		assertEquals(DaftarWasit.class.getName(), back(Robolectric.buildActivity(Wasit.class, from(Wasit.class, "Wasit")).setup().get(), false).getComponent().getClassName());
	}
}
