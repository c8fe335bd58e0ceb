/*
 * Gives access to the tbl_livescore SQLite table through a DataBaseHelper, with the same
 * lifecycle: construct, call open() to get the writable database, run operations, then close().
 * Reads return each row as a string map without its id. getAllLIVESCOREs also stores the row count
 * in the public jumlahLIVESCORE field, which callers can inspect after the call.
 */
package belviza.devlop.model;

import belviza.devlop.utils.DataBaseHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public class LiveScoreOperation {
	
	private SQLiteDatabase database;
	private DataBaseHelper dbHelper;
	
	private final String LIVESCORE_TABLE = "tbl_livescore";
	
	private final String LIVESCORE_idLiveScore = "idLiveScore";
	private final String LIVESCORE_waktu = "waktu";
	private final String LIVESCORE_player1 = "player1";
	private final String LIVESCORE_do1 = "do1";
	private final String LIVESCORE_player2 = "player2";
	private final String LIVESCORE_do2 = "do2";
	private final String LIVESCORE_skor1 = "skor1";
	private final String LIVESCORE_skor2 = "skor2";
	
	/**
	 * getAllLIVESCOREs reads these positions by index, taking 1 to 7 and skipping index 0, the id
	 * column.
	 */
	private String[] LIVESCORE_TABLE_COLUMNS = { 
			LIVESCORE_idLiveScore, 
			LIVESCORE_waktu, 
			LIVESCORE_player1,
			LIVESCORE_do1,
			LIVESCORE_player2,
			LIVESCORE_do2,
			LIVESCORE_skor1,
			LIVESCORE_skor2,
			};
	
	// number of rows read by the last getAllLIVESCOREs call
	public int jumlahLIVESCORE = 90;

	public LiveScoreOperation(Context context) {
		dbHelper = new DataBaseHelper(context);
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}
	
	/**
	 * The id column is left out of the insert, and the method always returns null despite its
	 * Negara return type; the rowid from insert is used only in a query that is closed unread.
	 */
	public Negara addLIVESCORE(String waktu, String player1, String do1, String player2, String do2, String skor1, String skor2) {
		ContentValues values = new ContentValues();
		values.put(LIVESCORE_waktu, waktu);
		values.put(LIVESCORE_player1, player1);
		values.put(LIVESCORE_do1, do1);
		values.put(LIVESCORE_player2, player2);
		values.put(LIVESCORE_do2, do2);
		values.put(LIVESCORE_skor1, skor1);
		values.put(LIVESCORE_skor2, skor2);

		long livescoreId = database.insert(LIVESCORE_TABLE, null, values);
		Cursor cursor = database.query(LIVESCORE_TABLE, LIVESCORE_TABLE_COLUMNS,
				LIVESCORE_idLiveScore + " = " + livescoreId, null, null, null, null);
		cursor.moveToFirst();
		cursor.close();
		return null;
	}
	
	/**
	 * strWhere is raw SQL without selection arguments; a null strWhere updates every row.
	 */
	public void updateLIVESCORE(ContentValues content, String strWhere) {
		database.update(LIVESCORE_TABLE, content, strWhere, null);
	}
	
	/**
	 * A null strWhere deletes every row.
	 */
	public void deleteLIVESCORE(String strWhere) {
		System.out.println("delete all NEGARA");
		database.delete(LIVESCORE_TABLE, strWhere, null);
	}
	
	public ArrayList<HashMap<String, String>> getAllLIVESCOREs(String where) {
		ArrayList<HashMap<String, String>> livescores = new ArrayList<HashMap<String, String>>();
		
		Cursor cursor = database.query(LIVESCORE_TABLE, LIVESCORE_TABLE_COLUMNS, where, null, null, null, null);
		
		cursor.moveToFirst();
		// Reset before reading so the count reflects only this query; an empty result leaves it at
		// 0, replacing the initial 90.
		jumlahLIVESCORE = 0;
		
		while (!cursor.isAfterLast()) {
			HashMap<String, String> livescore = new HashMap<String, String>();
			// Keys are literal strings equal to the column constants; the id at index 0 is never
			// copied, so callers cannot tell rows apart by id.
			livescore.put("waktu", cursor.getString(1));
			livescore.put("player1", cursor.getString(2));
			livescore.put("do1", cursor.getString(3));
			livescore.put("player2", cursor.getString(4));
			livescore.put("do2", cursor.getString(5));
			livescore.put("skor1", cursor.getString(6));
			livescore.put("skor2", cursor.getString(7));
			livescores.add(livescore);
			jumlahLIVESCORE ++;
			cursor.moveToNext();
		}
		// Make sure to close the cursor
		cursor.close();
		return livescores;
	}

}
