/*
 * Builds a list row in code: a 64 dp square picture beside a vertical pair of text views. The row
 * holds the adapter's text lists and picks its entries by position in setPosition, parsing them as
 * HTML when isHTML is set. The image callbacks blank the picture before a load and set the bitmap
 * when it arrives.
 */
package belviza.devlop.imagethingy;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

// A row of LazyAdapter: the picture, the row's text and, with isDua, its second text.
public class MyItemView extends LinearLayout implements ImageProcessingCallback {

	private final List<String> lstTeks;
	private final List<String> lstDua;
	private final boolean isHTML;
	private final boolean isDua;
	private final ImageView ivGambar;
	private final TextView tvTeks;
	private final TextView tvDua;

	public MyItemView(Context context, List<String> teks, List<String> dua, boolean isHTML, boolean isDua) {
		super(context);
		lstTeks = teks;
		lstDua = dua;
		this.isHTML = isHTML;
		this.isDua = isDua;
		// Converts dp to pixels: on a density 2.0 screen ukuran is 128.
		int ukuran = (int) (64 * context.getResources().getDisplayMetrics().density);
		ivGambar = new ImageView(context);
		addView(ivGambar, new LayoutParams(ukuran, ukuran));
		LinearLayout llTeks = new LinearLayout(context);
		llTeks.setOrientation(VERTICAL);
		tvTeks = new TextView(context);
		tvDua = new TextView(context);
		llTeks.addView(tvTeks);
		llTeks.addView(tvDua);
		addView(llTeks);
	}

	public void setPosition(int position) {
		String teks = lstTeks.get(position);
		tvTeks.setText(isHTML ? Html.fromHtml(teks) : teks);
		// GONE rather than INVISIBLE, so a row without a second text takes no height; lstDua is
		// read only when isDua is true.
		tvDua.setVisibility(isDua ? VISIBLE : GONE);
		if (isDua) tvDua.setText(isHTML ? Html.fromHtml(lstDua.get(position)) : lstDua.get(position));
	}

	public void onImagePreProcessing() {
		ivGambar.setImageBitmap(null);
	}

	public void onImageProcessing(Bitmap bitmap) {
		ivGambar.setImageBitmap(bitmap);
	}
}
