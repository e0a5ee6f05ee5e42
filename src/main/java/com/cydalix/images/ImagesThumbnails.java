/*
 * Shows every image of a gallery list in a grid, with a title giving the caller's current
 * position. ThumbnailsImageAdapter handles a tap on a thumbnail and sets this activity's result.
 * The two buttons here either close the grid or replace it with the image list screen.
 */
package com.cydalix.images;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.cydalix.R;

import java.util.ArrayList;

public class ImagesThumbnails extends Activity implements View.OnClickListener {
	// views
	private Button btnImages, btnDone;
	private TextView tvTitle;
	private GridView gvThumbnails;
	// values
	private ArrayList<ImagesGallery> imagesList;
	/**
	 * Both stay -1 until read; with no intent extras the title reads "0 of 0".
	 */
	private int currentImageNumber = -1, totalImages = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// set layout
		setContentView(R.layout.imagedisplaygrid);
		// initialize
		gvThumbnails = (GridView) findViewById(R.id.gvImagesThumbForImageDisplayGrid);
		tvTitle = (TextView) findViewById(R.id.tvTitleForImageDisplayGrid);
		btnDone = (Button) findViewById(R.id.btnDoneForimageDisplayGrid);
		btnImages = (Button) findViewById(R.id.btnImagesForimageDisplayGrid);
		// set click
		btnDone.setOnClickListener(this);
		btnImages.setOnClickListener(this);
		// get images list
		if (getIntent().hasExtra("imagesList")) {
			imagesList = (ArrayList<ImagesGallery>) getIntent()
					.getSerializableExtra("imagesList");
			// With currentImage 2 and five images, the title becomes "3 of 5".
			currentImageNumber = getIntent().getIntExtra("currentImage", -1);
		} else {
			// no images list found
			imagesList = new ArrayList<ImagesGallery>();
		}
		// initialize total images
		totalImages = imagesList.size();
		// set current image of total images text view
		tvTitle.setText((currentImageNumber + 1) + " of " + totalImages);
		// initialize adapter
		ThumbnailsImageAdapter imageAdapter = new ThumbnailsImageAdapter(this,
				imagesList);
		// set grid view adapter
		gvThumbnails.setAdapter(imageAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnImagesForimageDisplayGrid:
			// go to images list
			Intent intent = new Intent(this, ParseDataImages.class);
			startActivity(intent);
			finish();
			break;
		case R.id.btnDoneForimageDisplayGrid:
			// finish activity
			finish();
			break;
		default:
			break;
		}
	}
}
