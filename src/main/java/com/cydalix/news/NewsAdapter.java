/*
 * Binds a list of NewsItem objects to ListView rows, filling in each row's title, date, image and
 * description. Clicking a row or its button opens NewsDetails with that item. Rows are recycled
 * through a Holder kept in the view's tag. Each clickable view also carries its row position as a
 * tag, so the shared click code can find its item.
 */
package com.cydalix.news;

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

public class NewsAdapter extends BaseAdapter {

	private Activity context;
	private LayoutInflater inflater;
	private ArrayList<NewsItem> newsItems;
	private View customView;
	/**
	 * Captured once in the constructor, so getCount ignores items added to or removed from the
	 * list afterwards. A changed list needs a new adapter to be shown.
	 */
	private int listSize;
	private String Url;
	private ImageLoader imageLoader;

	public NewsAdapter(Activity context, ArrayList<NewsItem> newsItems) {

		this.context = context;
		this.newsItems = newsItems;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listSize = this.newsItems.size();
		imageLoader = new ImageLoader(this.context.getApplicationContext(), Url);
	}

	/**
	 * Caches a row's child views so that recycled rows skip findViewById. One holder is built per
	 * inflated row and stored as that row's tag.
	 */
	private class Holder {
		private LinearLayout llMain;
		private TextView tvTitle, tvDate, tvDescription;
		private Button btnMoreDetail;
		private ImageView ivImage;
	}

	@Override
	public int getCount() {
		return listSize;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		customView = convertView;
		// A null convertView means no row is free for reuse, so a fresh layout is inflated and its
		// holder built. Otherwise the holder saved in the tag is reused.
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
		holder.tvTitle
				.setText(newsItems.get(position).getTitle().toString().trim());
		holder.tvDate
				.setText(newsItems.get(position).getPubDate().toString().trim());
		// The image view is tagged with the same trimmed URL that is passed to DisplayImage just
		// below.
		holder.ivImage.setTag(newsItems.get(position).getFeatureImage()
				.toString().trim());
		imageLoader.DisplayImage(newsItems.get(position).getFeatureImage()
				.toString().trim(), context, holder.ivImage);

		// The description is filled in only on API level 11 (Honeycomb) or later. On older devices
		// its view is hidden with GONE and takes no space.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			holder.tvDescription.setText(newsItems.get(position)
					.getDescription().toString().trim());
		} else {
			holder.tvDescription.setVisibility(View.GONE);
		}
		// A recycled row may have shown another position, so the tags are rewritten on every call.
		// The listeners read them back: tag 3 gives newsItems.get(3), which is serialized into the
		// intent.
		holder.btnMoreDetail.setTag(position);
		holder.llMain.setTag(position);
		holder.llMain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				int id = Integer.parseInt(view.getTag().toString().trim());
				Intent i = new Intent(context, NewsDetails.class);
				i.putExtra("newsItem", newsItems.get(id));
				context.startActivity(i);
			}
		});
		holder.btnMoreDetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				int id = Integer.parseInt(view.getTag().toString().trim());
				Intent i = new Intent(context, NewsDetails.class);
				i.putExtra("newsItem", newsItems.get(id));
				context.startActivity(i);
			}
		});
		return customView;
	}

}
