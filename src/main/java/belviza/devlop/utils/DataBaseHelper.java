/*
 * Opens the app's SQLite database and, only on first creation, fills it by running an SQL script
 * from the assets one statement at a time.
 */
package belviza.devlop.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class DataBaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "infopialadunia2014.db";
	private static final int DATABASE_VERSION = 1;
	// tables and the data the app ships with
	private static final String DATABASE_SQL = "pialadunia2014.sql";

	private Context myContext;

	public DataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		myContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			BufferedReader rd = new BufferedReader(new InputStreamReader(myContext.getAssets().open(DATABASE_SQL), "UTF-8"));
			StringBuilder perintah = new StringBuilder();
			String line;
			while ((line = rd.readLine()) != null) {
				// execSQL takes one statement, so lines are joined with newlines until one ends in
				// ";". Blank lines and lines starting with "--" are skipped, and text after the
				// last ";" never runs.
				if (line.trim().length() == 0 || line.startsWith("--")) continue;
				perintah.append(line).append("\n");
				if (line.trim().endsWith(";")) {
					db.execSQL(perintah.toString());
					perintah.setLength(0);
				}
			}
			rd.close();
		} catch (IOException e) {
			Log.e("DataBaseHelper", "Error reading " + DATABASE_SQL + ": " + e.getMessage());
			// Rethrowing aborts the open, so the database is not marked as created and onCreate
			// runs again on the next open.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
