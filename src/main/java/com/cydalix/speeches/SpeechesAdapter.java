/*
 * Binds each SpeechesItem to a row showing its title, its date and, on Honeycomb and later, its
 * description. Rows are recycled through a Holder kept in the view's tag. Both the row and its
 * details button carry their position as a tag; a click reads that position back and opens
 * WebPageDisplay with the item passed as a Serializable extra under the key speechesItem.
 */
package com.cydalix.speeches;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydalix.R;

import java.util.ArrayList;

/**
 * It loads adapter on inflator
 */
public class SpeechesAdapter extends BaseAdapter
{
	private ArrayList<SpeechesItem> speechesItems;
	private Context context;
	private View customView;
	private LayoutInflater inflater;
	
	public SpeechesAdapter(Context context ,ArrayList<SpeechesItem> speechesItems)
	{
		this.context = context;
		// The list is held, not copied; getCount and the click handlers read it directly.
		this.speechesItems = speechesItems;
		inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount()
	{
		return speechesItems.size();
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// A non-null convertView was built by an earlier call and already has a Holder in its tag.
		customView = convertView;
		Holder holder ;
		if(customView==null)
		{
			customView = inflater.inflate(R.layout.speechesinflator, null);
			holder =new Holder();
			holder.btnDetails = (Button) customView.findViewById(R.id.btnDetailForSpeechInflator);
			holder.llMain = (LinearLayout)customView.findViewById(R.id.llMainForSpeechesInflator);
			holder.tvDate = (TextView) customView.findViewById(R.id.tvDateForSpeechInflator);
			holder.tvTitle = (TextView) customView.findViewById(R.id.tvTitleForSpeechInflator);
			holder.tvDescription = (TextView) customView.findViewById(R.id.tvDescriptionForSpeechesInflator);
			customView.setTag(holder);
		}
		else
		{
			holder = (Holder) customView.getTag();
		}
		// Each item field must be non-null here, since toString is called on it.
		holder.tvTitle.setText(speechesItems.get(position).getTitle().toString().trim());
		holder.tvDate.setText(speechesItems.get(position).getPubDate().toString().trim());
		// The check depends only on the device, so every row takes the same branch.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			holder.tvDescription.setText(speechesItems.get(position).getDescription().toString().trim());
		}
		else
		{
			holder.tvDescription.setVisibility(View.GONE);
		}
		// Set on every bind, not only on inflate, because a recycled row may now show another
		// position; a row first built for position 0 and reused for position 7 must report 7 when
		// clicked.
		holder.btnDetails.setTag(position);
		holder.llMain.setTag(position);
		// A new listener is attached on each bind, and it finds the item from the tag rather than
		// from the position argument.
		holder.llMain.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				int selectedPosition = Integer.parseInt(v.getTag().toString().trim());
				Intent i = new Intent(context, WebPageDisplay.class);
				Bundle b = new Bundle();
				// WebPageDisplay reads the item back with this same key.
				b.putSerializable("speechesItem", speechesItems.get(selectedPosition));
				i.putExtras(b);
				context.startActivity(i);
			}
		});
		holder.btnDetails.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				int selectedPosition = Integer.parseInt(v.getTag().toString().trim());
				Intent i = new Intent(context, WebPageDisplay.class);
				Bundle b = new Bundle();
				b.putSerializable("speechesItem", speechesItems.get(selectedPosition));
				i.putExtras(b);
				context.startActivity(i);
			}
		});
		return customView;
	}
	/**
	 * Caches the row's child views so that recycled rows skip findViewById.
	 */
	private class Holder
	{
		private TextView tvTitle,tvDate,tvDescription;
		private Button btnDetails;
		private LinearLayout llMain;
	}
}
