package belviza.devlop.imagethingy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Loads the pictures of a list off the UI thread, keeps the recent ones in a cache and hands each to its row view.
public class ImageLoader {

	/**
	 * Every caller shares this one loader, so its cache and download threads are app-wide.
	 */
	private static final ImageLoader INSTANCE = new ImageLoader();

	// the pictures shown, up to an eighth of the app's memory (in kilobytes): the least recently used go first
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
		@Override
		protected int sizeOf(String url, Bitmap bitmap) {
			// Sizes are counted in kilobytes to match the cache's capacity. For example, a 200x200
			// ARGB_8888 picture is 160000 bytes, which counts as 156.
			return bitmap.getByteCount() / 1024;
		}
	};
	// the url each row view is waiting for; a recycled row takes a new one
	private final Map<ImageProcessingCallback, String> views = Collections.synchronizedMap(new WeakHashMap<ImageProcessingCallback, String>());
	/**
	 * At most three downloads run at once; the rest wait in the queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private Handler handler;

	public static ImageLoader getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		// init must run before the first displayImage, because the finished download posts its
		// result through this handler.
		handler = new Handler(context.getMainLooper());
	}

	public void displayImage(final String url, final ImageProcessingCallback itemView) {
		// The url is recorded before any result is delivered, so a late result for an older url
		// fails the check in the main-thread step.
		views.put(itemView, url);
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			itemView.onImageProcessing(bitmap);
			return;
		}
		itemView.onImagePreProcessing();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap hasil = getBitmap(url);
				// LruCache synchronizes get and put, so the worker threads can fill it.
				if (hasil != null) cache.put(url, hasil);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// This runs on the main thread. A row recycled for another url ignores
						// this picture, and a failed download leaves the row in its pre-processing
						// state.
						if (hasil != null && url.equals(views.get(itemView))) {
							itemView.onImageProcessing(hasil);
						}
					}
				});
			}
		});
	}

	// downloads the picture, blocking the calling thread
	public Bitmap getBitmap(String url) {
		try {
			InputStream is = new URL(url).openConnection().getInputStream();
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (IOException e) {
			Log.i("ImageLoader", "getBitmap error: " + e.getMessage());
			return null;
		}
	}
}
