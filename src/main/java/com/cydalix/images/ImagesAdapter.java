/*
 * Binds a list of items to rows showing the title, the date, the first gallery thumbnail and, from
 * API level 11, the description. getView reuses rows through a Holder stored as the view's tag and
 * rebinds every field on each call. The row and its detail button both open ImageDisplay with that
 * item's gallery list.
 */
package com.cydalix.images;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydalix.ImageLoader;
import com.cydalix.R;

import java.util.ArrayList;

public class ImagesAdapter extends BaseAdapter {
	// values
	private ArrayList<ImagesItem> imagesItems;
	/**
	 * Read once in the constructor, so later changes to the list do not change getCount.
	 */
	private int listSize;
	// views
	private View customView;
	private LayoutInflater inflater;
	private Activity context;
	// image loader
	private ImageLoader imageLoader;
	// url
	private String Url;

	public ImagesAdapter(Activity context, ArrayList<ImagesItem> imagesItems) {
		this.context = context;
		this.imagesItems = imagesItems;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listSize = this.imagesItems.size();
		imageLoader = new ImageLoader(context.getApplicationContext(), Url);
	}

	@Override
	public int getCount() {
		return listSize;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the item.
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
		// Views are inflated and looked up only for a new row; a recycled row gets its Holder back
		// from its tag.
		if (customView == null) {

			customView = inflater.inflate(R.layout.listinflator, null);
			holder = new Holder();
			holder.llMain = (LinearLayout) customView
					.findViewById(R.id.llMainLayoutForListInflator);
			holder.tvDate = (TextView) customView
					.findViewById(R.id.tvDateForListInflator);
			holder.tvTitle = (TextView) customView
					.findViewById(R.id.tvTitleForListInflator);
			holder.ivImage = (ImageView) customView
					.findViewById(R.id.ivImageForListInflator);
			holder.btnMoreDetail = (Button) customView
					.findViewById(R.id.btnDetailForListInflator);
			holder.tvDescription = (TextView) customView
					.findViewById(R.id.tvDescriptionForListInflator);
			customView.setTag(holder);
		} else {
			holder = (Holder) customView.getTag();
		}

		holder.tvTitle.setText(imagesItems.get(position).getTitle().toString()
				.trim());
		holder.tvDate.setText(imagesItems.get(position).getPubDate().toString()
				.trim());
		// Every item needs at least one gallery entry, since get(0) on an empty list throws. The
		// tag holds the thumbnail URL being loaded into this view.
		holder.ivImage.setTag(imagesItems.get(position).getImagesGallery()
				.get(0).getImageThumb().toString().trim());

		imageLoader.DisplayImage(imagesItems.get(position).getImagesGallery()
				.get(0).getImageThumb().toString().trim(), context,
				holder.ivImage);
		// Below API level 11 the description view is hidden instead of filled.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			holder.tvDescription.setText(imagesItems.get(position)
					.getDescription().toString().trim());
		} else {
			holder.tvDescription.setVisibility(View.GONE);
		}
		// The position goes into the tags and is read back on click, and the listeners are set
		// again on every bind, so a recycled row opens the item it now shows.
		holder.btnMoreDetail.setTag(position);
		holder.llMain.setTag(position);
		holder.llMain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int position = Integer.parseInt(v.getTag().toString().trim());
				Intent intent = new Intent(context, ImageDisplay.class);
				intent.putExtra("imagesList",
						imagesItems.get(position).getImagesGallery());
				context.startActivity(intent);
			}
		});
		// more detail button click
		holder.btnMoreDetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int position = Integer.parseInt(v.getTag().toString().trim());
				Intent intent = new Intent(context, ImageDisplay.class);
				intent.putExtra("imagesList",
						imagesItems.get(position).getImagesGallery());
				context.startActivity(intent);
			}
		});

		return customView;
	}

	private class Holder {
		private LinearLayout llMain;
		private TextView tvTitle, tvDate, tvDescription;
		private Button btnMoreDetail;
		private ImageView ivImage;

	}

}
