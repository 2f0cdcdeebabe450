/*
 * Hooks into Universal Image Loader's callbacks to set an ImageView's scale type once loading
 * ends. A successful load gets the scale type given here, and a failed load gets CENTER_CROP.
 */
package com.mx.talbetia.lord.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** Gives a loaded picture its scale type. */
public class ImageLoadListener extends SimpleImageLoadingListener {
	final Object owner;
	private final ImageView.ScaleType scaleType;

	public ImageLoadListener(Object owner, ImageView.ScaleType scaleType) {
		this.owner = owner;
		this.scaleType = scaleType;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A null scale type, or a view that is not an ImageView, leaves the view as it was.
		if (scaleType != null && view instanceof ImageView) {
			((ImageView) view).setScaleType(scaleType);
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// A failure always falls back to CENTER_CROP, whatever scale type was given.
		if (view instanceof ImageView) {
			((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
	}
}
