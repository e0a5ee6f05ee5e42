/*
 * Binds a fixed list of BooksItem entries to list rows, each showing a date, a title, an image
 * and, from Honeycomb on, a description. Rows are recycled through a Holder kept in the view tag.
 * Both the row and its details button open BooksDetails with the book's PDF link and title as
 * extras.
 */
package com.cydalix.more;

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

public class BooksAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<BooksItem> booksItemsList;
	private LayoutInflater inflater;
	private int size;
	private ImageLoader imageLoader;
	private String Url;
	private View customView;
	public BooksAdapter(Activity activity, ArrayList<BooksItem> booksItemsList) {
		super();
		this.activity = activity;
		this.booksItemsList = booksItemsList;
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The count is taken once here, so items added to or removed from the list later are not
		// reflected in getCount.
		size = this.booksItemsList.size();
		imageLoader = new ImageLoader(activity, Url);
	}

	@Override
	public int getCount() {
		return this.size;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view has its child views looked up once and stored in a Holder set as the view's
		// tag; a recycled convertView reuses that Holder, so findViewById is not repeated on every
		// bind.
		Holder holder = null;
		this.customView = convertView;
		if (this.customView == null) {
			this.customView = inflater.inflate(R.layout.listinflator, null);
			holder = new Holder();
			holder.tvDate = (TextView) this.customView
					.findViewById(R.id.tvDateForListInflator);
			holder.tvTitle = (TextView) this.customView
					.findViewById(R.id.tvTitleForListInflator);
			holder.btnDetails = (Button) this.customView
					.findViewById(R.id.btnDetailForListInflator);
			holder.ivImage = (ImageView) this.customView
					.findViewById(R.id.ivImageForListInflator);
			holder.ll_main = (LinearLayout) this.customView
					.findViewById(R.id.llMainLayoutForListInflator);
			holder.tvDescription = (TextView) this.customView
					.findViewById(R.id.tvDescriptionForListInflator);
			this.customView.setTag(holder);
		} else {
			holder = (Holder) this.customView.getTag();
		}
		holder.tvDate.setText(booksItemsList.get(position).getPubDate().toString().trim());
		holder.tvTitle.setText(booksItemsList.get(position).getTitle().toString().trim());
		// The image URL is stored as the ImageView's tag before DisplayImage is called with the
		// same trimmed URL.
		holder.ivImage.setTag(booksItemsList.get(position).getFeatureImage().toString().trim());
		imageLoader.DisplayImage(booksItemsList.get(position).getFeatureImage().toString().trim(), activity, holder.ivImage);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			holder.tvDescription.setText(booksItemsList.get(position).getDescription().toString().trim());
		} else {
			holder.tvDescription.setVisibility(View.GONE);
		}
		// The row position is stored as the tag on the button and on the row layout, and each
		// click handler parses it back, so a recycled view opens the book it currently shows. For
		// example, a view rebound to position 4 gets tag 4, and a click reads "4" and looks up
		// booksItemsList.get(4).
		holder.btnDetails.setTag(position);
		holder.ll_main.setTag(position);
		holder.btnDetails.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int position = Integer.parseInt(v.getTag().toString().trim());
				Intent i = new Intent(activity, BooksDetails.class);
				i.putExtra("bookLink", booksItemsList.get(position).getPdflink().toString().trim());
				i.putExtra("bookTitle", booksItemsList.get(position).getTitle().toString().trim());
				activity.startActivity(i);
			}
		});
		holder.ll_main.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						int position = Integer.parseInt(v.getTag().toString().trim());
						Intent i = new Intent(activity, BooksDetails.class);
						i.putExtra("bookLink", booksItemsList.get(position).getPdflink().toString().trim());
						i.putExtra("bookTitle", booksItemsList.get(position).getTitle().toString().trim());
						activity.startActivity(i);
					}
				});
		
		
		return this.customView;
	}
/**
 * Caches a row's child views so rebinding only sets text, tags and listeners.
 */
private class Holder {
		
		private TextView tvDate;
		private Button btnDetails;
		private TextView tvTitle;
		private ImageView ivImage;
		private LinearLayout ll_main;
		private TextView tvDescription;
	}
}
