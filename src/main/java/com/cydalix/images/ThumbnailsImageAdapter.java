/*
 * A grid adapter that loads one thumbnail per gallery entry and turns a tap into this activity's
 * result. getView reuses cells through a Holder tag, sets the thumbnail URL as the image's tag and
 * asks ImageLoader to display it. A tap returns the cell's position as "imageNo" and finishes the
 * activity; ImageDisplay then reads it in onActivityResult.
 */
package com.cydalix.images;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cydalix.ImageLoader;
import com.cydalix.R;

import java.util.ArrayList;

public class ThumbnailsImageAdapter extends BaseAdapter {
	private View customView;
	private Activity activity;
	private ImageLoader imageLoader;
	private ArrayList<ImagesGallery> imagesGallery;
	// values
	private int size;
	private LayoutInflater inflater;
	// Url
	private String Url;

	public ThumbnailsImageAdapter(Activity activity,
			ArrayList<ImagesGallery> imagesGallery) {
		this.activity = activity;
		this.imagesGallery = imagesGallery;
		// Fixed at construction, so getCount does not follow later changes to the list.
		this.size = imagesGallery.size();
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity, Url);
	}

	@Override
	public int getCount() {
		return size;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the gallery entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		customView = convertView;
		Holder holder;
		if (customView == null) {
			customView = inflater.inflate(R.layout.imagedisplaygridinflater,
					null);
			holder = new Holder();
			holder.ivImage = (ImageView) customView
					.findViewById(R.id.ivImageForImageDisplayGridInflater);
			customView.setTag(holder);
		} else {
			holder = (Holder) customView.getTag();
		}

		holder.ivImage.setTag(imagesGallery.get(position).getImageThumb()
				.toString().trim());
		imageLoader.DisplayImage(imagesGallery.get(position).getImageThumb()
				.toString().trim(), activity, holder.ivImage);
		// image view click
		holder.ivImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// result intent for the image display class
				Intent intent = new Intent(activity, ImageDisplay.class);
				// return the clicked position
				intent.putExtra("imageNo", position);
				// set result and finish this activity
				activity.setResult(Activity.RESULT_OK, intent);
				// Finishing delivers the result. With position 4, the caller then sets its index
				// to 4 and its title reads "5 of" the total.
				activity.finish();
			}
		});
		return customView;
	}

	private class Holder {
		private ImageView ivImage;

	}

}
