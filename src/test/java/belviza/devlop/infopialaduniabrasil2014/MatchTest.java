/*
 * Checks the match list. Each stage tab lists matches under date header rows. A row opens the
 * detail screen and finishes the list. The hint button cycles the shown time zone, which can move
 * a match onto another day. The helpers other tests use also live here: row joins a row view's
 * texts, position finds the first row naming a team as its first team, and headerOf walks back
 * from that row to its date header.
 */
package belviza.devlop.infopialaduniabrasil2014;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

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
public class MatchTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void online() {
		AppLauncher.online();
	}

	@Test
	public void stagesListTheSyncedMatchesByDateAndOpenOne() throws Exception {
		Match match = Robolectric.buildActivity(Match.class).setup().get();
		ListView grup = (ListView) Layar.tab(match, 0).findViewById(R.id.lvMatch);
		// 48 matches under the 15 days of the group stage
		assertEquals(63, grup.getAdapter().getCount());
		assertEquals("Kamis, 12 Juni 2014", grup.getAdapter().getItem(0));
		assertEquals("17:00 BRST | Brasil | 3 |  vs  | 1 | Kroasia | (1 - 1) | Arena de Sao Paulo", row(grup, 1));

		// Tab 5 holds the final alone: one header and one match.
		ListView fin = (ListView) Layar.tab(match, 5).findViewById(R.id.lvMatch);
		assertEquals(2, fin.getAdapter().getCount());
		assertEquals("16:00 BRST | Jerman | 1 |  vs  | 0 | Argentina | (0 - 0) | Estadio do Maracana", row(fin, 1));
		Layar.failedDownload(match, ((MatchFrame) Layar.frame(match, 5)).new DownloadData(Layar.OFFLINE, "pd2014_matches"));

		fin.performItemClick(fin.getAdapter().getView(1, null, fin), 1, 1);
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(MatchDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("MatchFrame", detail.getStringExtra("strAsal"));
		// The extra is the row map's toString, so the id appears as idMatch=64.
		assertTrue(detail.getStringExtra("detailMatch").contains("idMatch=64"));
		assertTrue(match.isFinishing());
	}

	// The hint button shows the next zone: the dates follow the kickoff in that zone, and the rows regroup.
	@Test
	public void theDateGroupsFollowEachTimeZone() throws Exception {
		Match match = Robolectric.buildActivity(Match.class).setup().get();
		View tab = Layar.tab(match, 0);
		ListView grup = (ListView) tab.findViewById(R.id.lvMatch);
		// Ivory Coast - Japan kicks off on 14 June at 22:00 in Brazil, 15 June in Indonesia
		assertEquals("Sabtu, 14 Juni 2014", headerOf(grup, "Pantai Gading"));
		// Each click moves to the next zone in this order and then back to BRST. A 22:00 kickoff
		// at -03:00 is ten hours later in WIB, 08:00 on the next day.
		String[] zona = { "08:00 WIB", "09:00 WITA", "10:00 WIT", "22:00 BRST" };
		String[] hari = { "Minggu, 15 Juni 2014", "Minggu, 15 Juni 2014", "Minggu, 15 Juni 2014", "Sabtu, 14 Juni 2014" };
		for (int i = 0; i < zona.length; i++) {
			tab.findViewById(R.id.btnMatchHint).performClick();
			grup = (ListView) tab.findViewById(R.id.lvMatch);
			assertEquals(hari[i], headerOf(grup, "Pantai Gading"));
			assertTrue(row(grup, position(grup, "Pantai Gading")).startsWith(zona[i]));
		}
	}

	static String row(ListView list, int position) {
		StringBuilder sb = new StringBuilder();
		AppLauncher.texts(list.getAdapter().getView(position, null, list), sb);
		return sb.toString();
	}

	/**
	 * Matches on the item's toString, so items must be maps whose text contains namaTim1=<team>. A
	 * prefix such as Pantai Gading is enough. Returns -1 when no row matches.
	 */
	static int position(ListView list, String tim) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i).toString().contains("namaTim1=" + tim)) return i;
		}
		return -1;
	}

	// the date header above the row of a team's match
	static String headerOf(ListView list, String tim) {
		// Header rows are the disabled ones. Stepping back over enabled rows stops at the first
		// header above the match.
		int position = position(list, tim);
		ListAdapter adapter = list.getAdapter();
		while (adapter.isEnabled(position)) position--;
		return adapter.getItem(position).toString();
	}
}
