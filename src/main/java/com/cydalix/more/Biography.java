/*
 * Shows a bundled HTML page from the app's assets inside the shared base layout. The page sits in
 * a WebView with a transparent background and zoom controls, and the back button closes the
 * screen.
 */
package com.cydalix.more;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.cydalix.BaseActivity;
import com.cydalix.R;

public class Biography extends BaseActivity {
	private WebView wvBiography;
	private Button btnBack;

	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The biography layout is inflated without a parent and then added to llInflate, the
		// container the base activity provides, so the base layout stays around it.
		View customView = li.inflate(R.layout.biography, null);
		llInflate.addView(customView);
		setButtonImages(R.id.btnMoreForBaseLayout);
		wvBiography = (WebView) customView.findViewById(R.id.wvBigraphyForBiography);
		btnBack = (Button) customView.findViewById(R.id.btnBackForBiography);
		WebSettings webSettings = wvBiography.getSettings();
		wvBiography.loadUrl("file:///android_asset/Biography.html");
		// A transparent background lets the base layout's background show behind the page.
		wvBiography.setBackgroundColor(Color.TRANSPARENT);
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
		
		
		
		// Back only finishes this activity; nothing is saved first.
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					finish();
				
			}
		});
	}

}
