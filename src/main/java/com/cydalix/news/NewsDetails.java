/*
 * Shows one news item: its title in a TextView, and its detail page in a WebView loaded from the
 * URL in the item's detaildescription field. The item arrives as a serialized extra under the key
 * newsItem. The chrome client turns page-load progress into Handler messages, which open a loading
 * dialog on the first update and close it at 100 percent. onStop also closes the dialog. The news
 * button finishes the activity, and the share button passes the item's link, image, title and
 * description to SharingOptions.
 */
package com.cydalix.news;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.cydalix.BaseActivity;
import com.cydalix.R;
import com.cydalix.SharingOptions;

public class NewsDetails extends BaseActivity {

	private NewsItem newsItem;
	private TextView tvTitle;
	private Button btnSharingOptions, btnNews;
	private WebView wvNewsDetails;
	private ProgressDialog pd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View customView = inflater.inflate(R.layout.newsdetails, null);
		llInflate.addView(customView);
		setButtonImages(R.id.btnNewsForBaseLayout);
		wvNewsDetails = (WebView) findViewById(R.id.wvNewsDetailsDetailForNewsDetails);
		btnNews = (Button) customView.findViewById(R.id.btnNewsForNewsDetails);
		btnSharingOptions = (Button) customView
				.findViewById(R.id.btnShareForNewsDetail);
		tvTitle = (TextView) customView
				.findViewById(R.id.tvTitleForNewsDetails);
		// Expects the starting intent to carry a NewsItem under newsItem, as NewsAdapter supplies.
		// Without it, newsItem is null and the next line throws.
		newsItem = (NewsItem) getIntent().getSerializableExtra("newsItem");
		tvTitle.setText(newsItem.getTitle().toString().trim());

		WebSettings webSettings = wvNewsDetails.getSettings();
		wvNewsDetails.setWebViewClient(new MyWebViewClient());
		wvNewsDetails
				.loadUrl(newsItem.getDetaildescription().toString().trim());
		wvNewsDetails.setBackgroundColor(Color.TRANSPARENT);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setDomStorageEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		wvNewsDetails.setWebChromeClient(new MyWebChromeClient());

		btnNews.setOnClickListener(this);
		btnSharingOptions.setOnClickListener(this);
	}

	/**
	 * Only posts messages, leaving all dialog handling to the handler. The pd check avoids asking
	 * for a second dialog while one is showing.
	 */
	class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (pd == null) {
				handler.sendEmptyMessage(1);
			}
			if (newProgress == 100) {
				handler.sendEmptyMessage(0);
			}
		}
	}

	class MyWebViewClient extends WebViewClient {
		Context context;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return false;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Refuse pages whose certificate cannot be verified
			handler.cancel();
		}

		public void onGeolocationPermissionsShowPrompt(String origin,
				GeolocationPermissions.Callback callback) {
			// Grants the page's location request for this origin without retaining the choice, so
			// the request comes again on later loads.
			callback.invoke(origin, true, false);
		}
	}

	/**
	 * Message 1 opens the loading dialog unless one already exists or the activity is finishing.
	 * Message 0 dismisses it and clears pd, so a later load can open a new one. For example,
	 * progress 10 sends 1 and progress 100 sends 0.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				if (pd != null) {
					pd.dismiss();
					pd = null;
				}
			}
			if (msg.what == 1) {
				if (pd == null) {
					if (!isFinishing())
						startPD();
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnNewsForNewsDetails:
			finish();
			break;
		case R.id.btnShareForNewsDetail:
			SharingOptions sharingOptions = new SharingOptions(NewsDetails.this,
					newsItem.getPostlink().toString().trim(),
					newsItem.getFeatureImage().toString().trim(), newsItem
							.getTitle().toString().trim(), newsItem
							.getDescription().toString().trim());
			sharingOptions.showSharingDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Closes any open dialog when the activity leaves the screen. Clearing pd lets a later
	 * progress update show the dialog again.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (pd != null) {
			pd.dismiss();
			pd = null;
		}
	}

	public void startPD() {
		pd = ProgressDialog.show(NewsDetails.this, "",
				"Page is loading......");
	}
}
