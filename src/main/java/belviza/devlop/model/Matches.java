/*
 * Holds one match record: an int id plus thirty-one string fields, many of them in pairs suffixed
 * 1 and 2, all set together by the full constructor. Only the id has accessors, so the other
 * values are fixed at construction.
 */
package belviza.devlop.model;

public class Matches {
	
	private int __idMatch;
	private String __tipeMatch;
	private String __grupTanggal;
	private String __namaTipeMatch;
	private String __tanggalLokal;
	private String __bulanLokal;
	private String __tahunLokal;
	private String __jamLokal;
	private String __menitLokal;
	private String __detikLokal;
	private String __idTempat;
	private String __namaTempat;
	private String __idTim1;
	private String __namaTim1;
	private String __skorTim1;
	private String __idTim2;
	private String __namaTim2;
	private String __skorTim2;
	private String __televisi;
	private String __tanggalTayang;
	private String __jam;
	private String __vote1;
	private String __vote2;
	private String __isVoted;
	private String __w1;
	private String __w2;
	private String __d1;
	private String __d2;
	private String __gs1;
	private String __gs2;
	private String __skorTimHalf1;
	private String __skorTimHalf2;

	/**
	 * Leaves the id at 0 and every string null; since only setID exists, such an object can hold
	 * nothing but an id.
	 */
	public Matches() {
		
	}

	/**
	 * Takes 32 positional arguments in the same order as the field declarations. Every argument
	 * after idMatch is a String, including skorTim1, vote1 and the Lokal date parts, so numeric
	 * values must be passed as text.
	 */
	public Matches(int idMatch, String tipeMatch, String grupTanggal, String namaTipeMatch, String tanggalLokal,
			String bulanLokal, String tahunLokal, String jamLokal, String menitLokal, String detikLokal, String idTempat,
			String namaTempat, String idTim1, String namaTim1, String skorTim1, String idTim2, String namaTim2, String skorTim2,
			String televisi, String tanggalTayang, String jam, String vote1, String vote2, String isVoted, String w1, String w2, String d1, String d2, String gs1,
			String gs2, String skorTimHalf1, String skorTimHalf2) {
		this.__idMatch = idMatch;
		this.__tipeMatch = tipeMatch;
		this.__grupTanggal = grupTanggal;
		this.__namaTipeMatch = namaTipeMatch;
		this.__tanggalLokal = tanggalLokal;
		this.__bulanLokal = bulanLokal;
		this.__tahunLokal = tahunLokal;
		this.__jamLokal = jamLokal;
		this.__menitLokal = menitLokal;
		this.__detikLokal = detikLokal;
		this.__idTempat = idTempat;
		this.__namaTempat = namaTempat;
		this.__idTim1 = idTim1;
		this.__namaTim1 = namaTim1;
		this.__skorTim1 = skorTim1;
		this.__idTim2 = idTim2;
		this.__namaTim2 = namaTim2;
		this.__skorTim2 = skorTim2;
		this.__televisi = televisi;
		this.__tanggalTayang = tanggalTayang;
		this.__jam = jam;
		this.__vote1 = vote1;
		this.__vote2 = vote2;
		this.__isVoted = isVoted;
		this.__w1 = w1;
		this.__w2 = w2;
		this.__d1 = d1;
		this.__d2 = d2;
		this.__gs1 = gs1;
		this.__gs2 = gs2;
		this.__skorTimHalf1 = skorTimHalf1;
		this.__skorTimHalf2 = skorTimHalf2;
	}

	/**
	 * Returns the int id widened to long; passing it back to setID needs a cast to int.
	 */
	public long getID() {
		return this.__idMatch;
	}
	public void setID(int idMatch) {
		this.__idMatch = idMatch;
	}
	
}
