/*
 * TopSkorerOperation reads and writes the tbl_skorer SQLite table through a DataBaseHelper. open()
 * must run before any other call, since it sets the database handle they all share, and close()
 * releases the helper. Writes take counts as ints, while getAllSkorer returns every value as text
 * in maps ordered by scorer id.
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

public class TopSkorerOperation {

    private SQLiteDatabase database;
    private final String SKOR_TABLE = "tbl_skorer",
            SKOR_id_skorer = "id_skorer",
            SKOR_nama = "nama",
            SKOR_match = "match",
            SKOR_minutes = "minutes",
            SKOR_total = "total",
            SKOR_assists = "assists",
            SKOR_penalties = "penalties",
            SKOR_leftfoot = "leftfoot",
            SKOR_rightfoot = "rightfoot",
            SKOR_head = "head";

    /**
     * The projection order fixes cursor indexes 0 to 9 in getAllSkorer and index 0 in
     * parseTopSkorer.
     */
    private String [] SKOR_TABLE_COLUMNS = {
            SKOR_id_skorer,
            SKOR_nama,
            SKOR_match,
            SKOR_minutes,
            SKOR_total,
            SKOR_assists,
            SKOR_penalties,
            SKOR_leftfoot,
            SKOR_rightfoot,
            SKOR_head
    };

    private DataBaseHelper dbHelper;

    public TopSkorerOperation(Context context){
        dbHelper = new DataBaseHelper(context);
    }
    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }
    public void close(){
        dbHelper.close();
    }

    /**
     * Unlike the stadium and referee inserts, the caller supplies the id here. The integer counts
     * are stored as numbers.
     */
    public void addSkor(int id_skorer, String nama, int match, int minutes, int total,
                        int assists, int penalties, int leftfoot, int rightfoot, int head){

        ContentValues contentValues = new ContentValues();
        contentValues.put(SKOR_id_skorer, id_skorer);
        contentValues.put(SKOR_nama, nama);
        contentValues.put(SKOR_match, match);
        contentValues.put(SKOR_minutes, minutes);
        contentValues.put(SKOR_total, total);
        contentValues.put(SKOR_assists, assists);
        contentValues.put(SKOR_penalties, penalties);
        contentValues.put(SKOR_leftfoot, leftfoot);
        contentValues.put(SKOR_rightfoot, rightfoot);
        contentValues.put(SKOR_head, head);

        database.insert(SKOR_TABLE, null, contentValues);
    }

    /**
     * Updates tbl_skorer rows matched by the raw where clause, and a null where matches all rows.
     */
    public void updateMATCH(ContentValues arguman, String where){
        database.update(SKOR_TABLE, arguman, where, null);
    }

    /**
     * where is raw SQL. For example, "id_skorer = 3" removes that scorer, and null deletes every
     * row.
     */
    public void deleteTopSkorer(String where){
        database.delete(SKOR_TABLE, where, null);
    }

    public ArrayList<HashMap<String,String>> getAllSkorer(String where){
        ArrayList<HashMap<String,String>> arrayOfSkorer = new ArrayList<>();

        // Rows are sorted by id_skorer ascending, so ids 3, 1, 2 come back as 1, 2, 3. A null
        // where returns all rows.
        Cursor cursor = database.query(SKOR_TABLE, SKOR_TABLE_COLUMNS, where
                , null, null, null, SKOR_id_skorer + " ASC");
        cursor.moveToFirst();

        while(!cursor.isAfterLast()){
            HashMap<String, String> map = new HashMap<>();

            // getString turns integer columns into text, so an id of 3 is stored under the key
            // "id" as "3". The other keys match the column names.
            map.put("id", cursor.getString(0));
            map.put("nama", cursor.getString(1));
            map.put("match", cursor.getString(2));
            map.put("minutes", cursor.getString(3));
            map.put("total", cursor.getString(4));
            map.put("assists", cursor.getString(5));
            map.put("penalties", cursor.getString(6));
            map.put("leftfoot", cursor.getString(7));
            map.put("rightfoot", cursor.getString(8));
            map.put("head", cursor.getString(9));

            arrayOfSkorer.add(map);
            cursor.moveToNext();
        }
        cursor.close();
        return arrayOfSkorer;
    }

    /**
     * Builds a TopSkorer holding only the id from cursor column 0, and the other fields stay null.
     */
    @SuppressWarnings("unused")
    private TopSkorer parseTopSkorer(Cursor cursor){
        TopSkorer parseSkor = new TopSkorer();
        parseSkor.setID(cursor.getInt(0));
        return parseSkor;
    }

}
