/*
 * Shows one photo in a square cell, 100 dp a side in pixels and center-cropped to fill. As an
 * image callback it blanks itself before a load, so a recycled cell never shows its earlier photo,
 * and it shows the bitmap when it arrives; setPosition labels it "Foto 1" for position 0.
 */
package belviza.devlop.imagethingy;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.AbsListView;
import android.widget.ImageView;

// A cell of GridLazyAdapter: one photo.
public class GridItemView extends ImageView implements ImageProcessingCallback {

	public GridItemView(Context context) {
		super(context);
		int ukuran = (int) (100 * context.getResources().getDisplayMetrics().density);
		setLayoutParams(new AbsListView.LayoutParams(ukuran, ukuran));
		setScaleType(ScaleType.CENTER_CROP);
	}

	public void setPosition(int position) {
		setContentDescription("Foto " + (position + 1));
	}

	public void onImagePreProcessing() {
		setImageBitmap(null);
	}

	public void onImageProcessing(Bitmap bitmap) {
		setImageBitmap(bitmap);
	}
}
