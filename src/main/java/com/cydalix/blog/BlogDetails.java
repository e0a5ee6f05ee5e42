/*
 * Shows one blog entry: its title in a header and its detaildescription value loaded as a URL into
 * a WebView, with a back button and a share dialog. Page loading progress drives a ProgressDialog
 * through a main-thread Handler. The chrome client posts message 1 to show the dialog while none
 * exists, and message 0 at 100 percent to dismiss it. onStop also dismisses the dialog, and the
 * Handler refuses to show one once the activity is finishing.
 */
package com.cydalix.blog;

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

public class BlogDetails extends BaseActivity {
	private WebView wvBlogDetails;
	private Button btnBlog;
	private Button btnSharingOptions;
	private TextView tvTitle;
	private BlogItem blogItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View customView = inflater.inflate(R.layout.blogdetails, null);
		llInflate.addView(customView);
		setButtonImages(R.id.btnBlogForBaseLayout);
		wvBlogDetails = (WebView)findViewById(R.id.wvBlogDetailsDetailForBlogDetails);
		btnBlog = (Button)customView.findViewById(R.id.btnBlogForBlogDetails);
		btnSharingOptions = (Button)customView.findViewById(R.id.btnShareForBlogDetails); 
		tvTitle = (TextView)customView.findViewById(R.id.tvTitleForBlogDetails);
		
		// The entry must be present as the Serializable blogItem extra put by BlogAdapter; a
		// missing extra makes the next line throw.
		blogItem = (BlogItem)getIntent().getSerializableExtra("blogItem");
		tvTitle.setText(blogItem.getTitle().toString().trim());
		WebSettings settings = wvBlogDetails.getSettings();
		wvBlogDetails.setWebViewClient(new MyWebViewClient());
		// detaildescription is used as the page address, not as inline text.
		wvBlogDetails.loadUrl(blogItem.getDetaildescription().toString().trim());
		wvBlogDetails.setBackgroundColor(Color.TRANSPARENT);

		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setGeolocationEnabled(true);
		settings.setAllowFileAccess(false);
		settings.setLoadsImagesAutomatically(true);
		settings.setSavePassword(false);
		settings.setSaveFormData(false);
		settings.setDomStorageEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		
		wvBlogDetails.setWebChromeClient(new MyWebChromeClient());
		
		btnBlog.setOnClickListener(this);
		btnSharingOptions.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnBlogForBlogDetails:
			finish();
			break;
			
		case R.id.btnShareForBlogDetails:
			// Sharing uses the entry's post link, image, title and short description, each
			// trimmed.
			SharingOptions sharingOptions = new SharingOptions(this, blogItem.getPostlink().toString().trim(), blogItem.getFeatureimage().toString().trim(), blogItem.getTitle().toString().trim(), blogItem.getDescription().toString().trim());
			sharingOptions.showSharingDialog();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Null whenever no dialog is showing; both dismissal paths reset it so the Handler can show a
	 * fresh one later.
	 */
	private ProgressDialog pd = null;
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what==0){
				if(pd!=null){
					pd.dismiss();
					pd = null;
				}
			}			
			if(msg.what==1){
				if(pd==null){
					// Avoids showing a dialog on an activity that is already closing.
					if(!isFinishing()){
						startPD();
					}
				}
			}
		};
	};
	
	
	
	@Override
	protected void onStop() {
		super.onStop();
		// Dismissed here so no dialog outlives the visible activity.
		if(pd!=null){
			pd.dismiss();
			pd=null;
		}
	}
	
	public void startPD(){
		pd = ProgressDialog.show(this, "", "Page is loading......");
	}
	
	class MyWebViewClient extends WebViewClient {
		Context context;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return false;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Any certificate error cancels that load instead of proceeding.
			handler.cancel();        
		}

		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			callback.invoke(origin, true, false);
		}
	}
	
	class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Several 1 messages can be queued before pd is set; the Handler's own null check
			// shows only one dialog. Messages run in order, so a callback already at 100 sends 1
			// then 0, and the dialog appears and is dismissed right after.
			if(pd==null){
				handler.sendEmptyMessage(1);
			}
			if (newProgress == 100){
				handler.sendEmptyMessage(0);
			}
		}
	}
}
