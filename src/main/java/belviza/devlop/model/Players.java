/*
 * Players holds one player row: integer ids for the player and the country, plus text fields, all
 * set together by the full constructor or left at defaults by the empty one. Only the player id
 * has accessors.
 */
package belviza.devlop.model;

public class Players {

    private int idPlayer, idNegara;
    private String namaNegara, nama, tempatLahir, tanggalLahir, nomorPunggung,
            posisi, tampil, gol, tinggi, klub;

    public Players() {}

    public Players(int idPlayer, int idNegara, String namaNegara, String nama,
                   String tempatLahir, String tanggalLahir, String nomorPunggung,
                   String posisi, String tampil, String gol, String tinggi, String klub) {

        this.idPlayer = idPlayer;
        this.idNegara = idNegara;
        this.namaNegara = namaNegara;
        this.nama = nama;
        this.tempatLahir = tempatLahir;
        this.tanggalLahir = tanggalLahir;
        this.nomorPunggung = nomorPunggung;
        this.posisi = posisi;
        this.tampil = tampil;
        this.gol = gol;
        this.tinggi = tinggi;
        this.klub = klub;
    }

    /**
     * Widens the int id to long, so a value set through setID comes back unchanged.
     */
    public long getID(){
        return idPlayer;
    }

    public void setID(int idPlayer){
        this.idPlayer = idPlayer;
    }
}
