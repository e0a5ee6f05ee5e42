/*
 * Feeds a ListView with one row per parsed blog entry, filling title, date, image and description,
 * and opening BlogDetails with the tapped entry. Row views are reused through a Holder kept in the
 * view tag. Each row's clickable parts carry their list position as a tag, so a recycled row
 * always opens the entry it currently shows. The row count is read once at construction, so a
 * changed list needs a new adapter, which ParseDataBlog builds on every load.
 */
package com.cydalix.blog;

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

public class BlogAdapter extends BaseAdapter{
	
	private String Url;
	private Activity context;
	private ArrayList<BlogItem> blogItems;
	private LayoutInflater inflater = null;
	private int listSize;
	private ImageLoader imageLoader;
	private View customView;
	
	public BlogAdapter(Activity context,ArrayList<BlogItem> blogItems) {
		this.context =  context;
		this.blogItems = blogItems;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The count is cached here, so later additions to or removals from blogItems are not seen
		// by getCount.
		listSize = this.blogItems.size();
		imageLoader = new ImageLoader(this.context.getApplicationContext(),Url);
	}



	@Override
	public int getCount() {
		return listSize;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the BlogItem; the click handlers look entries up in
		// blogItems by that index instead.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches the row's child views so a recycled row skips the findViewById lookups.
	 */
	private class Holder {
		private LinearLayout llMain;
		private TextView tvDate;
		private TextView tvTitle;
		private ImageView ivImage;
		private Button btnMoreDetail;
		private TextView tvDescription;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		customView = convertView;
		if(customView == null){
			customView = inflater.inflate(R.layout.listinflator, null);
			holder = new Holder();
			holder.llMain = (LinearLayout)customView.findViewById(R.id.llMainLayoutForListInflator);
			holder.tvDate = (TextView)customView.findViewById(R.id.tvDateForListInflator);
			holder.tvTitle = (TextView)customView.findViewById(R.id.tvTitleForListInflator);
			holder.ivImage = (ImageView)customView.findViewById(R.id.ivImageForListInflator);
			holder.btnMoreDetail = (Button)customView.findViewById(R.id.btnDetailForListInflator);
			holder.tvDescription = (TextView)customView.findViewById(R.id.tvDescriptionForListInflator);
			customView.setTag(holder);
		}
		else{
			// A recycled row already carries the Holder stored by the inflate branch above.
			holder = (Holder)customView.getTag();
		}


		holder.tvTitle.setText(blogItems.get(position).getTitle().toString().trim());
		holder.tvDate.setText(blogItems.get(position).getPubdate().toString().trim());
		holder.ivImage.setTag(blogItems.get(position).getFeatureimage().toString().trim());

		imageLoader.DisplayImage(blogItems.get(position).getFeatureimage().toString().trim(), context, holder.ivImage);

		// Description text is shown only on API 11 and up; older devices hide the view.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			holder. tvDescription.setText(blogItems.get(position).getDescription().toString().trim());	
		}
		else{
			holder.tvDescription.setVisibility(View.GONE);
		}

		// Tags are rewritten on every bind, so a row recycled from position 3 to position 12 opens
		// item 12.
		holder.btnMoreDetail.setTag(position);
		holder.llMain.setTag(position);

		holder.llMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads back the position stored as the tag; BlogItem is Serializable, so it
				// travels in the Intent as the blogItem extra.
				int index = Integer.parseInt(v.getTag().toString().trim());
				Intent i = new Intent(context, BlogDetails.class);
				i.putExtra("blogItem", blogItems.get(index));
				context.startActivity(i);
			}
		});

		holder.btnMoreDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = Integer.parseInt(v.getTag().toString().trim());
				Intent i = new Intent(context, BlogDetails.class);
				i.putExtra("blogItem", blogItems.get(index));
				context.startActivity(i);
			}
		});

		return customView;
	}

}
