/*
 * Wraps the tbl_matches SQLite table of match rows through one SQLiteDatabase handle that open()
 * gets from DataBaseHelper, so open() must run before any data call and close() after them.
 * addMATCH writes one row from string values, updateMATCH changes rows chosen by a WHERE clause,
 * and deleteMATCH removes a row by its id. getAllMATCHs reads rows back as string maps for
 * display. On the way it turns each stored date and time into texts for the America/Sao_Paulo,
 * Asia/Jakarta, Asia/Makassar and Asia/Jayapura zones, formats scores and vote shares, and looks
 * up team image resources.
 */
package belviza.devlop.model;

import belviza.devlop.utils.DataBaseHelper;
import belviza.devlop.utils.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;

public class MatchesOperation {
	// Database fields
	private SQLiteDatabase database;
	private DataBaseHelper dbHelper;
	private final String MATCH_TABLE = "tbl_matches";
	private final String MATCH_idMatch = "idMatch";
	private final String MATCH_tipeMatch = "tipeMatch";
	private final String MATCH_grupTanggal = "grupTanggal";
	private final String MATCH_namaTipeMatch = "namaTipeMatch";
	private final String MATCH_tanggalLokal = "tanggalLokal";
	private final String MATCH_bulanLokal = "bulanLokal";
	private final String MATCH_tahunLokal = "tahunLokal";
	private final String MATCH_jamLokal = "jamLokal";
	private final String MATCH_menitLokal = "menitLokal";
	private final String MATCH_detikLokal = "detikLokal";
	private final String MATCH_idTempat = "idTempat";
	private final String MATCH_namaTempat = "namaTempat";
	private final String MATCH_idTim1 = "idTim1";
	private final String MATCH_namaTim1 = "namaTim1";
	private final String MATCH_skorTim1 = "skorTim1";
	private final String MATCH_idTim2 = "idTim2";
	private final String MATCH_namaTim2 = "namaTim2";
	private final String MATCH_skorTim2 = "skorTim2";
	private final String MATCH_televisi = "televisi";
	private final String MATCH_tanggalTayang = "tanggalTayang";
	private final String MATCH_jam = "jam";
	private final String MATCH_vote1 = "vote1";
	private final String MATCH_vote2 = "vote2";
	private final String MATCH_isVoted = "isVoted";
	private final String MATCH_w1 = "w1";
	private final String MATCH_w2 = "w2";
	private final String MATCH_d1 = "d1";
	private final String MATCH_d2 = "d2";
	private final String MATCH_gs1 = "gs1";
	private final String MATCH_gs2 = "gs2";
	private final String MATCH_skorTimHalf1 = "skorTimHalf1";
	private final String MATCH_skorTimHalf2 = "skorTimHalf2";
	/**
	 * getAllMATCHs reads cursor columns by position, so this order fixes the indexes it uses: 0 is
	 * idMatch, 14 and 17 the two team scores, 21 and 22 the votes, 30 and 31 the half-time scores.
	 * Inserting or moving an entry shifts all of those indexes.
	 */
	private String[] MATCH_TABLE_COLUMNS = {
			MATCH_idMatch, 
			MATCH_tipeMatch, 
			MATCH_grupTanggal,
			MATCH_namaTipeMatch,
			MATCH_tanggalLokal,
			MATCH_bulanLokal,
			MATCH_tahunLokal,
			MATCH_jamLokal,
			MATCH_menitLokal,
			MATCH_detikLokal,
			MATCH_idTempat,
			MATCH_namaTempat,
			MATCH_idTim1,
			MATCH_namaTim1,
			MATCH_skorTim1,
			MATCH_idTim2,
			MATCH_namaTim2,
			MATCH_skorTim2,
			MATCH_televisi,
			MATCH_tanggalTayang,
			MATCH_jam,
			MATCH_vote1,
			MATCH_vote2,
			MATCH_isVoted,
			MATCH_w1,
			MATCH_w2,
			MATCH_d1,
			MATCH_d2,
			MATCH_gs1,
			MATCH_gs2,
			MATCH_skorTimHalf1,
			MATCH_skorTimHalf2
							};

