/*
 * Lists the blog feed. On start and on each refresh tap it checks connectivity and shows a
 * blocking progress dialog. A background thread then downloads the feed, parses it with
 * BlogHandler and posts the outcome to a main-thread Handler. Message 0 installs a new BlogAdapter
 * over the parsed list, and every message dismisses the dialog, so a failed load leaves the
 * previous list in place. When offline, only a network alert is shown.
 */
package com.cydalix.blog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.cydalix.BaseActivity;
import com.cydalix.HttpRequest;
import com.cydalix.R;
import com.cydalix.Utils;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ParseDataBlog extends BaseActivity{
	private BlogHandler blogHandler; 
	private ListView lvBlogList; 
	private ProgressDialog pd;
	private Button btnRefresh;
	private ArrayList<BlogItem> blogItemList;
	private BlogAdapter adapter;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View customView = inflater.inflate(R.layout.blog, null);
		llInflate.addView(customView);
		setButtonImages(R.id.btnBlogForBaseLayout);

		lvBlogList = (ListView)customView.findViewById(R.id.lvItemListForBlog); 

		btnRefresh = (Button)customView.findViewById(R.id.btnRefreshForBlog);
		btnRefresh.setOnClickListener(this);

		blogHandler = new BlogHandler();

		// The dialog cannot be cancelled, so it stays up until the Handler dismisses it after the
		// worker finishes.
		if(Utils.isOnline(ParseDataBlog.this)){
			pd= ProgressDialog.show(ParseDataBlog.this, "", "Loading Data....", true, false);
			new Thread( new Runnable() {
				@Override
				public void run() {
					parseData("http://www.feed-site.example/testxml_48");
				}
			}).start();
		}else {
			Utils.showNetworkAlert(ParseDataBlog.this);
		}
	}

	private Handler mHandler = new Handler()
	{
		// Runs on the main thread, which touching lvBlogList requires; the -1 sent on failure
		// skips the adapter step.
		public void handleMessage(Message msg) {
			if(msg.what==0)
			{ 
				adapter = new BlogAdapter(ParseDataBlog.this,blogItemList );
				lvBlogList.setAdapter(adapter); 
			}

			if(pd!=null){
				pd.dismiss();
			}
		}
	};

	/**
	 * Runs off the main thread and reports back only through mHandler.
	 */
	private void parseData(String urlStr) {
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser(); 
			XMLReader xr = sp.getXMLReader(); 
			try {
				// Turning off external entities stops the feed from making the parser fetch or
				// read other resources.
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				// Parser does not support these features; it resolves no external entities then
			}
			xr.setContentHandler(blogHandler);

			HttpRequest httpRequest = new HttpRequest();
			String response = httpRequest.sendGet(urlStr);

			InputSource inputSource = new InputSource();
			inputSource.setEncoding("UTF-8");
			inputSource.setCharacterStream(new StringReader(response));
			xr.parse(inputSource); 
			// Read only after parse returns, so the list is complete when message 0 is sent.
			blogItemList = blogHandler.getBlogItems(); 
			mHandler.sendEmptyMessage(0);
		} catch (Exception e) {
			// Any network or parse error ends up here, and blogItemList keeps its previous value.
			e.printStackTrace();
			mHandler.sendEmptyMessage(-1);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog from outliving the activity while a download is still
		// running.
		if(pd!=null){
			pd.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnRefreshForBlog:
			if(Utils.isOnline(ParseDataBlog.this)){
				pd= ProgressDialog.show(ParseDataBlog.this, "", "Loading Data....", true, false);
				new Thread( new Runnable() {
					@Override
					public void run() {
						parseData("http://www.feed-site.example/testxml_48");
					}
				}).start();
			}else {
				Utils.showNetworkAlert(ParseDataBlog.this);
			}
			break;

		default:
			break;
		}
	}
}
