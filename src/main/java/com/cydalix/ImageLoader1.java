/*
 * Adds a listener to ImageLoader's setBitmap hook, so it sees each bitmap that is set, whether it
 * comes from the cache on the caller's thread or from a download on the UI thread.
 */
package com.cydalix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * ImageLoader that also hands each bitmap it sets to a listener.
 */
public class ImageLoader1 extends ImageLoader {

	public interface onBitmapSet {
		void getBitmap(Bitmap bitmap);
	}

	private onBitmapSet listener;

	public ImageLoader1(Activity activity) {
		super(activity, null);
	}

	public void setBitmapSetListener(onBitmapSet listener) {
		this.listener = listener;
	}

	@Override
	protected void setBitmap(Bitmap bitmap, ImageView imageView) {
		super.setBitmap(bitmap, imageView);
		// With no listener set, it behaves like ImageLoader.
		if (listener != null) {
			listener.getBitmap(bitmap);
		}
	}
}