	/**
	 * Every getAllMATCHs call overwrites this with the number of rows it read, so the starting
	 * value only holds until the first query.
	 */
	public int jumlahMATCH = 64;

	/**
	 * Used by getAllMATCHs for the Utils name lookups and to resolve drawable resource ids.
	 */
	private Context c;

	public MatchesOperation(Context context) {
		c = context;
		// Creating the helper does not open the database; the connection is made in open().
		dbHelper = new DataBaseHelper(context);
	}

	/**
	 * Call this before any other data method, because they all use the database field set here.
	 */
	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * Closes through the helper; open() has to be called again before any further data call.
	 */
	public void close() {
		dbHelper.close();
	}

	/**
	 * idMatch is not among the values put, so the new row's idMatch comes from the table
	 * definition set up by DataBaseHelper.
	 */
	public Negara addMATCH(
			String tipeMatch,
			String grupTanggal,
			String namaTipeMatch,
			String tanggalLokal, 
			String bulanLokal, 
			String tahunLokal, 
			String jamLokal, 
			String menitLokal, 
			String detikLokal, 
			String idTempat, 
			String namaTempat, 
			String idTim1, 
			String namaTim1, 
			String skorTim1, 
			String idTim2, 
			String namaTim2, 
			String skorTim2, 
			String televisi, 
			String tanggalTayang, 
			String jam, 
			String vote1, 
			String vote2,
			String isVoted,
			String w1, 
			String w2, 
			String d1, 
			String d2, 
			String gs1, 
			String gs2,
			String skorTimHalf1,
			String skorTimHalf2
		        ) {
		ContentValues values = new ContentValues();
		values.put(MATCH_tipeMatch, tipeMatch);
		values.put(MATCH_namaTipeMatch, namaTipeMatch);
		values.put(MATCH_grupTanggal, grupTanggal);
		values.put(MATCH_tanggalLokal, tanggalLokal);
		values.put(MATCH_bulanLokal, bulanLokal);
		values.put(MATCH_tahunLokal, tahunLokal);
		values.put(MATCH_jamLokal, jamLokal);
		values.put(MATCH_menitLokal, menitLokal);
		values.put(MATCH_detikLokal, detikLokal);
		values.put(MATCH_idTempat, idTempat);
		values.put(MATCH_namaTempat, namaTempat);
		values.put(MATCH_idTim1, idTim1);
		values.put(MATCH_namaTim1, namaTim1);
		values.put(MATCH_skorTim1, skorTim1);
		values.put(MATCH_idTim2, idTim2);
		values.put(MATCH_namaTim2, namaTim2);
		values.put(MATCH_skorTim2, skorTim2);
		values.put(MATCH_televisi, televisi);
		values.put(MATCH_tanggalTayang, tanggalTayang);
		values.put(MATCH_jam, jam);
		values.put(MATCH_vote1, vote1);
		values.put(MATCH_vote2, vote2);
		values.put(MATCH_isVoted, isVoted);
		values.put(MATCH_w1, w1);
		values.put(MATCH_w2, w2);
		values.put(MATCH_d1, d1);
		values.put(MATCH_d2, d2);
		values.put(MATCH_gs1, gs1);
		values.put(MATCH_gs2, gs2);
		values.put(MATCH_skorTimHalf1, skorTimHalf1);
		values.put(MATCH_skorTimHalf2, skorTimHalf2);
		// SQLiteDatabase.insert returns the new row id, or -1 if the row could not be written.
		long insertId = database.insert(MATCH_TABLE, null, values);
		Cursor cursor = database.query(MATCH_TABLE, MATCH_TABLE_COLUMNS,
				MATCH_idMatch + " = " + insertId, null, null, null, null);
		cursor.moveToFirst();
		cursor.close();
		return null;
	}
	
	/**
	 * strWhere is used as raw SQL with no bound arguments, and passing null updates every row in
	 * the table.
	 */
	public void updateMATCH(ContentValues values, String strWhere){
		database.update(MATCH_TABLE, values, strWhere, null);
	}

