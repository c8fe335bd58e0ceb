/*
 * Gives access to the tbl_lineups SQLite table through a DataBaseHelper. Callers construct it,
 * call open() to get the writable database, then insert, update, delete or query, and finally call
 * close(). Those four operations all use the database field, which stays null until open() runs.
 * Query results come back as lists of string maps keyed by column name, not as Lineup objects.
 */
package belviza.devlop.model;

import belviza.devlop.utils.DataBaseHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class LineupOperation {
	
	private SQLiteDatabase database;
	private DataBaseHelper dbHelper;
	
	private final String LINEUP_TABLE = "tbl_lineups";
	
	private final String LINEUP_idLineup = "idLineup";
	private final String LINEUP_idNegara = "idNegara";
	private final String LINEUP_idPemain = "idPemain";
	private final String LINEUP_nama = "nama";
	private final String LINEUP_posisi = "posisi";
	private final String LINEUP_nomorPunggung = "nomorPunggung";
	
	/**
	 * getAllLINEUPs reads cursor values by position 0 to 5, so this order must stay aligned with
	 * the map keys it fills.
	 */
	private String[] LINEUP_TABLE_COLUMNS = { 
			LINEUP_idLineup, 
			LINEUP_idNegara, 
			LINEUP_idPemain, 
			LINEUP_nama,
			LINEUP_posisi,
			LINEUP_nomorPunggung,
			};

	public LineupOperation(Context context) {
		dbHelper = new DataBaseHelper(context);
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}
	
	/**
	 * Inserts the six strings as one row and always returns null; the follow-up query matching
	 * idLineup to the rowid from insert is closed without reading any value.
	 */
	public Lineup addLINEUP(String idLineup, String idNegara, String idPemain, String nama, String posisi, String nomorPunggung) {
		ContentValues values = new ContentValues();
		values.put(LINEUP_idLineup, idLineup);
		values.put(LINEUP_idNegara, idNegara);
		values.put(LINEUP_idPemain, idPemain);
		values.put(LINEUP_nama, nama);
		values.put(LINEUP_posisi, posisi);
		values.put(LINEUP_nomorPunggung, nomorPunggung);

		long lineupId = database.insert(LINEUP_TABLE, null, values);
		Cursor cursor = database.query(LINEUP_TABLE, LINEUP_TABLE_COLUMNS,
				LINEUP_idLineup + " = " + lineupId, null, null, null, null);
		cursor.moveToFirst();
		cursor.close();
		return null;
	}
	
	/**
	 * strWhere is raw SQL with no selection arguments, so values must be written into it; a null
	 * strWhere updates every row.
	 */
	public void updateLINEUP(ContentValues content, String strWhere) {
		database.update(LINEUP_TABLE, content, strWhere, null);
	}
	
	/**
	 * A null strWhere deletes every row of the table.
	 */
	public void deleteLINEUP(String strWhere) {
		System.out.println("delete all LINEUP");
		database.delete(LINEUP_TABLE, strWhere, null);
	}
	
	public ArrayList<HashMap<String, String>> getAllLINEUPs(String where) {
		ArrayList<HashMap<String, String>> lineups = new ArrayList<HashMap<String, String>>();
		
		Cursor cursor = database.query(LINEUP_TABLE, LINEUP_TABLE_COLUMNS, where, null, null, null, null);
		Log.d("bobang", cursor.toString());
		
		// With no matching rows, moveToFirst leaves the cursor past the end, so the loop is
		// skipped and an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			HashMap<String, String> lineup = new HashMap<String, String>();
			lineup.put(LINEUP_idLineup, cursor.getString(0));
			lineup.put(LINEUP_idNegara, cursor.getString(1));
			lineup.put(LINEUP_idPemain, cursor.getString(2));
			lineup.put(LINEUP_nama, cursor.getString(3));
			lineup.put(LINEUP_posisi, cursor.getString(4));
			lineup.put(LINEUP_nomorPunggung, cursor.getString(5));
			lineups.add(lineup);
			cursor.moveToNext();
		}
		// Make sure to close the cursor
		cursor.close();
		return lineups;
	}
}
