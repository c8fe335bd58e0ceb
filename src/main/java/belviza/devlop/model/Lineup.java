/*
 * Holds one lineup record as an int id and five string fields, all set together by the
 * six-argument constructor; only the id can be read or changed afterwards.
 */
package belviza.devlop.model;

public class Lineup {

	private int __idLineup;
	private String __idNegara;
	private String __idPemain;
	private String __nama;
	private String __posisi;
	private String __nomorPunggung;
	
	
	public Lineup() {
		
	}

	public Lineup(int _idLineup, String _idNegara, String _idPemain, String _nama, String _posisi, String _nomorPunggung) {
		this.__idLineup = _idLineup;
		this.__idNegara = _idNegara;
		this.__idPemain = _idPemain;
		this.__nama = _nama;
		this.__posisi = _posisi;
		this.__nomorPunggung = _nomorPunggung;
	}

	/**
	 * Returns the stored int id widened to long.
	 */
	public long getID() {
		return this.__idLineup;
	}
	public void setID(int idLineup) {
		this.__idLineup = idLineup;
	}
}