	/**
	 * Removes the row whose idMatch equals the id read from the passed object, after printing that
	 * id to standard output.
	 */
	public void deleteMATCH(Negara negara) {
		long i = negara.getID();
		System.out.println("MATCH deleted with id: " + i);
		database.delete(MATCH_TABLE, MATCH_idMatch
				+ " = " + i, null);
	}

	/**
	 * A null strWhere returns every row. Rows are sorted by year, month, day, hour and minute; ASC
	 * is written only after the minute column, but SQLite sorts ascending by default, so all five
	 * sort the same way. An empty result gives an empty list and leaves jumlahMATCH at 0.
	 */
	public ArrayList<HashMap<String, String>> getAllMATCHs(String strWhere) {
		ArrayList<HashMap<String, String>> matchList = new ArrayList<HashMap<String, String>>();
		Cursor cursor = database.query(MATCH_TABLE, MATCH_TABLE_COLUMNS,
				strWhere, null, null, null, MATCH_tahunLokal + ", " + MATCH_bulanLokal + ", " + MATCH_tanggalLokal + ", " + MATCH_jamLokal + ", " + MATCH_menitLokal + " ASC");

		cursor.moveToFirst();
		// Reset here so the counter ends equal to matchList.size().
		jumlahMATCH = 0;
		while (!cursor.isAfterLast()) {
			HashMap<String, String> record = new HashMap<String, String>();
			record.put("idMatch", cursor.getString(0));
			record.put("tipeMatch", cursor.getString(1));
			record.put("grupTanggal", cursor.getString(2));
			record.put("namaTipeMatch", cursor.getString(3));
			// This key gets only the raw day column; the full formatted date is stored under
			// tanggalLokal further down.
			record.put("tanggalBrasil", cursor.getString(4));
			record.put("idTempat", cursor.getString(10));
			record.put("namaTempat", cursor.getString(11));
			record.put("idTim1", cursor.getString(12));
			record.put("namaTim1", cursor.getString(13));
			// A stored score of "-1" is shown as "-"; any other value is passed through as text.
			if( cursor.getString(14).equals("-1") ){
				record.put("skorTim1", "-");
			}else{ 
				record.put("skorTim1", cursor.getString(14));
			}
			record.put("idTim2", cursor.getString(15));
			record.put("namaTim2", cursor.getString(16));
			if( cursor.getString(17).equals("-1") ){
				record.put("skorTim2", "-");
			}else{ 
				record.put("skorTim2", cursor.getString(17));
			}
			record.put("televisi", cursor.getString(18));
			record.put("tanggalTayang", cursor.getString(19));
			record.put("jam", cursor.getString(20));
			record.put("vote1", cursor.getString(21));
			record.put("vote2", cursor.getString(22));
			record.put("isVoted", cursor.getString(23));
			// The vote columns must hold integer text; anything else makes parseInt throw and ends
			// the whole call.
			int vote1_int = Integer.parseInt(cursor.getString(21));
			int vote2_int = Integer.parseInt(cursor.getString(22));
			int total_vote_int = vote1_int + vote2_int;
			// no votes yet: show 0% instead of dividing by zero
			float cepatVote1 = total_vote_int == 0 ? 0 : (vote1_int*100)/(total_vote_int);
			float cepatVote2 = total_vote_int == 0 ? 0 : (vote2_int*100)/(total_vote_int);
			// The shares use integer division before widening to float, so 1 and 2 votes give
			// 100/3 = 33 and 200/3 = 66, shown as "1 (33.0%)" and "2 (66.0%)".
			record.put("vote1teks", vote1_int + " (" + Float.toString(cepatVote1) + "%)");
			record.put("vote2teks", vote2_int + " (" + Float.toString(cepatVote2) + "%)");
			record.put("w1", cursor.getString(24));
			record.put("w2", cursor.getString(25));
			record.put("d1", cursor.getString(26));
			record.put("d2", cursor.getString(27));
			record.put("gs1", cursor.getString(28));
			record.put("gs2", cursor.getString(29));
			record.put("skorTimHalf1", cursor.getString(30));
			record.put("skorTimHalf2", cursor.getString(31));
			// Wraps the two half-time columns, so 1 and 0 give "(1 - 0)".
			record.put("skorHT", "(" + cursor.getString(30) + " - "
					+ cursor.getString(31) + ")");

			/*********GMT Brasil********/
			int tgl = Integer.parseInt(cursor.getString(4));
			int bln = Integer.parseInt(cursor.getString(5))-1;//bulan dimulai dari 0, makanya harus dikurangi 1
			int thn = Integer.parseInt(cursor.getString(6));
			int jam = Integer.parseInt(cursor.getString(7));
			int mnt = Integer.parseInt(cursor.getString(8));
			int det = Integer.parseInt(cursor.getString(9));

			// Built in the device's default zone; that zone is replaced below before any field is
			// read.
			Calendar lokalcal = new GregorianCalendar(thn, bln, tgl, jam, mnt, det);
			
			/*********Zonasi********/
			TimeZone tmzSaoPaulo = TimeZone.getTimeZone("America/Sao_Paulo");
			TimeZone tmzWIB = TimeZone.getTimeZone("Asia/Jakarta");
			TimeZone tmzWITA = TimeZone.getTimeZone("Asia/Makassar");
			TimeZone tmzWIT = TimeZone.getTimeZone("Asia/Jayapura");

			/*********lokal********/
			lokalcal.setTimeZone(tmzSaoPaulo);
			// setTimeZone runs before the first get(), so the stored fields are read as São Paulo
			// clock time, and both this day of week and the conversions below follow from that
			// instant.
			int crntDayLokal = lokalcal.get(Calendar.DAY_OF_WEEK);
			String tekshariLokal = Utils.getNamaHari(crntDayLokal, c);
			record.put("tanggalLokal", tekshariLokal + ", " + tgl
					+ " " + Utils.getNamaBulan(bln+1, c) + " " + thn);
			// Holds the same parts as tanggalLokal, joined by "??" instead of ", "; the
			// MatchDetail keys of the other zones follow the same pattern.
			record.put("tanggalLokalMatchDetail", tekshariLokal + "??" + tgl
					+ " " + Utils.getNamaBulan(bln+1, c) + " " + thn);
			// Uses the stored hour and minute as they are, with a BRST label; the TipeMatch
			// variant also appends namaTipeMatch from column 3.
			record.put("waktuLokal", Utils.setPuluhan(jam) + ":"
					+ Utils.setPuluhan(mnt) + " BRST");
			record.put("waktuLokalTipeMatch", Utils.setPuluhan(jam) + ":"
					+ Utils.setPuluhan(mnt) + " BRST -- " + cursor.getString(3));

			/*********WIB********/
			Calendar WIB = Utils.getLocalTime(lokalcal, tmzWIB);
			// Each zone block passes the same São Paulo calendar to Utils.getLocalTime and reads
			// its own day of week, date, month and year from the result.
			int crntDayWIB = WIB.get(Calendar.DAY_OF_WEEK);
			String tekshariWIB = Utils.getNamaHari(crntDayWIB, c);
			int crntDateWIB = WIB.get(Calendar.DATE);
			// Calendar.MONTH is 0-based, so each block adds 1 before calling getNamaBulan.
			int crntMonthWIB = WIB.get(Calendar.MONTH);
			int crntYearWIB = WIB.get(Calendar.YEAR);

			/*********WITA********/
			Calendar WITA = Utils.getLocalTime(lokalcal, tmzWITA);
			int crntDayWITA = WITA.get(Calendar.DAY_OF_WEEK);
			String tekshariWITA = Utils.getNamaHari(crntDayWITA, c);
			int crntDateWITA = WITA.get(Calendar.DATE);
			int crntMonthWITA = WITA.get(Calendar.MONTH);
			int crntYearWITA = WITA.get(Calendar.YEAR);

			/*********WIT********/
			Calendar WIT = Utils.getLocalTime(lokalcal, tmzWIT);
			int crntDayWIT = WIT.get(Calendar.DAY_OF_WEEK);
			String tekshariWIT = Utils.getNamaHari(crntDayWIT, c);
			int crntDateWIT = WIT.get(Calendar.DATE);
			int crntMonthWIT = WIT.get(Calendar.MONTH);
			int crntYearWIT = WIT.get(Calendar.YEAR);

			// Holds only the day of the month as text; the Lengkap key adds the weekday, the month
			// name and the year.
			record.put("tanggalWIB", crntDateWIB + "");
			record.put("tanggalWIBLengkap", tekshariWIB + ", " + crntDateWIB
					+ " " + Utils.getNamaBulan(crntMonthWIB+1, c) + " " + crntYearWIB);
			record.put("tanggalWIBMatchDetail", tekshariWIB + "??" + crntDateWIB
					+ " " + Utils.getNamaBulan(crntMonthWIB+1, c) + " " + crntYearWIB);
			record.put("waktuWIB", Utils.setPuluhan(WIB.get(Calendar.HOUR_OF_DAY))
					+ ":" + Utils.setPuluhan(WIB.get(Calendar.MINUTE)) + " WIB");
			record.put("waktuWIBTipeMatch", Utils.setPuluhan(WIB.get(Calendar.HOUR_OF_DAY))
					+ ":" + Utils.setPuluhan(WIB.get(Calendar.MINUTE)) + " WIB -- " + cursor.getString(3));
			
			record.put("tanggalWITA", crntDateWITA + "");
			record.put("tanggalWITALengkap", tekshariWITA + ", " + crntDateWITA
					+ " " + Utils.getNamaBulan(crntMonthWITA+1, c) + " " + crntYearWITA);
			record.put("tanggalWITAMatchDetail", tekshariWITA + "??" + crntDateWITA
					+ " " + Utils.getNamaBulan(crntMonthWITA+1, c) + " " + crntYearWITA);
			record.put("waktuWITA", Utils.setPuluhan(WITA.get(Calendar.HOUR_OF_DAY))
					+ ":" + Utils.setPuluhan(WITA.get(Calendar.MINUTE)) + " WITA");
			record.put("waktuWITATipeMatch", Utils.setPuluhan(WITA.get(Calendar.HOUR_OF_DAY))
					+ ":" + Utils.setPuluhan(WITA.get(Calendar.MINUTE)) + " WITA -- " + cursor.getString(3));
			
			record.put("tanggalWIT", crntDateWIT + "");
			record.put("tanggalWITLengkap", tekshariWIT + ", " + crntDateWIT
					+ " " + Utils.getNamaBulan(crntMonthWIT+1, c) + " " + crntYearWIT);
			record.put("tanggalWITMatchDetail", tekshariWIT + "??" + crntDateWIT
					+ " " + Utils.getNamaBulan(crntMonthWIT+1, c) + " " + crntYearWIT);
			record.put("waktuWIT", Utils.setPuluhan(WIT.get(Calendar.HOUR_OF_DAY))
					+ ":" + Utils.setPuluhan(WIT.get(Calendar.MINUTE)) + " WIT");
			record.put("waktuWITTipeMatch", Utils.setPuluhan(WIT.get(Calendar.HOUR_OF_DAY))
					+ ":" + Utils.setPuluhan(WIT.get(Calendar.MINUTE)) + " WIT -- " + cursor.getString(3));

			// The drawable name is the team name lowercased with hyphens and spaces removed, so
			// "Costa Rica" looks up "costarica". getIdentifier returns 0 when no such drawable
			// exists, and that 0 is stored as the text "0".
			record.put("gambar1", c.getResources().getIdentifier(cursor.getString(13).toLowerCase().replace("-", "").replace(" ", "").toString(), "drawable", c.getPackageName()) + "");
			record.put("gambar2", c.getResources().getIdentifier(cursor.getString(16).toLowerCase().replace("-", "").replace(" ", "").toString(), "drawable", c.getPackageName()) + "");


			matchList.add(record);
			jumlahMATCH += 1;
			cursor.moveToNext();
		}

		// Logs the row count under the jumlahMATCH tag.
		Log.d("jumlahMATCH", jumlahMATCH + "");
		
		// Only the cursor is released; the database stays open for later calls.
		cursor.close();
		return matchList;
	}

}
