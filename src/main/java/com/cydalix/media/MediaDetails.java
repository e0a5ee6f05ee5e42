/*
 * Shows one MediaItems record, read from the "mediaItem" intent extra that MediaAdapter sets, by
 * loading its media source URL into a WebView under the item's title. Load progress drives the UI:
 * the progress bar shows and the share button hides until progress reaches 100, then the two swap.
 * The back button finishes the activity. The share button hands the item's post link, feature
 * image, title and description to SharingOptions.
 */
package com.cydalix.media;

import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydalix.BaseActivity;
import com.cydalix.R;
import com.cydalix.SharingOptions;

public class MediaDetails extends BaseActivity {

	private WebView wvMediaDetails;
	private Button btnMedia, btnSharingOptions;
	private ProgressBar pbLoading;
	private TextView tvTitle;
	private MediaItems mediaItems;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View customView = inflater.inflate(R.layout.mediadetails, null);
		// The inflated layout goes into llInflate, the container provided by BaseActivity, rather
		// than through setContentView.
		llInflate.addView(customView);
		
		setButtonImages(R.id.btnMediaForBaseLayout);
		wvMediaDetails = (WebView) customView.findViewById(R.id.wvMediaDetailsForMediaDetails);
		btnMedia = (Button) customView.findViewById(R.id.btnMediaForMediaDetails);
		btnSharingOptions = (Button) customView.findViewById(R.id.btnShareForMediaDetails);
		tvTitle = (TextView) customView.findViewById(R.id.tvTitleForMediaDetails);
		pbLoading = (ProgressBar) customView.findViewById(R.id.pbLoadingForMediaDetails);
		
		// The key must match the one MediaAdapter writes; a missing extra leaves mediaItems null,
		// and the next line then throws.
		mediaItems = (MediaItems) getIntent().getSerializableExtra("mediaItem");
		tvTitle.setText(mediaItems.getTitle().toString().trim());
		WebSettings webSettings = wvMediaDetails.getSettings();
		wvMediaDetails.setWebViewClient(new MyWebViewClient());
		
		wvMediaDetails.loadUrl(mediaItems.getMediaSourceUrl().toString().trim());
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
		
		// Needed for onProgressChanged to fire; without it the progress bar and share button keep
		// whatever visibility the layout gives them.
		wvMediaDetails.setWebChromeClient(new MyWebChromeClient());
		
		btnMedia.setOnClickListener(this);
		btnSharingOptions.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// BaseActivity's onClick runs first for every click; after that only this layout's two
		// button ids are handled here, and any other id falls through to default.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnMediaForMediaDetails:
			finish();
			break;
		case R.id.btnShareForMediaDetails:
			SharingOptions sharingOptions = new SharingOptions(MediaDetails.this, mediaItems.getPostlink().toString().trim(), mediaItems.getFeatureImage().toString().trim(), mediaItems.getTitle().toString().trim(), mediaItems.getDescription().toString().trim());
			sharingOptions.showSharingDialog();
			break;
		default:
			break;
		}
	}

	class MyWebViewClient extends WebViewClient {
		Context context = null;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Links followed in the page are loaded into this same WebView.
			view.loadUrl(url);
			return false;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Do not load pages whose certificate fails validation
			handler.cancel();
		}

		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			callback.invoke(origin, true, false);

		}
	}
	
	class MyWebChromeClient extends WebChromeClient{
		
	    public void onProgressChanged(WebView view, int progress) {
	        // Progress runs from 0 to 100. Any value below 100 means the page is still loading;
	        // exactly 100 means it has finished, and the spinner is swapped out for the share
	        // button.
	        if(progress < 100 ){
	        	pbLoading.setVisibility(View.VISIBLE);
	        	btnSharingOptions.setVisibility(View.GONE);
	        }
	        if(progress == 100) {
	        	pbLoading.setVisibility(View.GONE);
	        	btnSharingOptions.setVisibility(View.VISIBLE);
	        }
	        
	    }
	}

}
