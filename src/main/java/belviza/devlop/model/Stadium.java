/*
 * Stadium carries one stadium row, an int id and four text fields set by the full constructor, and
 * exposes only the id.
 */
package belviza.devlop.model;

public class Stadium {

    private int idStadium;
    private String namaStadium, kota, tahunKonstruksi, kapasitas;

    public Stadium() {}

    public Stadium(int idStadium, String namaStadium, String kota,
                   String tahunKonstruksi, String kapasitas) {
        this.idStadium = idStadium;
        this.namaStadium = namaStadium;
        this.kota = kota;
        this.tahunKonstruksi = tahunKonstruksi;
        this.kapasitas = kapasitas;
    }

    /**
     * Returns the int id widened to long.
     */
    public long getID(){
        return idStadium;
    }

    public void setID(int idStadium){
        this.idStadium = idStadium;
    }
}
