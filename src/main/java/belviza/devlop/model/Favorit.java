/*
 * Holds a favorite video's id, title, thumbnail and video strings, filled through setters after
 * the no-argument constructor.
 */
package belviza.devlop.model;

public class Favorit {

	private int idFavorit;
	private String judul;
	private String thumbnail;
	private String video;

	public Favorit() {
	}

	public void setID(int idFavorit) {
		this.idFavorit = idFavorit;
	}

	public void setJudul(String judul) {
		this.judul = judul;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setVideo(String video) {
		this.video = video;
	}
}
