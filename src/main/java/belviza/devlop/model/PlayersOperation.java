/*
 * Reads and writes player rows in the app's SQLite table tbl_players through a DataBaseHelper.
 * Call open() before any insert, update, delete or query, since each one uses the database field
 * that open() sets, and call close() to release it through the helper. Queries return each row as
 * a map keyed by column name, with some blank text fields shown as "-", and record in a public
 * counter how many rows were read.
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

public class PlayersOperation {

    /**
     * Null until open() runs, and every data method dereferences it.
     */
    private SQLiteDatabase database;
    private final String PLAYER_TABLE = "tbl_players",
            PLAYER_idPlayer = "idPlayer",
            PLAYER_idNegara = "idNegara",
            PLAYER_namaNegara = "namaNegara",
            PLAYER_nama = "nama",
            PLAYER_tempatLahir = "tempatLahir",
            PLAYER_tanggalLahir = "tanggalLahir",
            PLAYER_nomorPunggung = "nomorPunggung",
            PLAYER_posisi = "posisi",
            PLAYER_tampil = "tampil",
            PLAYER_gol = "gol",
            PLAYER_tinggi = "tinggi",
            PLAYER_klub = "klub";
    /**
     * This order fixes the cursor indices that getAllPLAYERs reads, from 0 for idPlayer to 11 for
     * klub, so reordering the array shifts every index there.
     */
    private String [] PLAYER_TABLE_COLUMNS = {
            PLAYER_idPlayer,
            PLAYER_idNegara,
            PLAYER_namaNegara,
            PLAYER_nama,
            PLAYER_tempatLahir,
            PLAYER_tanggalLahir,
            PLAYER_nomorPunggung,
            PLAYER_posisi,
            PLAYER_tampil,
            PLAYER_gol,
            PLAYER_tinggi,
            PLAYER_klub
    };

    /**
     * getAllPLAYERs resets this to zero and counts each row it maps, so after a query it equals
     * the size of the returned list.
     */
    public int jumlahPLAYER = 733;
    private DataBaseHelper dbHelper;

    public PlayersOperation(Context context){
        dbHelper = new DataBaseHelper(context);
    }
    public void open() throws SQLException {
        // Opens or creates the database through the helper and may throw SQLException if it cannot
        // be opened.
        database = dbHelper.getWritableDatabase();
    }
    public void close(){
        dbHelper.close();
    }

    /**
     * Builds one row from the arguments without idPlayer, then queries by the id that insert
     * returns, which is -1 when the insert fails; the caller always receives null.
     */
    public Negara addPLAYER(int idNegara, String namaNegara, String nama, String tempatLahir, String tanggalLahir,
                           String nomorPunggung, String posisi, String tampil, String gol,
                           String tinggi, String klub){
        ContentValues values = new ContentValues();
        values.put(PLAYER_idNegara, idNegara);
        values.put(PLAYER_namaNegara, namaNegara);
        values.put(PLAYER_nama, nama);
        values.put(PLAYER_tempatLahir, tempatLahir);
        values.put(PLAYER_tanggalLahir, tanggalLahir);
        values.put(PLAYER_nomorPunggung, nomorPunggung);
        values.put(PLAYER_posisi, posisi);
        values.put(PLAYER_tampil, tampil);
        values.put(PLAYER_gol, gol);
        values.put(PLAYER_tinggi, tinggi);
        values.put(PLAYER_klub, klub);

        long insertId = database.insert(PLAYER_TABLE, null, values);

        //check
        Cursor cursor = database.query(PLAYER_TABLE, PLAYER_TABLE_COLUMNS, PLAYER_idPlayer + " = " + insertId, null, null, null, null);
        cursor.moveToFirst();
        cursor.close();
        return null;
    }

    /**
     * The where clause is raw SQL with no bound arguments, so the caller must write any values
     * into the string; a null where updates every row.
     */
    public void updatePLAYER(ContentValues arguman, String where){
        database.update(PLAYER_TABLE, arguman, where, null);
    }

    /**
     * Rows are matched on idNegara against the object's ID, so every player row sharing that value
     * is removed.
     */
    public void deletePLAYER(Negara player){
        long id = player.getID();
        System.out.println("PLAYER deleted with id: " + id);
        database.delete(PLAYER_TABLE, PLAYER_idNegara
                + " = " + id, null);
    }

    /**
     * A null where selects every row.
     */
    public ArrayList<HashMap<String,String>> getAllPLAYERs(String where){
        ArrayList<HashMap<String,String>> arrayOfPlayers = new ArrayList<>();

        Cursor cursor = database.query(PLAYER_TABLE, PLAYER_TABLE_COLUMNS, where, null, null, null, null);
        // On an empty result, isAfterLast is already true, so the loop never runs and an empty
        // list comes back with the counter at zero.
        cursor.moveToFirst();
        jumlahPLAYER = 0;
        while(!cursor.isAfterLast()){
            HashMap<String, String> map = new HashMap<>();

            map.put(PLAYER_idPlayer, cursor.getString(0));
            map.put(PLAYER_idNegara, cursor.getString(1));
            map.put(PLAYER_namaNegara, cursor.getString(2));
            map.put(PLAYER_nama, cursor.getString(3));

            // empty values are shown as "-"
            String tempatLahir, tanggalLahir, nomorPunggung, tinggi, klub;

            // For example, a row whose tempatLahir is "" is stored as "-", while any other value
            // is copied as it is; posisi, tampil and gol below get no such replacement.
            if(cursor.getString(4).equals("")) tempatLahir = "-";
            else tempatLahir = cursor.getString(4);
            map.put(PLAYER_tempatLahir, tempatLahir);

            if(cursor.getString(5).equals("")) tanggalLahir = "-";
            else tanggalLahir = cursor.getString(5);
            map.put(PLAYER_tanggalLahir, tanggalLahir);

            if(cursor.getString(6).equals("")) nomorPunggung = "-";
            else nomorPunggung = cursor.getString(6);
            map.put(PLAYER_nomorPunggung, nomorPunggung);

            map.put(PLAYER_posisi, cursor.getString(7));
            map.put(PLAYER_tampil, cursor.getString(8));
            map.put(PLAYER_gol, cursor.getString(9));

            if(cursor.getString(10).equals("")) tinggi = "-";
            else tinggi = cursor.getString(10);
            map.put(PLAYER_tinggi, tinggi);

            if(cursor.getString(11).equals("")) klub = "-";
            else klub = cursor.getString(11);
            map.put(PLAYER_klub, klub);

            arrayOfPlayers.add(map);
            jumlahPLAYER++;
            cursor.moveToNext();
        }
        // The maps hold String values taken from the cursor, so they stay usable after it is
        // closed.
        cursor.close();
        return arrayOfPlayers;
    }

}
