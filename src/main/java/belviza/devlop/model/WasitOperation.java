/*
 * WasitOperation handles inserts, updates, deletes and queries on the tbl_wasit SQLite table
 * through a DataBaseHelper. open() has to be called first, because it sets the database handle
 * every other method shares, and close() releases the helper. getAllWASITs returns each row as a
 * map keyed by column name and stores the row count in jumlahWASIT.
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

public class WasitOperation {

    private SQLiteDatabase database;
    private final String WASIT_TABLE = "tbl_wasit",
            WASIT_idWasit = "idWasit",
            WASIT_nama = "nama",
            WASIT_peran = "peran",
            WASIT_negara = "negara",
            WASIT_tanggalLahir = "tanggalLahir",
            WASIT_tinggi = "tinggi",
            WASIT_bahasaIbu = "bahasaIbu",
            WASIT_tahunAwalKarir = "tahunAwalKarir";
    /**
     * Its order fixes the cursor indexes 0 to 7 read in getAllWASITs, and changing it shifts
     * values onto the wrong keys.
     */
    private String [] WASIT_TABLE_COLUMNS = {
            WASIT_idWasit,
            WASIT_nama,
            WASIT_peran,
            WASIT_negara,
            WASIT_tanggalLahir,
            WASIT_tinggi,
            WASIT_bahasaIbu,
            WASIT_tahunAwalKarir
    };

    /**
     * Starts at 89 and is overwritten with the row count each time getAllWASITs runs.
     */
    public int jumlahWASIT = 89;
    private DataBaseHelper dbHelper;

    public WasitOperation(Context context){
        dbHelper = new DataBaseHelper(context);
    }
    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }
    public void close(){
        dbHelper.close();
    }

    public Negara addWASIT(String nama, String peran, String negara, String tanggalLahir,
                            String tinggi, String bahasaIbu, String tahunAwalKarir){
        ContentValues values = new ContentValues();
        values.put(WASIT_nama, nama);
        values.put(WASIT_peran, peran);
        values.put(WASIT_negara, negara);
        values.put(WASIT_tanggalLahir, tanggalLahir);
        values.put(WASIT_tinggi, tinggi);
        values.put(WASIT_bahasaIbu, bahasaIbu);
        values.put(WASIT_tahunAwalKarir, tahunAwalKarir);

        // idWasit is not put, so the table supplies it. insert returns the new row id, or -1 on
        // failure.
        long insertId = database.insert(WASIT_TABLE, null, values);

        //check
        Cursor cursor = database.query(WASIT_TABLE, WASIT_TABLE_COLUMNS, WASIT_idWasit + " = " + insertId, null, null, null, null);
        // Queries the just-inserted row by that id and closes the cursor without reading it. The
        // method returns null.
        cursor.moveToFirst();
        cursor.close();
        return null;
    }

    /**
     * where goes in as raw SQL without bound arguments, and null updates all rows.
     */
    public void updateWASIT(ContentValues arguman, String where){
        database.update(WASIT_TABLE, arguman, where, null);
    }

    /**
     * Deletes by the id of the passed object and logs that id to standard output first. For
     * example, a getID() of 7 deletes where idWasit = 7.
     */
    public void deleteWASIT(Negara wasit){
        long id = wasit.getID();
        System.out.println("WASIT deleted with id: " + id);
        database.delete(WASIT_TABLE, WASIT_idWasit
                + " = " + id, null);
    }

    public ArrayList<HashMap<String,String>> getAllWASITs(String where){
        ArrayList<HashMap<String,String>> arrayOfWasits = new ArrayList<>();

        Cursor cursor = database.query(WASIT_TABLE, WASIT_TABLE_COLUMNS, where, null, null, null, null);
        cursor.moveToFirst();
        // The field is reset before counting, so it matches the list just returned, for example 0
        // when no row matches.
        jumlahWASIT = 0;
        while(!cursor.isAfterLast()){
            HashMap<String, String> map = new HashMap<>();
            map.put(WASIT_idWasit, cursor.getString(0));
            map.put(WASIT_nama, cursor.getString(1));
            map.put(WASIT_peran, cursor.getString(2));
            map.put(WASIT_negara, cursor.getString(3));
            map.put(WASIT_tanggalLahir, cursor.getString(4));
            map.put(WASIT_tinggi, cursor.getString(5));
            map.put(WASIT_bahasaIbu, cursor.getString(6));
            map.put(WASIT_tahunAwalKarir, cursor.getString(7));

            arrayOfWasits.add(map);
            jumlahWASIT++;
            cursor.moveToNext();
        }
        cursor.close();
        return arrayOfWasits;
    }

}
