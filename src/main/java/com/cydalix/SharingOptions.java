/*
 * Holds one page's link, image, title and description and lets the user share them.
 * showSharingDialog offers two choices, and the pick leads either to a Facebook feed dialog or to
 * a chooser for a plain-text send intent.
 */
package com.cydalix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.cydalix.facebook.android.Facebook;
import com.cydalix.vote.BaseDialogListener;

/**
 * Offers to share a page on Facebook (feed dialog) or by e-mail.
 */
public class SharingOptions {
	private Activity activity;
	private String link, image, title, description;

	public SharingOptions(Activity activity, String link, String image, String title, String description) {
		this.activity = activity;
		this.link = link;
		this.image = image;
		this.title = title;
		this.description = description;
	}

	public void showSharingDialog() {
		new AlertDialog.Builder(activity).setTitle("Share")
				.setItems(new String[] { "Facebook", "Email" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Index 0 is the first label, Facebook; any other index sends e-mail, so
						// the labels' order must match these branches.
						if (which == 0) {
							shareOnFacebook();
						} else {
							shareByEmail();
						}
					}
				}).show();
	}

	private void shareOnFacebook() {
		Bundle params = new Bundle();
		params.putString("link", link);
		params.putString("picture", image);
		params.putString("name", title);
		params.putString("description", description);
		// Only completion shows a toast; errors and cancelling fall to BaseDialogListener, which
		// ignores them.
		new Facebook("YOUR_FACEBOOK_APP_ID").dialog(activity, "feed", params, new BaseDialogListener() {
			@Override
			public void onComplete(Bundle values) {
				Toast.makeText(activity, "Shared on Facebook", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void shareByEmail() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// The body is the description, a newline, then the link; a null description becomes the
		// text null.
		intent.putExtra(Intent.EXTRA_TEXT, description + "\n" + link);
		activity.startActivity(Intent.createChooser(intent, "Share by email"));
	}
}
