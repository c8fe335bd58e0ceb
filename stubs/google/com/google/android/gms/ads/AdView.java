// Stand-in for Google Mobile Ads' AdView: a plain, empty view. No ad is ever served here;
// loadAd tells the listener that the request failed with "no fill".
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	private AdListener adListener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// no ad, so no room: as an AdView that has none to show
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	/**
	 * The listener is called before loadAd returns; a real AdView reports back later.
	 */
	public void loadAd(AdRequest request) {
		if (adListener != null) {
			adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
		}
	}
}
