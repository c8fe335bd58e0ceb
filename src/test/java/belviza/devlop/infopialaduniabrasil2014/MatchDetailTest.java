/*
 * Tests the match detail screen. It is opened with one row of the matches table, passed as the
 * map's toString in the detailMatch extra. The first tab holds the votes. Online, a vote goes out
 * as a request, and the table's vote and isVoted fields are read back afterwards. Offline, the
 * vote counts on the phone at once. A second vote only shows the already-voted toast. The other
 * tabs cover line-ups, live events and statistics, news, videos and the web page. Each is reached
 * through Layar, so its pager fragment exists and has settled first.
 */
package belviza.devlop.infopialaduniabrasil2014;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import belviza.devlop.model.LineupOperation;
import belviza.devlop.model.MatchesOperation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import stubs.AppLauncher;
import stubs.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class MatchDetailTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void online() {
		AppLauncher.online();
	}

	/**
	 * Opens the screen the way the match list would, naming MatchFrame as the origin.
	 */
	private MatchDetail open(int idMatch) {
		Intent intent = new Intent(app, MatchDetail.class).putExtra("strAsal", "MatchFrame").putExtra("detailMatch", match(idMatch).toString());
		return Robolectric.buildActivity(MatchDetail.class, intent).setup().get();
	}

	/**
	 * Reads the row fresh on each call, so a test sees what the screen wrote. get(0) fails when no
	 * row has the given id.
	 */
	private HashMap<String, String> match(int idMatch) {
		MatchesOperation op = new MatchesOperation(app);
		op.open();
		HashMap<String, String> row = op.getAllMATCHs("idMatch = " + idMatch).get(0);
		op.close();
		return row;
	}

	@Test
	public void aVoteIsSentOnceAndTheCountsShown() throws Exception {
		MatchDetail detail = open(20);
		View tab = Layar.tab(detail, 0);
		assertEquals("Kamerun", Layar.text(tab, R.id.list_tim1));

		// A vote for the second team with no earlier votes gives 1 of 1, shown as 100.0%, and 0 of
		// 1 for the first team.
		tab.findViewById(R.id.list_vote2).performClick();
		AppLauncher.settle(detail);
		assertEquals("1 (100.0%)", Layar.text(tab, R.id.list_vote2));
		assertEquals("0 (0.0%)", Layar.text(tab, R.id.list_vote1));

		// A second vote, even for the other team, is refused: the table keeps vote1 at 0 and
		// isVoted at 1.
		tab.findViewById(R.id.list_vote1).performClick();
		AppLauncher.settle(detail);
		assertEquals(app.getString(R.string.isvoted), ShadowToast.getTextOfLatestToast());
		assertEquals("0", match(20).get("vote1"));
		assertEquals("1", match(20).get("isVoted"));
	}

	// a vote whose request fails is not counted; no votes at all show 0%
	@Test
	public void aFailedVoteIsNotCountedAndNoVotesShowNoPercent() throws Exception {
		MatchDetail detail = open(22);
		MatchDetailFrame frame = (MatchDetailFrame) Layar.frame(detail, 0);
		// The vote request to the unreachable host fails, so the match must not be marked as
		// voted.
		Layar.failedDownload(detail, frame.new DownloadData(Layar.OFFLINE, "pd2014_updatevote"));
		assertEquals("0", match(22).get("isVoted"));

		// Called directly with no votes recorded, the share is shown as 0.0%.
		frame.updateVote(22, 1, false);
		assertEquals("0 (0.0%)", Layar.text(frame.getView(), R.id.list_vote1));
	}

	// a knockout match whose team is not known yet: its name is empty
	@Test
	public void aMatchWithATeamNotKnownYetOpens() throws Exception {
		// Empties the second team's name for match 62 in the table. The screen reads the row when
		// it opens, so this must happen before open.
		MatchesOperation op = new MatchesOperation(app);
		op.open();
		ContentValues values = new ContentValues();
		values.put("namaTim2", "");
		op.updateMATCH(values, "idMatch = 62");
		op.close();
		MatchDetail detail = open(62);
		assertEquals("", Layar.text(Layar.tab(detail, 0), R.id.list_tim2));
		// The empty name also reaches the live tab, which has its own second-team field.
		assertEquals("", Layar.text(Layar.tab(detail, 2), R.id.list_tim2));
	}

	@Test
	public void offlineTheVoteCountsOnThePhone() throws Exception {
		// With no active network, the screen takes the offline vote path.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MatchDetail detail = open(21);
		View tab = Layar.tab(detail, 0);

		// Offline needs no settle: the shown count and the table change on the click itself.
		tab.findViewById(R.id.list_vote1).performClick();
		assertEquals("1 (100.0%)", Layar.text(tab, R.id.list_vote1));
		assertEquals("1", match(21).get("vote1"));
		tab.findViewById(R.id.list_vote1).performClick();
		assertEquals(app.getString(R.string.isvoted), ShadowToast.getTextOfLatestToast());
		assertEquals("1", match(21).get("vote1"));
	}

	@Test
	public void tabsShowTheLineupsEventsStatisticsAndWebPage() throws Exception {
		MatchDetail detail = open(1);

		MatchDetailLineupFrame lineups = (MatchDetailLineupFrame) Layar.frame(detail, 1);
		ListView lineup = (ListView) lineups.getView().findViewById(R.id.lvMatch);
		// line-ups (11 rows), goals (3 rows), red cards (none), yellow cards (2 rows), each under its header
		assertEquals(20, lineup.getAdapter().getCount());
		assertEquals(app.getString(R.string.lineups), lineup.getAdapter().getItem(0));
		assertEquals("GK | Julio Cesar | 12 | 1 | Stipe Pletikosa | GK", MatchTest.row(lineup, 1));
		assertEquals(app.getString(R.string.gol), lineup.getAdapter().getItem(12));
		assertEquals("Neymar  | 29'", MatchTest.row(lineup, 13));
		assertEquals("Neymar (penalty) | 71'", MatchTest.row(lineup, 14));
		Layar.failedDownload(detail, lineups.new DownloadData(Layar.OFFLINE, "pd2014_reqlineup"));
		// the second team with one row more: that row has its right-hand column only
		LineupOperation tambah = new LineupOperation(app);
		tambah.open();
		tambah.addLINEUP("99", "2", "99", "Marcelo Brozovic", "MF", "14");
		tambah.close();
		android.widget.SimpleAdapter baris = lineups.getLineups();
		assertEquals(12, baris.getCount());
		StringBuilder akhir = new StringBuilder();
		AppLauncher.texts(baris.getView(11, null, lineup), akhir);
		assertEquals("14 | Marcelo Brozovic | MF", akhir.toString());

		View live = Layar.tab(detail, 2);
		ListView events = (ListView) live.findViewById(R.id.lvMatch);
		// There are 17 event rows, and the last, row 16, is the stoppage-time goal.
		assertEquals(17, events.getAdapter().getCount());
		assertEquals("90+1' | Oscar (goal) | (3 - 1)", MatchTest.row(events, 16));
		assertEquals("14", Layar.text(live, R.id.list_kiri1));
		assertEquals("9", Layar.text(live, R.id.list_kanan1));
		assertEquals("57", Layar.text(live, R.id.list_kiri4));
		Layar.failedDownload(detail, ((MatchDetailLivescoreFrame) Layar.frame(detail, 2)).new DownloadData(Layar.OFFLINE, "pd2014_reqlivescore"));

		// Tab 5 is the web page, and the address it loads carries this match's id.
		WebView web = (WebView) Layar.tab(detail, 5).findViewById(R.id.wbUrl);
		assertEquals("http://worldcup2014.example/?mooiknaplabs=match-worldcup2014-1", shadowOf(web).getLastLoadedUrl());

		MatchDetailBeritaFrame berita = (MatchDetailBeritaFrame) Layar.frame(detail, 3);
		Layar.badNews(detail, (ListView) berita.getView().findViewById(R.id.lvBerita), berita.new DownloadData(Layar.OFFLINE), berita::workOnRSSFeed);
		MatchDetailVideoFrame video = (MatchDetailVideoFrame) Layar.frame(detail, 4);
		Layar.failedDownload(detail, video.new DownloadData(Layar.OFFLINE));
		// For a match, the YouTube search joins both team names with a space.
		assertEquals(Layar.YOUTUBE + "Brasil Kroasia", Layar.youtube(video.getView()));
	}
}
