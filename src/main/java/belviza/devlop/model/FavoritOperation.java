/*
 * Stores, reads and removes favourite videos in the tbl_favorit SQLite table, each row holding a
 * title, thumbnail and video value. The caller constructs it, calls open to set the writable
 * database field, then uses the add, delete and list methods, then close. The data methods rely on
 * that field, so open must run first. Rows come back as Favorit objects or string maps, both read
 * by column position.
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

public class FavoritOperation {
	
	 private SQLiteDatabase database;
	  private DataBaseHelper dbHelper;

	  private final String FAVORIT_TABLE = "tbl_favorit";

	  private final String FAVORIT_ID = "id_favorit";
	  private final String FAVORIT_JUDUL = "judul";
	  private final String FAVORIT_THUMBNAIL = "thumbnail";
	  private final String FAVORIT_VIDEO = "video";

	  /**
	   * The order fixes the cursor indexes: 0 id, 1 judul, 2 thumbnail, 3 video, which
	   * parseFavorit and getAllFavorites read by position.
	   */
	  private String[] FAVORIT_TABLE_COLUMNS = { FAVORIT_ID, FAVORIT_JUDUL, FAVORIT_THUMBNAIL, FAVORIT_VIDEO};

	  public FavoritOperation(Context context) {
	    dbHelper = new DataBaseHelper(context);
	  }

	  public void open() throws SQLException {
	    database = dbHelper.getWritableDatabase();
	  }

	  public void close() {
	    dbHelper.close();
	  }

	  public Favorit addFavorit(String judul,String thumbnail, String video) {
	    ContentValues values = new ContentValues();
	    values.put(FAVORIT_JUDUL, judul);
	    values.put(FAVORIT_THUMBNAIL, thumbnail);
	    values.put(FAVORIT_VIDEO, video);

	    // insert returns the new row id, which is used to re-read the stored row so the returned
	    // Favorit carries its id.
	    long faveId = database.insert("tbl_favorit", null, values);

	    Cursor cursor = database.query( FAVORIT_TABLE, FAVORIT_TABLE_COLUMNS,
	        FAVORIT_ID + " = " + faveId, null, null, null, null);

	    cursor.moveToFirst();
	    Favorit newFavorit = parseFavorit(cursor);
	    cursor.close();
	    return newFavorit;
	  }

	  public void deleteFavorit(String strIDVideo) {
		  System.out.println("Favorit deleted with id: " + strIDVideo);
		  // Matches on the video column, not the id, so every row with that video value is
		  // removed.
		  database.delete(FAVORIT_TABLE, FAVORIT_VIDEO + " = ?", new String[]{String.valueOf(strIDVideo)});
	  }

	  public ArrayList<HashMap<String, String>> getAllFavorites(String where) {
		  ArrayList<HashMap<String, String>> faves = new ArrayList<HashMap<String, String>>();

		  // where is used as raw selection text with no arguments; null selects every row.
		  Cursor cursor = database.query(FAVORIT_TABLE, FAVORIT_TABLE_COLUMNS,
				  where, null, null, null, null);

		  // On an empty result the cursor is already after the last row, so the loop is skipped
		  // and an empty list is returned.
		  cursor.moveToFirst();
		  while (!cursor.isAfterLast()) {
			  HashMap<String, String> fave = new HashMap<String, String>();
			  fave.put("id", cursor.getString(0));
			  fave.put("judul", cursor.getString(1));
			  fave.put("thumbnail", cursor.getString(2));
			  fave.put("video", cursor.getString(3));
			  faves.add(fave);
			  cursor.moveToNext();
		  }

		  // Make sure to close the cursor
		  cursor.close();
		  return faves;
	  }

	  private Favorit parseFavorit(Cursor cursor) {
		  Favorit fave = new Favorit();

		  fave.setID(cursor.getInt(0));
		  fave.setJudul(cursor.getString(1));
		  fave.setThumbnail(cursor.getString(2));
		  fave.setVideo(cursor.getString(3));
		  return fave;
	  }
}
