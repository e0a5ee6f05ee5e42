/*
 * Binds a list of parsed MediaItems to ListView rows, each showing title, date, feature image and,
 * from Honeycomb on, a description. getView reuses recycled rows through a Holder kept in the
 * view's tag, so the findViewById lookups run only when a row is first inflated. Each row and its
 * details button carry their position as a tag. Clicking either one sends the item at that
 * position to MediaDetails, serialized under the "mediaItem" extra.
 */
package com.cydalix.media;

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

public class MediaAdapter extends BaseAdapter{

	private ArrayList<MediaItems> mediaItemsList;
	private Activity context;
	private ImageLoader imageLoader;
	private String Url;
	/**
	 * Captured once from the list size in the constructor, so getCount never sees later changes to
	 * the list; a new list needs a new adapter, which ParseDataMedia creates after every load.
	 */
	private int size = -1;
	private View customView;
	private LayoutInflater inflater;

	public MediaAdapter(Activity context, ArrayList<MediaItems> mediaItemsList) {
		this.context = context;
		this.mediaItemsList = mediaItemsList;
		this.size = this.mediaItemsList.size();
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(context, Url);
	}

	@Override
	public int getCount() {
		return size;
	}

	@Override
	public Object getItem(int location) {
		return location;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		customView = convertView;
		// convertView is null only for a row that has never been inflated; otherwise its Holder is
		// read back from the tag set below.
		if(customView == null){
			customView = inflater.inflate(R.layout.listinflator, null);
			holder = new Holder();
			holder.tvDate = (TextView) customView.findViewById(R.id.tvDateForListInflator);
			holder.tvTitle = (TextView) customView.findViewById(R.id.tvTitleForListInflator);
			holder.ivImage = (ImageView) customView.findViewById(R.id.ivImageForListInflator);
			holder.btnDetails = (Button) customView.findViewById(R.id.btnDetailForListInflator);
			holder.ll_main = (LinearLayout) customView.findViewById(R.id.llMainLayoutForListInflator);
			holder.tvDescription = (TextView) customView.findViewById(R.id.tvDescriptionForListInflator);
			customView.setTag(holder);
		}else{
			holder = (Holder) customView.getTag();
		}
		
		holder.tvTitle.setText(mediaItemsList.get(position).getTitle().toString().trim());
		holder.tvDate.setText(mediaItemsList.get(position).getPubDate().toString().trim());
		// The image view's tag holds the same trimmed URL that is passed to DisplayImage on the
		// next line.
		holder.ivImage.setTag(mediaItemsList.get(position).getFeatureImage().toString().trim());

		imageLoader.DisplayImage(mediaItemsList.get(position).getFeatureImage().toString().trim(), context, holder.ivImage);
		
		// Below API 11 the description view is hidden instead.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			holder.tvDescription.setText(mediaItemsList.get(position).getDescription().toString().trim());
		}else{
			holder.tvDescription.setVisibility(View.GONE);
		}
		// Positions are stored as Integer tags and read back in the listeners through toString and
		// parseInt: position 3 becomes "3" and then 3 again. Each listener therefore opens the
		// item of the row it is bound to now, not the row the view was first made for.
		holder.ll_main.setTag(position);
		holder.btnDetails.setTag(position);
		
		holder.ll_main.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int positionIndex = Integer.parseInt(v.getTag().toString().trim());
				Intent i = new Intent(context, MediaDetails.class);
				i.putExtra("mediaItem", mediaItemsList.get(positionIndex));
				context.startActivity(i);				
			}
		});
		
		holder.btnDetails.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int positionIndex = Integer.parseInt(v.getTag().toString().trim());
				Intent i = new Intent(context, MediaDetails.class);
				i.putExtra("mediaItem", mediaItemsList.get(positionIndex));
				context.startActivity(i);				
			}
		});
		
		return customView;
	}

	private class Holder {
		private TextView tvTitle;
		private TextView tvDate;
		private ImageView ivImage;
		private Button btnDetails;
		private LinearLayout ll_main;
		private TextView tvDescription;
	}
}
