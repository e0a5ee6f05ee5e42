/*
 * Fits a bitmap inside the screen and centres it, keeping that fitted matrix so later zooms start
 * from it rather than from the previous zoom.
 */
package com.cydalix;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that fits its bitmap into the screen, centred, and zooms relative to that fit.
 */
public class CustomImageDisplay extends ImageView {
	private Matrix centred = new Matrix();

	public CustomImageDisplay(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void imageCenter(int screenHeight, int screenWidth, int bitmapHeight, int bitmapWidth) {
		// Example: a 480x800 screen and a 960x640 bitmap give min(0.5, 1.25) = 0.5, a 480x320
		// image moved down by (800 - 320) / 2 = 240.
		float scale = Math.min((float) screenWidth / bitmapWidth, (float) screenHeight / bitmapHeight);
		centred = new Matrix();
		centred.setScale(scale, scale);
		centred.postTranslate((screenWidth - bitmapWidth * scale) / 2, (screenHeight - bitmapHeight * scale) / 2);
		setImageMatrix(centred);
	}

	public void scaleBy(float sx, float sy, float px, float py) {
		Matrix matrix = new Matrix(centred);
		matrix.postScale(sx, sy, px, py);
		setImageMatrix(matrix);
	}
}
