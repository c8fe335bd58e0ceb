package belviza.devlop.imagethingy;

// The ImageLoader of the photo grids.
public class GridImageLoader extends ImageLoader {

	private static final GridImageLoader INSTANCE = new GridImageLoader();

	public GridImageLoader() {
	}

	public static GridImageLoader getInstance() {
		return INSTANCE;
	}
}
