/*
 * Menu screen listing five destinations: biography, books, Twitter, images and the contact form.
 * Each entry is made of an image, a label and an enclosing row. All fifteen views use the activity
 * as their click listener, and onClick maps any of an entry's three view ids to the same
 * destination activity.
 */
package com.cydalix.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydalix.BaseActivity;
import com.cydalix.R;
import com.cydalix.TwitterPage;
import com.cydalix.images.ParseDataImages;

public class More extends BaseActivity {
	private ImageView ivBiography, ivBooks, ivTwitter, ivImages, ivInteract;
	private TextView tvBiography, tvBooks, tvTwitter, tvImages, tvInteract;
	private LinearLayout llBiography, llBooks, llTwitter, llImages, llInteract;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.more, null);
		// Added to llInflate from BaseActivity, and the More button id is passed to
		// setButtonImages, as on the other screens under this menu.
		llInflate.addView(v);
		setButtonImages(R.id.btnMoreForBaseLayout);

		ivBiography = (ImageView) v.findViewById(R.id.ivBiographyForMore);
		ivBooks = (ImageView) v.findViewById(R.id.ivBooksForMore);
		ivInteract = (ImageView) v.findViewById(R.id.ivInteractForMore);
		ivTwitter = (ImageView) v.findViewById(R.id.ivTwitterForMore);
		ivImages = (ImageView) v.findViewById(R.id.ivImagesForMore);

		tvBiography = (TextView) v.findViewById(R.id.tvBiographyForMore);
		tvBooks = (TextView) v.findViewById(R.id.tvBooksForMore);
		tvInteract = (TextView) v.findViewById(R.id.tvInteractForMore);
		tvTwitter = (TextView) v.findViewById(R.id.tvTwitterForMore);
		tvImages = (TextView) v.findViewById(R.id.tvImagesForMore);

		llBiography = (LinearLayout) v.findViewById(R.id.llBiographyForMore);
		llBooks = (LinearLayout) v.findViewById(R.id.llBooksForMore);
		llInteract = (LinearLayout) v.findViewById(R.id.llInteractForMore);
		llTwitter = (LinearLayout) v.findViewById(R.id.llTwitterForMore);
		llImages = (LinearLayout) v.findViewById(R.id.llImagesForMore);

		// Every view of an entry gets the listener, so a tap on the icon, the label or the
		// surrounding row opens the same screen.
		ivBiography.setOnClickListener(this);
		ivBooks.setOnClickListener(this);
		ivInteract.setOnClickListener(this);
		ivTwitter.setOnClickListener(this);
		ivImages.setOnClickListener(this);

		tvBiography.setOnClickListener(this);
		tvBooks.setOnClickListener(this);
		tvInteract.setOnClickListener(this);
		tvTwitter.setOnClickListener(this);
		tvImages.setOnClickListener(this);

		llBiography.setOnClickListener(this);
		llBooks.setOnClickListener(this);
		llInteract.setOnClickListener(this);
		llTwitter.setOnClickListener(this);
		llImages.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// BaseActivity handles its shared buttons first. Ids not listed below fall through with no
		// action here.
		super.onClick(v);
		switch (v.getId()) {
		// The three ids of one entry fall through to a single startActivity call.
		case R.id.llBiographyForMore:
		case R.id.ivBiographyForMore:
		case R.id.tvBiographyForMore:
			startActivity(new Intent(this, Biography.class));
			break;
		case R.id.llBooksForMore:
		case R.id.ivBooksForMore:
		case R.id.tvBooksForMore:
			// Opens ParseDataBooks, which downloads and lists the books.
			startActivity(new Intent(this, ParseDataBooks.class));
			break;
		case R.id.llTwitterForMore:
		case R.id.ivTwitterForMore:
		case R.id.tvTwitterForMore:
			startActivity(new Intent(this, TwitterPage.class));
			break;
		case R.id.llImagesForMore:
		case R.id.ivImagesForMore:
		case R.id.tvImagesForMore:
			// The images screen comes from the images package, unlike the other destinations in
			// this one.
			startActivity(new Intent(this, ParseDataImages.class));
			break;
		case R.id.llInteractForMore:
		case R.id.ivInteractForMore:
		case R.id.tvInteractForMore:
			startActivity(new Intent(this, Interact.class));
			break;
		}
	}

}
