package belviza.devlop.model;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

import stubs.AppTestRunner;

import static org.junit.Assert.assertEquals;

// The data the app ships, read back through the Operation classes the way the screens query it.
@RunWith(AppTestRunner.class)
public class SeedDataTest {

	private final Context c = RuntimeEnvironment.getApplication();

	@Test
	public void kickoffIsShownInBrazilAndIndonesianTimeZones() {
		MatchesOperation op = new MatchesOperation(c);
		op.open();
		HashMap<String, String> pembuka = op.getAllMATCHs("idMatch = 1").get(0);
		// 30 June 17:00 in Brazil is already 1 July in Indonesia
		HashMap<String, String> akhirJuni = op.getAllMATCHs("idMatch = 54").get(0);
		op.close();

		assertEquals("Brasil", pembuka.get("namaTim1"));
		assertEquals("Kamis, 12 Juni 2014", pembuka.get("tanggalLokal"));
		assertEquals("17:00 BRST", pembuka.get("waktuLokal"));
		assertEquals("Jumat, 13 Juni 2014", pembuka.get("tanggalWIBLengkap"));
		assertEquals("03:00 WIB", pembuka.get("waktuWIB"));
		assertEquals("04:00 WITA", pembuka.get("waktuWITA"));
		assertEquals("05:00 WIT", pembuka.get("waktuWIT"));
		assertEquals("-", pembuka.get("skorTim1"));
		assertEquals("0 (0.0%)", pembuka.get("vote1teks"));
		assertEquals("Selasa, 1 Juli 2014", akhirJuni.get("tanggalWIBLengkap"));
		assertEquals("1", akhirJuni.get("tanggalWIT"));
	}

	@Test
	public void screensFindTheirRows() {
		NegaraOperation negara = new NegaraOperation(c);
		negara.open();
		ArrayList<HashMap<String, String>> grupA = negara.getAllNEGARAs("grup = 'A'");
		assertEquals(32, negara.getAllNEGARAs(null).size());
		negara.close();
		assertEquals(4, grupA.size());
		assertEquals("Brasil", grupA.get(0).get("namaNegara"));
		assertEquals("Kamerun", grupA.get(3).get("namaNegara"));

		MatchesOperation matches = new MatchesOperation(c);
		matches.open();
		// as NegaraMatchFrame and StadiumMatchFrame ask
		ArrayList<HashMap<String, String>> brasil = matches.getAllMATCHs("(idTim2 = 1) || (idTim1 = 1)");
		ArrayList<HashMap<String, String>> maracana = matches.getAllMATCHs("idTempat = 2");
		assertEquals(64, matches.getAllMATCHs(null).size());
		assertEquals(8, matches.getAllMATCHs("tipeMatch like '%perdelapan%'").size());
		assertEquals(1, matches.getAllMATCHs("tipeMatch like '%finalpd%'").size());
		matches.close();
		assertEquals(3, brasil.size());
		assertEquals("Kamerun", brasil.get(2).get("namaTim1"));
		assertEquals(7, maracana.size());
		assertEquals("Final", maracana.get(6).get("namaTipeMatch"));

		PlayersOperation players = new PlayersOperation(c);
		players.open();
		ArrayList<HashMap<String, String>> brasilPlayers = players.getAllPLAYERs("idNegara = 1");
		players.close();
		assertEquals("Neymar", brasilPlayers.get(4).get("nama"));
		assertEquals("-", brasilPlayers.get(4).get("tinggi"));

		StadiumOperation stadium = new StadiumOperation(c);
		stadium.open();
		assertEquals(12, stadium.getAllSTADIUMs(null).size());
		stadium.close();

		WasitOperation wasit = new WasitOperation(c);
		wasit.open();
		assertEquals("Yuichi Nishimura", wasit.getAllWASITs(null).get(0).get("nama"));
		wasit.close();
	}
}
