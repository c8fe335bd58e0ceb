/*
 * Plain data holder for one country row: both constructors only store values, and idNegara is the
 * one field with an accessor pair.
 */
package belviza.devlop.model;

public class Negara {
	private int idNegara;
	private String kodeNegara;
	private String namaNegara;
	private String panggilan;
	private String menangPialaDunia;
	private String juaraDua;
	private String juaraTiga;
	private String keyPlayer;
	private String pelatih;
	private String menangKompetisiFIFA;
	private String tokohLama;

	public Negara() {
	}

	/**
	 * Copies each argument into the field of the same name, with no checks, so null strings are
	 * stored as given.
	 */
	public Negara(int idNegara,
			String kodeNegara,
			String namaNegara,
			String panggilan,
			String menangPialaDunia,
			String juaraDua,
			String juaraTiga,
			String keyPlayer,
			String pelatih,
			String menangKompetisiFIFA,
			String tokohLama) {
		this.idNegara = idNegara;
		this.kodeNegara = kodeNegara;
		this.namaNegara = namaNegara;
		this.panggilan = panggilan;
		this.menangPialaDunia = menangPialaDunia;
		this.juaraDua = juaraDua;
		this.juaraTiga = juaraTiga;
		this.keyPlayer = keyPlayer;
		this.pelatih = pelatih;
		this.menangKompetisiFIFA = menangKompetisiFIFA;
		this.tokohLama = tokohLama;
	}

	/**
	 * Returns the int id widened to long, so any value passed to setID or the constructor comes
	 * back unchanged.
	 */
	public long getID() {
		return idNegara;
	}

	public void setID(int idNegara) {
		this.idNegara = idNegara;
	}
}
