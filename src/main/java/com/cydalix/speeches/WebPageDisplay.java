/*
 * Shows one speech in a WebView. It reads the SpeechesItem passed in the launching intent, shows
 * its title and loads the video source of its first gallery entry. A progress dialog tracks page
 * loading through handler messages posted by the chrome client. The chrome client's
 * onShowCustomView swaps the activity content for a full-screen VideoView; when that video ends or
 * fails, the activity restarts itself with the same extras. Location requests from the page go
 * through an Allow/Deny dialog.
 */
package com.cydalix.speeches;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.cydalix.BaseActivity;
import com.cydalix.R;
import com.cydalix.SharingOptions;

/**
 * It displays speeches details link on webView.
 */
public class WebPageDisplay extends BaseActivity
{
	private WebView webview;
	private Button btnVideos,btnSharingOptions;
	private SpeechesItem speechesItem;
	private TextView tvTitle;
	/**
	 * Set by InredisChromeClient when a full-screen view is shown; onKeyDown uses it to report
	 * that view hidden when back is pressed.
	 */
	public WebChromeClient.CustomViewCallback mCustomViewCallback=null;
	private ProgressDialog pd=null;
	/**
	 * Kept so that the activity can relaunch itself with the same extras after a full-screen video
	 * ends.
	 */
	private Bundle b;
	
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Message 0 closes and clears the dialog; message 1 opens one only if none exists and
			// the activity is not finishing, so repeated progress events do not stack dialogs.
			if(msg.what==0)
			{
				if(pd!=null)
				{
					pd.dismiss();
					pd=null;
				}				
			}
			
			if(msg.what==1)
			{
				if(pd==null&&!WebPageDisplay.this.isFinishing())
				{
					startPD();
				}			
			}		
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View customView = inflater.inflate(R.layout.speecheswebview, null);
		llInflate.addView(customView);
		setButtonImages(R.id.btnSpeechesForBaseLayout);
		b = getIntent().getExtras();
		webview = (WebView) customView.findViewById(R.id.wvSpeechDetailForSpeechesWebView);
		btnVideos = (Button) customView.findViewById(R.id.btnVideosForSpeechesWebView);
		btnSharingOptions = (Button) customView.findViewById(R.id.btnShareForSpeechesWebview);
		tvTitle = (TextView) customView.findViewById(R.id.tvTitleForSpeechesWebView);
		
		webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		// Shown before any load starts; it is closed by message 0, by onStop, or at once when the
		// item has no galleries.
		startPD();
		WebSettings webSettings = webview.getSettings();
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
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webview.requestFocus(View.FOCUS_DOWN);
		webview.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
					if (!v.hasFocus())
					{
						v.requestFocus();
					}
					break;
				}
				// Returning false leaves the touch to the WebView; the listener only makes sure
				// taps give it focus.
				return false;
			}
		});
		btnVideos.setOnClickListener(this);
		btnSharingOptions.setOnClickListener(this);
		webview.setWebViewClient(new MyWebViewClient());
		webview.setWebChromeClient(new InredisChromeClient(this));
		// The extra must be present, since b and the item are used without a null check.
		speechesItem = (SpeechesItem) b.getSerializable("speechesItem");
		tvTitle.setText(speechesItem.getTitle().toString().trim());
		// With no gallery there is nothing to load, so message 0 closes the dialog at once.
		if(speechesItem.getSpeechesGalleriesList().isEmpty())
		{
			handler.sendEmptyMessage(0);
		}
		else
		{
			getWebview(speechesItem.getSpeechesGalleriesList().get(0).getVideoSrc());
		}
	}
	private void getWebview(String url)
	{
		webview.loadUrl(url);
	}
	@Override
	protected void onStop()
	{
		super.onStop();
		// Cleared as well as dismissed so that message 1 can show a new dialog when progress
		// resumes.
		if(pd!=null)
		{
			pd.dismiss();
			pd=null;
		}		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK && mCustomViewCallback!=null)
		{
			// The back event still reaches super afterwards.
			mCustomViewCallback.onCustomViewHidden();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	class MyWebViewClient extends WebViewClient
	{
		Context context;
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Link navigation stays inside this WebView.
			view.loadUrl(url);
			return false;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
		{
			// Any certificate error cancels that load, so the page is not shown.
			handler.cancel();
		}

		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback)
		{
			showGeolocationPrompt(origin, callback);
		}
	}
	
	public void startPD()
	{
			pd=ProgressDialog.show( this , "", "Page is loading.......");
	}
	
	private void showGeolocationPrompt(final String origin, final GeolocationPermissions.Callback callback)
	{
		// A finishing activity cannot show a dialog, so the request is denied without asking.
		if (isFinishing())
		{
			callback.invoke(origin, false, false);
			return;
		}
		new AlertDialog.Builder(this)
			.setMessage(origin + " wants to use your location.")
			.setCancelable(false)
			.setPositiveButton("Allow", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// The last argument, false, means the choice is not retained, so the page asks
					// again next time.
					callback.invoke(origin, true, false);
				}
			})
			.setNegativeButton("Deny", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					callback.invoke(origin, false, false);
				}
			})
			.show();
	}
	
	public class InredisChromeClient extends WebChromeClient implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener
	{
		private WebPageDisplay interfazWeb;
		private FrameLayout mCustomViewContainer;
		private VideoView mCustomVideoView;

		public InredisChromeClient(WebPageDisplay iwi)
		{
			interfazWeb = iwi;
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback)
		{
			if (view instanceof FrameLayout)
			{
				mCustomViewContainer = (FrameLayout) view;
				mCustomViewCallback = callback;

				// Only a focused VideoView child is played; any other custom view is stored but
				// not shown.
				if (mCustomViewContainer.getFocusedChild() instanceof VideoView)
				{
					mCustomVideoView = (VideoView) mCustomViewContainer.getFocusedChild();
					mCustomViewContainer.setVisibility(View.VISIBLE);
					// The activity's content is replaced by the video container, so the normal
					// layout is gone until the activity is recreated in onCompletion.
					interfazWeb.setContentView(mCustomViewContainer);
					mCustomVideoView.setOnCompletionListener(this);
					mCustomVideoView.setOnErrorListener(this);
					mCustomVideoView.start();
				}
			}
		}

		@Override
		public void onHideCustomView()
		{
			if (mCustomVideoView != null)
			{
				mCustomVideoView.setVisibility(View.GONE);
				mCustomViewContainer.removeView(mCustomVideoView);
				mCustomVideoView = null;
				mCustomViewContainer.setVisibility(View.GONE);
				mCustomViewCallback.onCustomViewHidden();
			}
		}

		@Override
		public void onCompletion(MediaPlayer mp)
		{
			if(mp!=null)
			{
				if(mp.isPlaying())
				{
					mp.stop();
				}
			}
			// After hiding the video, the activity starts a copy of itself with the same extras
			// and finishes, which brings back the layout that onShowCustomView replaced.
			mCustomViewContainer.setVisibility(View.GONE);
			onHideCustomView();
			Intent intent = new Intent(WebPageDisplay.this, WebPageDisplay.class);
			intent.putExtras(b);
			startActivity(intent);
			finish();
		}

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra)
		{
			Toast.makeText(getBaseContext(), what + " :" + extra, Toast.LENGTH_LONG)
					.show();
			// Returning false makes MediaPlayer call onCompletion next, so an error also ends in
			// the relaunch.
			return false;
		}

		@Override
		public void onProgressChanged(WebView view, int progress)
		{
			// A load going from 10 to 100 with no dialog posts 1 at each step and 0 at 100;
			// messages are handled in order, so the dialog opens and then closes.
			if(pd==null)
			{
				handler.sendEmptyMessage(1);
			}
			if(progress==100)
			{
				handler.sendEmptyMessage(0);
			}		
		}
		
		@Override
		public void onGeolocationPermissionsShowPrompt(String origin,GeolocationPermissions.Callback callback) 
		{
			super.onGeolocationPermissionsShowPrompt(origin, callback);
			showGeolocationPrompt(origin, callback);
		}
	}
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.btnVideosForSpeechesWebView:
			// Finishing returns to the screen that opened this one.
			finish();
			break;
		case R.id.btnShareForSpeechesWebview:
			// Shares the item's title and description, so both must be non-null.
			SharingOptions sharingOptions = new SharingOptions(this, "http://www.speeches.example", "", speechesItem.getTitle().toString().trim(), speechesItem.getDescription().toString().trim());
			sharingOptions.showSharingDialog();
			break;
		default:
			break;
		}
	}
}
