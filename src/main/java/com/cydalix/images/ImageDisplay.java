/*
 * Shows one image at a time from a gallery list passed in the launching intent under "imagesList",
 * with previous and next buttons, a position title and double-tap zoom. showImage renders the
 * current index: it updates the title, starts a load through ImageLoader1 and dims the arrow that
 * has no further image. The loader calls getBitmap back, which centres the bitmap for the screen
 * size. The thumbnail grid is opened for a result, and the index it returns replaces
 * currentImageCount before showImage runs again.
 */
package com.cydalix.images;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydalix.CustomImageDisplay;
import com.cydalix.ImageLoader1;
import com.cydalix.R;

import java.util.ArrayList;

public class ImageDisplay extends Activity implements View.OnClickListener, ImageLoader1.onBitmapSet {
	// views
	private TextView tvTitle;
	private Button btnShowAll, btnBack;
	private CustomImageDisplay imgFull;
	private ImageButton ibNext, ibPrevious;
	// to scroll the images
	private ArrayList<ImagesGallery> imagesList;
	/**
	 * numberOfImages is set once in onCreate from the list size; currentImageCount is the
	 * zero-based index shown, and the click handlers keep it between 0 and numberOfImages - 1.
	 */
	private int numberOfImages = -1, currentImageCount = 0;
	// for gesture detect
	private GestureDetector gestureDetector;
	/**
	 * Flipped on each double tap; it starts true, so the first double tap passes factor 2 and the
	 * next passes factor 1.
	 */
	boolean isZoom = true;
	/**
	 * Request code for the thumbnail grid; onActivityResult acts only on results carrying it.
	 */
	private final int SHOW_IMAGE_THUMBS = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// set layout
		setContentView(R.layout.imagedisplay);
		// initialize
		imgFull = (CustomImageDisplay) findViewById(R.id.imgFullImage);
		tvTitle = (TextView) findViewById(R.id.tvTitleForImageDisplay);
		btnBack = (Button) findViewById(R.id.btnBackForImageDisplay);
		btnShowAll = (Button) findViewById(R.id.btnSeeAllForImageDisplay);
		ibNext = (ImageButton) findViewById(R.id.ibNextForImageDisplay);
		ibPrevious = (ImageButton) findViewById(R.id.ibPreviousForImageDisplay);
		// set click
		btnBack.setOnClickListener(this);
		btnShowAll.setOnClickListener(this);
		ibNext.setOnClickListener(this);
		ibPrevious.setOnClickListener(this);
		// initialize gesture
		gestureDetector = new GestureDetector(new MyGestureDetector());
		// get images list
		if (getIntent().hasExtra("imagesList")) {
			// An intent without the extra falls back to an empty list, so the size read below is 0
			// instead of failing on null.
			imagesList = (ArrayList<ImagesGallery>) getIntent()
					.getSerializableExtra("imagesList");
		} else {
			// no images list found
			imagesList = new ArrayList<ImagesGallery>();
		}
		// initialize images number
		numberOfImages = imagesList.size();
		// With zero images nothing is loaded, and the title and arrows keep whatever the layout
		// gives them.
		if (numberOfImages > 0) {
			// show first image
			showImage();
		} else {
			Toast.makeText(this, "No images found. Please try again later",
					Toast.LENGTH_LONG).show();
		}

		imgFull.setScaleType(ImageView.ScaleType.MATRIX);
		imgFull.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});

	}

	// show the image of current image number
	private void showImage() {
		// The title is one-based: index 0 of 5 images reads "1 of 5".
		tvTitle.setText((currentImageCount + 1) + " of " + numberOfImages);
		ImageLoader1 imageLoader = new ImageLoader1(this);
		imageLoader.setBitmapSetListener(this);
		imgFull.setTag(imagesList.get(currentImageCount).getImageMain()
				.toString().trim());
		imageLoader.DisplayImage(imagesList.get(currentImageCount)
				.getImageMain().toString().trim(), this, imgFull);
		// application of changing the images next and previous image buttons
		if (currentImageCount == numberOfImages - 1) {
			ibNext.setImageResource(R.drawable.lightarrowright);
		} else {
			ibNext.setImageResource(R.drawable.whitearrowright);
		}
		if (currentImageCount == 0) {
			ibPrevious.setImageResource(R.drawable.lightarrowleft);
		} else {
			ibPrevious.setImageResource(R.drawable.whitearrowleft);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBackForImageDisplay:
			finish();
			break;
		case R.id.btnSeeAllForImageDisplay:
			// go to image thumbnail activity
			Intent imageThumbnails = new Intent(this, ImagesThumbnails.class);
			imageThumbnails.putExtra("imagesList", imagesList);
			imageThumbnails.putExtra("currentImage", currentImageCount);
			startActivityForResult(imageThumbnails, SHOW_IMAGE_THUMBS);
			break;
		case R.id.ibPreviousForImageDisplay:
			// These bounds checks make the arrows do nothing at the ends instead of wrapping
			// around.
			if (currentImageCount > 0) {
				currentImageCount--;
				showImage();
			}
			break;
		case R.id.ibNextForImageDisplay:
			if (currentImageCount < numberOfImages - 1) {
				currentImageCount++;
				showImage();
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The grid finishing in any other way leaves RESULT_CANCELED, and the current image stays.
		if (resultCode == RESULT_OK && requestCode == SHOW_IMAGE_THUMBS) {

			// A missing index defaults to 0, the first image.
			currentImageCount = data.getIntExtra("imageNo", 0);
			showImage();
		}
	}

	@Override
	public void getBitmap(Bitmap bitmap) {
		// Zero-sized bitmaps are skipped, so imageCenter never gets a zero dimension.
		if ((bitmap.getWidth() != 0) && (bitmap.getHeight() != 0)) {
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			imgFull.imageCenter(displayMetrics.heightPixels,
					displayMetrics.widthPixels, bitmap.getHeight(),
					bitmap.getWidth());
		}
	}

	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {

			return super.onSingleTapConfirmed(e);
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			float midx = e.getX();
			float midy = e.getY();
			// Scaling is anchored at the tap point.
			if (isZoom) {
				imgFull.scaleBy(2, 2, midx, midy);

			} else {
				imgFull.scaleBy(1, 1, midx, midy);
			}
			isZoom = !isZoom;
			return true;
		}
	}

}
