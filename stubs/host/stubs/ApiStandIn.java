// Stand-in for the app's own web API (POST .../apiipa/portibi2014/index.php and scores.example/api/index.php):
// it answers every opRequest the app sends from the app's schedule (its SQL asset) and the data files under
// stubs/data/api, at the moment of a clock: the real one, or the one that the setting stubs.now names
// (e.g. -Dstubs.now=2014-06-12T17:40:00-03:00). Results, standings, knockout teams, the timer, events and
// top scorers follow that clock; votes and registration ids are kept while it runs.
package stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiStandIn {

	static final ZoneId BRASIL = ZoneId.of("America/Sao_Paulo");
	static final ZoneId WIB = ZoneId.of("Asia/Jakarta");
	static final int INJURY_HT = 2, INJURY_FT = 4;

	static class Team { int id; String nama, grup; int seed; int mp, w, d, l, gf, ga, pts, posisi; }
	static class Match { int id; String tipe; long kickoff; int venue; int[] tim = new int[2]; String[] nama = new String[2];
		int[] skor; int[] half; String televisi, extra = ""; }

	final Map<Integer, Team> teams = new HashMap<>();
	final List<Match> matches = new ArrayList<>();
	final Map<String, Integer> players = new HashMap<>();
	final List<Integer> playerIds = new ArrayList<>(), wasitIds = new ArrayList<>();
	final List<String[]> events = read("api/events.txt"), stats = read("api/stats.txt"), lineups = read("api/lineups.txt"),
			skorer = read("api/skorer.txt"), iklan = read("api/iklan.txt");
	final Map<Integer, int[]> votes = new HashMap<>();
	final List<String> registered = Collections.synchronizedList(new ArrayList<String>());

	ApiStandIn() {
		Pattern insert = Pattern.compile("INSERT INTO (\\w+) VALUES \\((.*)\\);");
		for (String line : lines("pialadunia2014.sql")) {
			Matcher m = insert.matcher(line);
			if (!m.matches()) continue;
			List<String> v = values(m.group(2));
			switch (m.group(1)) {
			case "tbl_negara":
				Team t = new Team();
				t.id = Integer.parseInt(v.get(0)); t.nama = v.get(2); t.grup = v.get(11); t.seed = Integer.parseInt(v.get(19));
				teams.put(t.id, t);
				break;
			case "tbl_matches":
				Match k = new Match();
				k.id = Integer.parseInt(v.get(0)); k.tipe = v.get(1); k.venue = Integer.parseInt(v.get(10));
				k.kickoff = LocalDateTime.of(Integer.parseInt(v.get(6)), Integer.parseInt(v.get(5)), Integer.parseInt(v.get(4)),
						Integer.parseInt(v.get(7)), Integer.parseInt(v.get(8))).atZone(BRASIL).toInstant().toEpochMilli();
				k.tim[0] = Integer.parseInt(v.get(12)); k.nama[0] = v.get(13);
				k.tim[1] = Integer.parseInt(v.get(15)); k.nama[1] = v.get(16);
				matches.add(k);
				break;
			case "tbl_players":
				players.put(v.get(3), Integer.parseInt(v.get(0)));
				playerIds.add(Integer.parseInt(v.get(0)));
				break;
			case "tbl_wasit":
				wasitIds.add(Integer.parseInt(v.get(0)));
				break;
			}
		}
		for (String[] r : read("api/results.txt")) {
			Match k = match(Integer.parseInt(r[0]));
			k.skor = new int[] { Integer.parseInt(r[1]), Integer.parseInt(r[2]) };
			k.half = new int[] { Integer.parseInt(r[3]), Integer.parseInt(r[4]) };
			k.televisi = r[5];
			if (r.length > 6) k.extra = r[6];
		}
	}

	// ---- the clock ----

	static long now() {
		String setting = System.getProperty("stubs.now");
		return setting == null || setting.isEmpty() ? System.currentTimeMillis() : OffsetDateTime.parse(setting).toInstant().toEpochMilli();
	}

	// minutes a match lasts on the clock: two halves with stoppage time and the break, then extra time and penalties
	static int durasi(Match m) {
		return 45 + INJURY_HT + 15 + 45 + INJURY_FT + (m.extra.isEmpty() ? 0 : 35) + (m.extra.startsWith("pen") ? 15 : 0);
	}

	static long menitBerjalan(Match m, long now) {
		return (now - m.kickoff) / 60000;
	}

	static boolean selesai(Match m, long now) {
		return m.skor != null && menitBerjalan(m, now) >= durasi(m);
	}

	// minutes after kickoff at which an event of this match minute ("45+2", "113") happens
	static int padaMenit(String waktu) {
		String[] p = waktu.split("\\+");
		int menit = Integer.parseInt(p[0]), tambahan = p.length > 1 ? Integer.parseInt(p[1]) : 0;
		int jeda = menit > 90 ? 15 + INJURY_HT + INJURY_FT + 5 : menit > 45 ? 15 + INJURY_HT : 0;
		return menit + tambahan + jeda;
	}

	Match match(int id) {
		return matches.get(id - 1);
	}

	// ---- standings and the teams of the knockout rounds ----

	List<Team> klasemen(String grup, long now) {
		List<Team> tim = new ArrayList<>();
		for (Team t : teams.values()) {
			if (!t.grup.equals(grup)) continue;
			t.mp = t.w = t.d = t.l = t.gf = t.ga = t.pts = 0;
			tim.add(t);
		}
		for (Match m : matches) {
			if (!m.tipe.equals("penyisihan") || !selesai(m, now) || !teams.get(m.tim[0]).grup.equals(grup)) continue;
			for (int s = 0; s < 2; s++) {
				Team t = teams.get(m.tim[s]);
				int gol = m.skor[s], kebobolan = m.skor[1 - s];
				t.mp++; t.gf += gol; t.ga += kebobolan;
				if (gol > kebobolan) { t.w++; t.pts += 3; } else if (gol == kebobolan) { t.d++; t.pts++; } else t.l++;
			}
		}
		tim.sort((a, b) -> a.pts != b.pts ? b.pts - a.pts : (a.gf - a.ga) != (b.gf - b.ga) ? (b.gf - b.ga) - (a.gf - a.ga)
				: a.gf != b.gf ? b.gf - a.gf : a.seed - b.seed);
		for (int i = 0; i < tim.size(); i++) tim.get(i).posisi = i + 1;
		return tim;
	}

	boolean grupSelesai(String grup, long now) {
		for (Match m : matches) {
			if (m.tipe.equals("penyisihan") && teams.get(m.tim[0]).grup.equals(grup) && !selesai(m, now)) return false;
		}
		return true;
	}

	// the side (0 or 1) that went through
	static int pemenang(Match m) {
		if (m.skor[0] != m.skor[1]) return m.skor[0] > m.skor[1] ? 0 : 1;
		return m.extra.equals("pen1") ? 0 : 1;
	}

	// "1A", "2B", "W49", "L61" become the team's name once the matches that decide it are over
	String namaTim(Match m, int sisi, long now) {
		String nama = m.nama[sisi];
		if (m.tim[sisi] > 0) return nama;
		if (Character.isDigit(nama.charAt(0))) {
			String grup = nama.substring(1);
			return grupSelesai(grup, now) ? klasemen(grup, now).get(nama.charAt(0) - '1').nama : nama;
		}
		Match asal = match(Integer.parseInt(nama.substring(1)));
		if (!selesai(asal, now)) return nama;
		int menang = pemenang(asal);
		return namaTim(asal, nama.charAt(0) == 'W' ? menang : 1 - menang, now);
	}

	// ---- the requests ----

	synchronized JSONObject answer(Map<String, String> form) throws JSONException {
		long now = now();
		String op = String.valueOf(form.get("opRequest"));
		int idMatch = form.containsKey("idMatch") ? Integer.parseInt(form.get("idMatch")) : 0;
		JSONObject json = new JSONObject();
		JSONArray rows = new JSONArray();
		String status = "OK";
		switch (op) {
		case "pd2014_negara":
			for (String grup : new String[] { "A", "B", "C", "D", "E", "F", "G", "H" }) {
				for (Team t : klasemen(grup, now)) {
					rows.put(new JSONObject().put("idNegara", t.id).put("mp", t.mp).put("w", t.w).put("d", t.d).put("l", t.l)
							.put("gf", t.gf).put("ga", t.ga).put("pts", t.pts).put("posisi", t.posisi));
				}
			}
			json.put("tbl_negara", rows);
			break;
		case "pd2014_matches":
			for (Match m : matches) rows.put(baris(m, now));
			json.put("tbl_matches", rows);
			break;
		case "pd2014_reqmatches":
			if (idMatch >= 1 && idMatch <= matches.size()) rows.put(baris(match(idMatch), now));
			json.put("tbl_matches", rows);
			break;
		case "pd2014_updatevote":
			if (idMatch < 1 || idMatch > matches.size()) { status = "NO_MATCH"; break; }
			synchronized (votes) {
				votes.computeIfAbsent(idMatch, k -> new int[2])[Integer.parseInt(form.get("timMana")) == 1 ? 0 : 1]++;
			}
			json.put("tbl_matches", rows.put(baris(match(idMatch), now)));
			break;
		case "pd2014_reqtimerinfo":
			json.put("tbl_timer", rows.put(timer(now)));
			break;
		case "pd2014_reqlivescore":
			for (String[] e : events) {
				if (Integer.parseInt(e[0]) != idMatch || padaMenit(e[1]) > menitBerjalan(match(idMatch), now)) continue;
				rows.put(new JSONObject().put("waktu", e[1]).put("player1", e[2]).put("do1", e[3]).put("player2", e[4])
						.put("do2", e[5]).put("skor1", kolom(e, 6)).put("skor2", kolom(e, 7)));
			}
			json.put("tbl_livescore", rows);
			break;
		case "pd2014_reqstat":
			String[] nama = { "total", "shot", "fouls", "poss", "corners", "saves", "offsides", "red", "yellow" };
			for (String[] s : stats) {
				if (Integer.parseInt(s[0]) != idMatch || menitBerjalan(match(idMatch), now) < 0) continue;
				JSONObject stat = new JSONObject();
				for (int i = 0; i < nama.length; i++) stat.put(nama[i] + "1", s[1 + 2 * i]).put(nama[i] + "2", s[2 + 2 * i]);
				rows.put(stat);
			}
			json.put("tblMatchStat", rows);
			break;
		case "pd2014_reqlineup":
			int idLineup = 0;
			for (String[] l : lineups) {
				if (Integer.parseInt(l[0]) != idMatch || menitBerjalan(match(idMatch), now) < -60) continue;
				Integer idPemain = players.get(l[2]);
				rows.put(new JSONObject().put("idLineup", ++idLineup).put("idNegara", l[1]).put("idPemain", idPemain == null ? 0 : idPemain)
						.put("nama", l[2]).put("posisi", l[3]).put("nomorPunggung", l[4]));
			}
			json.put("tbl_lineups", rows);
			break;
		case "pd2014_skorer":
			json.put("tbl_skorer", skorer(now));
			break;
		case "pd2014_iklanupdate":
			for (String[] i : iklan) {
				rows.put(new JSONObject().put("idIklan", i[0]).put("gambar", i[1]).put("link", i[2]).put("status", i[3])
						.put("judul", i[4]).put("isi", i[5]).put("tipe", i[6]));
			}
			json.put("tbl_iklan", rows);
			break;
		case "pd2014_register":
			if (form.get("regId") == null || form.get("regId").isEmpty()) { status = "NO_REGID"; break; }
			registered.add(form.get("regId"));
			break;
		default:
			status = "UNKNOWN_REQUEST";
		}
		return json.put("server", new JSONObject().put("status", status));
	}

	JSONObject baris(Match m, long now) throws JSONException {
		boolean akhir = selesai(m, now), babakPertama = m.skor != null && menitBerjalan(m, now) >= 45 + INJURY_HT;
		int[] suara;
		synchronized (votes) { suara = votes.getOrDefault(m.id, new int[2]).clone(); }
		LocalDateTime tayang = LocalDateTime.ofInstant(Instant.ofEpochMilli(m.kickoff), WIB);
		return new JSONObject().put("idMatch", m.id)
				.put("namaTim1", namaTim(m, 0, now)).put("namaTim2", namaTim(m, 1, now))
				.put("skorTim1", akhir ? m.skor[0] : -1).put("skorTim2", akhir ? m.skor[1] : -1)
				.put("skorTimHalf1", String.valueOf(babakPertama ? m.half[0] : 0)).put("skorTimHalf2", String.valueOf(babakPertama ? m.half[1] : 0))
				.put("vote1", suara[0]).put("vote2", suara[1])
				.put("televisi", m.televisi == null ? "" : m.televisi)
				.put("tanggalTayang", String.format("%02d-%02d-%d", tayang.getDayOfMonth(), tayang.getMonthValue(), tayang.getYear()))
				.put("jam", String.format("%02d:%02d WIB", tayang.getHour(), tayang.getMinute()));
	}

	// the next match (idTipe 1) or the end of the tournament (idTipe 999), and the current or last match
	JSONObject timer(long now) throws JSONException {
		Match next = null, current = matches.get(0);
		for (Match m : matches) {
			if (next == null && !selesai(m, now)) next = m;
			if (m.kickoff <= now && m.kickoff > current.kickoff) current = m;
		}
		int idTipe = next == null ? 999 : 1;
		if (next == null) next = matches.get(matches.size() - 1);
		long main = menitBerjalan(current, now);
		String statc = main < 0 ? "P" : main < 45 + INJURY_HT + 15 ? "HT" : "FT";
		JSONObject t = new JSONObject().put("idTipe", idTipe).put("idMatch", next.id).put("current", current.id)
				.put("namaTim1", namaTim(next, 0, now)).put("namaTim2", namaTim(next, 1, now))
				.put("injuryTimeHT", INJURY_HT).put("injuryTimeFT", INJURY_FT).put("statc", statc)
				.put("finishc", selesai(current, now) ? 1 : 0);
		waktu(t, next.kickoff, "tahun", "bulan", "hari", "jam", "menit", "detik");
		return waktu(t, current.kickoff, "tc", "bc", "hc", "jc", "mc", "dc");
	}

	static JSONObject waktu(JSONObject t, long saat, String... nama) throws JSONException {
		LocalDateTime w = LocalDateTime.ofInstant(Instant.ofEpochMilli(saat), BRASIL);
		int[] isi = { w.getYear(), w.getMonthValue(), w.getDayOfMonth(), w.getHour(), w.getMinute(), w.getSecond() };
		for (int i = 0; i < nama.length; i++) t.put(nama[i], String.valueOf(isi[i]));
		return t;
	}

	// scorers ranked by the goals of the matches already over
	JSONArray skorer(long now) throws JSONException {
		List<Object[]> daftar = new ArrayList<>();
		for (String[] s : skorer) {
			int total = 0;
			for (String gol : s[1].split(",")) {
				String[] p = gol.split(":");
				if (selesai(match(Integer.parseInt(p[0])), now)) total += Integer.parseInt(p[1]);
			}
			if (total > 0) daftar.add(new Object[] { total, s });
		}
		daftar.sort((a, b) -> (Integer) b[0] - (Integer) a[0]);
		JSONArray rows = new JSONArray();
		for (int i = 0; i < daftar.size(); i++) {
			String[] s = (String[]) daftar.get(i)[1];
			rows.put(new JSONObject().put("id_skorer", i + 1).put("nama", s[0]).put("total", daftar.get(i)[0])
					.put("match", Integer.parseInt(s[2])).put("minutes", Integer.parseInt(s[3])).put("assists", Integer.parseInt(s[4]))
					.put("penalties", Integer.parseInt(s[5])).put("leftfoot", Integer.parseInt(s[6]))
					.put("rightfoot", Integer.parseInt(s[7])).put("head", Integer.parseInt(s[8])));
		}
		return rows;
	}

	// ---- reading the data files ----

	static String kolom(String[] baris, int i) {
		return i < baris.length ? baris[i] : "";
	}

	static List<String> lines(String nama) {
		List<String> hasil = new ArrayList<>();
		try (BufferedReader rd = new BufferedReader(new InputStreamReader(
				ApiStandIn.class.getResourceAsStream("/stubs/" + nama), StandardCharsets.UTF_8))) {
			for (String line; (line = rd.readLine()) != null;) {
				if (!line.startsWith("#") && !line.trim().isEmpty()) hasil.add(line);
			}
		} catch (IOException | NullPointerException e) {
			throw new IllegalStateException("stand-in data missing: " + nama, e);
		}
		return hasil;
	}

	static List<String[]> read(String nama) {
		List<String[]> hasil = new ArrayList<>();
		for (String line : lines(nama)) hasil.add(line.split("\t", -1));
		return hasil;
	}

	// the values of an SQL INSERT: numbers and 'quoted' strings
	static List<String> values(String sql) {
		List<String> v = new ArrayList<>();
		Matcher m = Pattern.compile("'((?:[^']|'')*)'|(-?\\d+)").matcher(sql);
		while (m.find()) v.add(m.group(1) != null ? m.group(1).replace("''", "'") : m.group(2));
		return v;
	}
}
