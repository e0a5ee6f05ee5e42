/*
 * Puts a bitmap into an ImageView from a static, url-keyed cache shared by all loaders, or
 * downloads it on a new thread and posts it to the UI thread. setBitmap is the one place a bitmap
 * reaches the view, so subclasses can hook it there.
 */
package com.cydalix;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.cydalix.vote.Activity_User_Page;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows a placeholder, downloads the image on a worker thread and keeps it in memory. The bitmap is
 * set only if the view's tag still holds its url, since list rows are recycled.
 */
public class ImageLoader {
	private static final Map<String, Bitmap> cache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());

	public ImageLoader(Context context, String url) {
	}

	public void DisplayImage(final String url, final Activity activity, final ImageView imageView) {
		// A cache hit is set at once on the caller's thread, without the tag check.
		Bitmap cached = cache.get(url);
		if (cached != null) {
			setBitmap(cached, imageView);
			return;
		}
		imageView.setImageResource(R.drawable.image_placeholder);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = Activity_User_Page.getBitmapFromURL(url);
				// On a failed download the placeholder stays and nothing is cached, so the next
				// call tries again.
				if (bitmap == null) {
					return;
				}
				cache.put(url, bitmap);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A view whose tag was never set to this url never receives the downloaded
						// bitmap.
						if (url.equals(imageView.getTag())) {
							setBitmap(bitmap, imageView);
						}
					}
				});
			}
		}).start();
	}

	protected void setBitmap(Bitmap bitmap, ImageView imageView) {
		imageView.setImageBitmap(bitmap);
	}
}
