/*
 * Declares two hooks: a call with no arguments and a call that receives a Bitmap.
 */
package belviza.devlop.imagethingy;

import android.graphics.Bitmap;

public interface ImageProcessingCallback {

	public void onImagePreProcessing();

	public void onImageProcessing(Bitmap bitmap);
}
