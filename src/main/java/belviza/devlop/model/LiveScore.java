/*
 * Holds one live-score record as an int id and seven string fields, filled only through the
 * eight-argument constructor; afterwards only the id is reachable, via getID and setID.
 */
package belviza.devlop.model;

public class LiveScore {
	
	private int __idLiveScore;
	private String __waktu;
	private String __player1;
	private String __do1;
	private String __player2;
	private String __do2;
	private String __skor1;
	private String __skor2;

	public LiveScore() {
		
	}

	public LiveScore(int _idLiveScore, String waktu, String player1, String do1, String player2, String do2, String skor1, String skor2) {
		this.__idLiveScore = _idLiveScore;
		this.__waktu = waktu;
		this.__player1 = player1;
		this.__do1 = do1;
		this.__player2 = player2;
		this.__do2 = do2;
		this.__skor1 = skor1;
		this.__skor2 = skor2;
	}

	/**
	 * Returns the stored int widened to long.
	 */
	public long getID() {
		return this.__idLiveScore;
	}
	public void setID(int idLiveScore) {
		this.__idLiveScore = idLiveScore;
	}
	
}
