/*
 * Wasit holds one referee row: an int id and seven text fields set together by the full
 * constructor. Only the id can be read or written afterwards.
 */
package belviza.devlop.model;

public class Wasit {

    private int idWasit;
    private String nama;
    private String peran;
    private String negara;
    private String tanggalLahir;
    private String tinggi;
    private String bahasaIbu;
    private String tahunAwalKarir;

    public Wasit() {}

    public Wasit(int idWasit, String nama, String peran, String negara, String tanggalLahir,
                 String tinggi, String bahasaIbu, String tahunAwalKarir) {
        this.idWasit = idWasit;
        this.nama = nama;
        this.peran = peran;
        this.negara = negara;
        this.tanggalLahir = tanggalLahir;
        this.tinggi = tinggi;
        this.bahasaIbu = bahasaIbu;
        this.tahunAwalKarir = tahunAwalKarir;
    }

    /**
     * Returns the int id widened to long. setID takes an int, so an id beyond int range cannot be
     * stored.
     */
    public long getID(){
        return idWasit;
    }

    public void setID(int idWasit){
        this.idWasit = idWasit;
    }
}
