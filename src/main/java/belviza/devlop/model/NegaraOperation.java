/*
 * Reads and writes the tbl_negara SQLite table through a database obtained from DataBaseHelper.
 * open must run before any other call, because it is the only place the database field is set;
 * close releases the helper afterwards. Rows go in through addNEGARA and are changed or removed
 * with raw SQL WHERE strings. getAllNEGARAs turns each row into a map of strings keyed by column
 * name, adds a drawable resource id under "flag", and records how many rows it read in
 * jumlahNEGARA.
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

public class NegaraOperation {
	// Database fields
	private SQLiteDatabase database;
	private DataBaseHelper dbHelper;
	private final String NEGARA_TABLE = "tbl_negara";
	private final String NEGARA_idNegara = "idNegara";
	private final String NEGARA_kodeNegara = "kodeNegara";
	private final String NEGARA_namaNegara = "namaNegara";
	private final String NEGARA_panggilan = "panggilan";
	private final String NEGARA_menangPialaDunia = "menangPialaDunia";
	private final String NEGARA_juaraDua = "juaraDua";
	private final String NEGARA_juaraTiga = "juaraTiga";
	private final String NEGARA_keyPlayer = "keyPlayer";
	private final String NEGARA_pelatih = "pelatih";
	private final String NEGARA_menangKompetisiFIFA = "menangKompetisiFIFA";
	private final String NEGARA_tokohLama = "tokohLama";
	private final String NEGARA_grup = "grup";
	private final String NEGARA_MP = "MP";
	private final String NEGARA_W = "W";
	private final String NEGARA_D = "D";
	private final String NEGARA_L = "L";
	private final String NEGARA_GF = "GF";
	private final String NEGARA_GA = "GA";
	private final String NEGARA_Pts = "Pts";
	/**
	 * getAllNEGARAs reads cursor columns by position 0 to 18, so this order must match the indexes
	 * used there.
	 */
	private String[] NEGARA_TABLE_COLUMNS = {
			NEGARA_idNegara,
			NEGARA_kodeNegara,
			NEGARA_namaNegara,
			NEGARA_panggilan,
			NEGARA_menangPialaDunia,
			NEGARA_juaraDua,
			NEGARA_juaraTiga,
			NEGARA_keyPlayer, NEGARA_pelatih, NEGARA_menangKompetisiFIFA,
			NEGARA_tokohLama, NEGARA_grup, NEGARA_MP, NEGARA_W, NEGARA_D,
			NEGARA_L, NEGARA_GF, NEGARA_GA, NEGARA_Pts };

	/**
	 * Holds 32 until the first getAllNEGARAs call, which resets it to 0 and counts the rows it
	 * reads.
	 */
	public int jumlahNEGARA = 32;

	/**
	 * Needed only to look up flag drawables by name in getAllNEGARAs.
	 */
	private Context c;

	public NegaraOperation(Context context) {
		c = context;
		dbHelper = new DataBaseHelper(context);
	}

	/**
	 * The database field is null until this runs.
	 */
	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Every value, counts included, is stored as a string, and idNegara is not put, so its value
	 * comes from the table definition.
	 */
	public Negara addNEGARA(String kodeNegara, String namaNegara,
			String panggilan, String menangPialaDunia, String juaraDua,
			String juaraTiga, String keyPlayer, String pelatih,
			String menangKompetisiFIFA, String tokohLama, String grup,
			String MP, String W, String D, String L, String GF, String GA,
			String Pts) {
		ContentValues values = new ContentValues();
		values.put(NEGARA_kodeNegara, kodeNegara);
		values.put(NEGARA_namaNegara, namaNegara);
		values.put(NEGARA_panggilan, panggilan);
		values.put(NEGARA_menangPialaDunia, menangPialaDunia);
		values.put(NEGARA_juaraDua, juaraDua);
		values.put(NEGARA_juaraTiga, juaraTiga);
		values.put(NEGARA_keyPlayer, keyPlayer);
		values.put(NEGARA_pelatih, pelatih);
		values.put(NEGARA_menangKompetisiFIFA, menangKompetisiFIFA);
		values.put(NEGARA_tokohLama, tokohLama);
		values.put(NEGARA_grup, grup);
		values.put(NEGARA_MP, MP);
		values.put(NEGARA_W, W);
		values.put(NEGARA_D, D);
		values.put(NEGARA_L, L);
		values.put(NEGARA_GF, GF);
		values.put(NEGARA_GA, GA);
		values.put(NEGARA_Pts, Pts);
		// insert returns the new row id, or -1 if the insert fails; the query then selects the row
		// whose idNegara equals that id, but the cursor is only moved and closed and null is
		// returned.
		long insertId = database.insert(NEGARA_TABLE, null, values);
		Cursor cursor = database.query(NEGARA_TABLE, NEGARA_TABLE_COLUMNS,
				NEGARA_idNegara + " = " + insertId, null, null, null, null);
		cursor.moveToFirst();
		cursor.close();
		return null;
	}

	/**
	 * strWhere is inserted as raw SQL with no bound arguments; a null strWhere updates every row.
	 */
	public void updateNEGARA(ContentValues values, String strWhere) {
		database.update(NEGARA_TABLE, values, strWhere, null);
	}

	/**
	 * The message prints whatever strWhere is; only a null strWhere removes every row.
	 */
	public void deleteNEGARA(String strWhere) {
		System.out.println("delete all NEGARA");
		database.delete(NEGARA_TABLE, strWhere, null);
	}

	public ArrayList<HashMap<String, String>> getAllNEGARAs(String strWhere) {
		ArrayList<HashMap<String, String>> negaraList = new ArrayList<HashMap<String, String>>();
		// posisi is not among the selected columns but can still order the rows: sorted by grup,
		// then posisi ascending.
		Cursor cursor = database.query(NEGARA_TABLE, NEGARA_TABLE_COLUMNS,
				strWhere, null, null, null, "grup, posisi ASC");

		// On an empty result moveToFirst fails and isAfterLast is true, so the loop is skipped,
		// giving an empty list and jumlahNEGARA 0.
		cursor.moveToFirst();
		jumlahNEGARA = 0;
		while (!cursor.isAfterLast()) {
			HashMap<String, String> record = new HashMap<String, String>();
			record.put("idNegara", cursor.getString(0));
			record.put("kodeNegara", cursor.getString(1));
			record.put("namaNegara", cursor.getString(2));
			record.put("panggilan", cursor.getString(3));
			record.put("menangPialaDunia", cursor.getString(4));
			record.put("juaraDua", cursor.getString(5));
			record.put("juaraTiga", cursor.getString(6));
			record.put("keyPlayer", cursor.getString(7));
			record.put("pelatih", cursor.getString(8));
			record.put("menangKompetisiFIFA", cursor.getString(9));
			record.put("tokohLama", cursor.getString(10));
			// Looks up a drawable named after the lowercase country code, e.g. "BRA" looks for
			// "bra"; getIdentifier gives 0 when none exists, stored as "0".
			record.put("flag", c.getResources()
					.getIdentifier(cursor.getString(1).toLowerCase(), "drawable",
							c.getPackageName())
					+ "");
			record.put("grup", cursor.getString(11));
			record.put("MP", cursor.getString(12));
			record.put("W", cursor.getString(13));
			record.put("D", cursor.getString(14));
			record.put("L", cursor.getString(15));
			record.put("GF", cursor.getString(16));
			record.put("GA", cursor.getString(17));
			record.put("Pts", cursor.getString(18));

			negaraList.add(record);
			jumlahNEGARA += 1;
			cursor.moveToNext();
		}

		cursor.close();
		return negaraList;
	}

}
