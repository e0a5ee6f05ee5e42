/*
 * Shows a web page inside the tab frame. After BaseActivity builds the frame, it inflates its own
 * layout into llInflate, highlights the More tab and loads the twitter_url string into a WebView.
 */
package com.cydalix;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

/**
 * The campaign's Twitter page, under the More tab.
 */
public class TwitterPage extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View customView = inflater.inflate(R.layout.twitterpage, null);
		llInflate.addView(customView);
		setButtonImages(R.id.btnMoreForBaseLayout);
		WebView wvTwitter = (WebView) customView.findViewById(R.id.wvTwitterForTwitterPage);
		// Without a WebViewClient, links would open in an external browser instead of this view.
		wvTwitter.setWebViewClient(new WebViewClient());
		wvTwitter.getSettings().setJavaScriptEnabled(true);
		wvTwitter.loadUrl(getString(R.string.twitter_url));
		Button btnBack = (Button) customView.findViewById(R.id.btnBackForTwitterPage);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing returns to whichever activity started this page.
				finish();
			}
		});
	}
}
