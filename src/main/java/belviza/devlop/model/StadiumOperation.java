/*
 * StadiumOperation wraps reads and writes on the tbl_stadium SQLite table through a
 * DataBaseHelper. Callers must call open() first, because it sets the database handle that every
 * other method uses, and call close() when done. Rows come back as maps keyed by column name, and
 * getAllSTADIUMs also records the row count in jumlahSTADIUM.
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

public class StadiumOperation {

    private SQLiteDatabase database;
    private final String STADIUM_TABLE = "tbl_stadium",
            STADIUM_idStadium = "idStadium",
            STADIUM_namaStadium = "namaStadium",
            STADIUM_kota = "kota",
            STADIUM_tahunKonstruksi = "tahunKonstruksi",
            STADIUM_kapasitas = "kapasitas";
    /**
     * This is the query projection. Its order fixes the cursor indexes 0 to 4 read in
     * getAllSTADIUMs, so reordering it puts values under the wrong keys.
     */
    private String [] STADIUM_TABLE_COLUMNS = {
            STADIUM_idStadium,
            STADIUM_namaStadium,
            STADIUM_kota,
            STADIUM_tahunKonstruksi,
            STADIUM_kapasitas
    };

    /**
     * Holds 12 until getAllSTADIUMs runs, and after that the size of its latest result.
     */
    public int jumlahSTADIUM = 12;
    private DataBaseHelper dbHelper;

    public StadiumOperation(Context context){
        dbHelper = new DataBaseHelper(context);
    }
    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }
    public void close(){
        dbHelper.close();
    }

    public Negara addSTADIUM(String namaStadium, String kota, String tahunKonstruksi, String kapasitas){
        ContentValues values = new ContentValues();
        values.put(STADIUM_namaStadium, namaStadium);
        values.put(STADIUM_kota, kota);
        values.put(STADIUM_tahunKonstruksi, tahunKonstruksi);
        values.put(STADIUM_kapasitas, kapasitas);

        // No id is put, so the table supplies it. insert returns the new row id, or -1 on failure.
        long insertId = database.insert(STADIUM_TABLE, null, values);

        //check
        Cursor cursor = database.query(STADIUM_TABLE, STADIUM_TABLE_COLUMNS, STADIUM_idStadium + " = " + insertId, null, null, null, null);
        // The new row is queried back by its id and the cursor is closed without being read. The
        // method returns null.
        cursor.moveToFirst();
        cursor.close();
        return null;
    }

    /**
     * where is raw SQL with no bound arguments, and a null where updates every row.
     */
    public void updateSTADIUM(ContentValues arguman, String where){
        database.update(STADIUM_TABLE, arguman, where, null);
    }

    /**
     * Deletes the row whose idStadium equals the given object's getID(). For example, a getID() of
     * 5 builds the clause idStadium = 5.
     */
    public void deleteSTADIUM(Negara stadium){
        long id = stadium.getID();
        System.out.println("STADIUM deleted with id: " + id);
        database.delete(STADIUM_TABLE, STADIUM_idStadium
                + " = " + id, null);
    }

    public ArrayList<HashMap<String,String>> getAllSTADIUMs(String where){
        ArrayList<HashMap<String,String>> arrayOfStadiums = new ArrayList<>();

        Cursor cursor = database.query(STADIUM_TABLE, STADIUM_TABLE_COLUMNS, where, null, null, null, null);
        cursor.moveToFirst();
        // The count is reset before the loop, so after the call it equals the returned list size,
        // for example 0 on an empty result.
        jumlahSTADIUM = 0;
        while(!cursor.isAfterLast()){
            HashMap<String, String> map = new HashMap<>();
            map.put(STADIUM_idStadium, cursor.getString(0));
            map.put(STADIUM_namaStadium, cursor.getString(1));
            map.put(STADIUM_kota, cursor.getString(2));
            map.put(STADIUM_tahunKonstruksi, cursor.getString(3));
            map.put(STADIUM_kapasitas, cursor.getString(4));

            arrayOfStadiums.add(map);
            jumlahSTADIUM++;
            cursor.moveToNext();
        }
        cursor.close();
        return arrayOfStadiums;
    }

}
