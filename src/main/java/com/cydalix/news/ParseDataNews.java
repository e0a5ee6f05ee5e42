/*
 * Downloads the news feed on a background thread, parses it with NewsHandler and shows the items
 * in a ListView through a NewsAdapter. A load starts in onCreate and again on each refresh click,
 * but only when Utils.isOnline reports a connection; otherwise a network alert is shown. A
 * blocking progress dialog covers each load. The result comes back to the UI thread as a Handler
 * message: 0 for success, -1 for any failure.
 */
package com.cydalix.news;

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

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ParseDataNews extends BaseActivity {
	private ListView lvNewsList;
	private ArrayList<NewsItem> newsItemList;
	private NewsAdapter adapter;
	private NewsHandler newsHandler;
	private Button btnRefresh;
	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View customView = inflater.inflate(R.layout.news, null);
		llInflate.addView(customView);
		setButtonImages(R.id.btnNewsForBaseLayout);
		lvNewsList = (ListView) customView
				.findViewById(R.id.lvItemListForNews);
		btnRefresh = (Button) customView.findViewById(R.id.btnRefreshForNews);
		btnRefresh.setOnClickListener(this);
		newsHandler = new NewsHandler();
		if (Utils.isOnline(this)) {
			pd = ProgressDialog.show(this, "", "Loading Data....", true, false);
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					parseData("http://www.feeds.example/testxml_28");
				}
			});
			thread.start();
		} else {
			Utils.showNetworkAlert(this);
		}
	}

	/**
	 * Runs off the UI thread. It touches no views and reports only through mHandler, because list
	 * and dialog changes must happen on the UI thread.
	 */
	private void parseData(String urlStr) {
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			xr.setContentHandler(newsHandler);
			// Never resolve external entities from the downloaded feed
			xr.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});

			HttpRequest httpRequest = new HttpRequest();

			String response = httpRequest
					.sendGet(urlStr);

			// The response is parsed through a character stream, so the text is already decoded
			// and the UTF-8 encoding hint does not change how it is read.
			InputSource inputSource = new InputSource();
			inputSource.setEncoding("UTF-8");
			inputSource.setCharacterStream(new StringReader(response
					.toString()));
			xr.parse(inputSource);
			// Read only after parse returns, so the list is complete. startDocument gives each
			// parse its own list.
			newsItemList = newsHandler.getItems();
			mHandler.sendEmptyMessage(0);
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(-1);
		}
	}
	/**
	 * Created on the UI thread, so handleMessage runs there. Only message 0 rebuilds the adapter
	 * from newsItemList. For -1, the list already shown stays and only the dialog closes.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				adapter = new NewsAdapter(ParseDataNews.this, newsItemList);
				lvNewsList.setAdapter(adapter);
			}
			if (pd != null) {
				pd.dismiss();
			}
		}
	};
	
	/**
	 * Dismissing here keeps the dialog from outliving the activity if it is destroyed while a load
	 * is still running.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (pd != null) {
			pd.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnRefreshForNews:
			if (Utils.isOnline(this)) {
				pd = ProgressDialog.show(this, "", "Loading Data....", true,
						false);
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						parseData("http://www.feeds.example/testxml_28");
					}
				});
				thread.start();
			} else {
				Utils.showNetworkAlert(this);
			}
			break;
		default:
			break;
		}
	}
}
