/*
 * Checks the group standings screen. Once settled, its list holds eight groups of six rows each: a
 * group header, the column titles and four teams. A tap on a team row starts the team screen with
 * the origin and team id in its extras.
 */
package belviza.devlop.infopialaduniabrasil2014;

import android.app.Application;
import android.content.Intent;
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
public class KlasemenTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void online() {
		AppLauncher.online();
	}

	/**
	 * Builds and settles the screen before its list is read, so the list is already filled when
	 * the counts are checked.
	 */
	private ListView klasemen() throws Exception {
		Klasemen klasemen = Robolectric.buildActivity(Klasemen.class).setup().get();
		AppLauncher.settle(klasemen);
		return (ListView) klasemen.findViewById(R.id.lvKlasemen);
	}

	@Test
	public void showsTheEightGroupsAndARowOpensItsTeam() throws Exception {
		ListView lv = klasemen();
		// per group: its header, the column titles and four teams
		assertEquals(48, lv.getAdapter().getCount());
		assertEquals("Grup A", lv.getAdapter().getItem(0));
		assertEquals("Negara | MP | M | S | K | GM | GK | Poin", MatchTest.row(lv, 1));
		assertEquals("Brasil | 3 | 2 | 1 | 0 | 7 | 2 | 7", MatchTest.row(lv, 2));
		// Six rows per group puts group H's header at 7 × 6 = 42 and its last team at 42 + 5 = 47.
		assertEquals("Grup H", lv.getAdapter().getItem(42));
		assertEquals("Korea Selatan | 3 | 0 | 1 | 2 | 3 | 6 | 1", MatchTest.row(lv, 47));

		// Group D starts at 3 × 6 = 18, row 19 holds its column titles, and row 20 is its first
		// team.
		lv.performItemClick(lv.getAdapter().getView(20, null, lv), 20, 20);
		Intent negara = shadowOf(app).getNextStartedActivity();
		assertEquals(Negara.class.getName(), negara.getComponent().getClassName());
		// The team screen gets the name of the screen it came from in strAsal.
		assertEquals("Klasemen", negara.getStringExtra("strAsal"));
		// Costa Rica, first of group D, is team 14
		assertEquals(13, negara.getIntExtra("idNegara", -1));
	}
}
