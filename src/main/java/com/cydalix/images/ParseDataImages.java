/*
 * Downloads an XML image feed, parses it with ImagesHandler and lists the items through
 * ImagesAdapter. Loading runs on a background thread started from onCreate or from the refresh
 * button. The outcome comes back through mHandler as message 0 for success or -1 for failure;
 * there the list is set and the progress dialog dismissed. The screen's content is inflated into
 * the base activity's llInflate container.
 */
package com.cydalix.images;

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

public class ParseDataImages extends BaseActivity {

	// views
	private Button btnBack, btnRefresh;
	private ListView lvImagesList;
	private ProgressDialog pd;
	// values
	private ArrayList<ImagesItem> imagesItems;
	// Adapter
	private ImagesAdapter adapter;
	// xml parsing
	private ImagesHandler imagesHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// inflate layout
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View customView = layoutInflater.inflate(R.layout.images, null);
		// add layout to base layout
		llInflate.addView(customView);
		setButtonImages(R.id.btnMoreForBaseLayout);
		// initialize views
		lvImagesList = (ListView) findViewById(R.id.lvItemListForImages);
		btnRefresh = (Button) customView.findViewById(R.id.btnRefreshForImages);
		btnBack = (Button) customView.findViewById(R.id.btnBackForImages);
		// set click listener
		btnRefresh.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		// One handler serves every load; its startDocument resets the item list, so a refresh
		// replaces the items instead of adding to them.
		imagesHandler = new ImagesHandler();
		// get data from web
		if (Utils.isOnline(this)) {
			// if there is network show progess dailog
			pd = ProgressDialog.show(this, "", "Loading data....", true, false);
			new Thread(new Runnable() {

				@Override
				public void run() {
					parseImagesData("http://www.newsportal.example/testxml_image");
				}
			}).start();

		} else {
			// if there is no network show network alert
			Utils.showNetworkAlert(this);
		}
	}

	private void parseImagesData(String urlStr) {
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			xr.setContentHandler(imagesHandler);
			// never resolve external entities of the downloaded xml
			xr.setEntityResolver(new EntityResolver() {

				@Override
				public InputSource resolveEntity(String publicId,
						String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			HttpRequest httpRequest = new HttpRequest();
			String response = httpRequest.sendGet(urlStr);
			InputSource inputSource = new InputSource();
			inputSource.setEncoding("UTF-8");
			inputSource.setCharacterStream(new StringReader(response));
			xr.parse(inputSource);
			// imagesItems is written on the worker thread and read in handleMessage after this
			// message is sent.
			imagesItems = imagesHandler.getItems();
			mHandler.sendEmptyMessage(0);
		} catch (Exception e) {
			e.printStackTrace();
			// A failure in either the request or the parse sends -1, so the dialog still closes.
			mHandler.sendEmptyMessage(-1);
		}

	}

	/**
	 * Created on the main thread during construction, so handleMessage runs there and may touch
	 * views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only success replaces the adapter; on -1 the previous list stays.
			if (msg.what == 0) {
				adapter = new ImagesAdapter(ParseDataImages.this, imagesItems);
				lvImagesList.setAdapter(adapter);

			}
			if (pd != null) {
				pd.dismiss();
			}
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (pd != null) {
			pd.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// The base activity handles each click first; then this screen's own buttons are checked.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnRefreshForImages:
			if (Utils.isOnline(this)) {
				pd = ProgressDialog.show(this, "", "Loading data....", true,
						false);
				new Thread(new Runnable() {

					@Override
					public void run() {
						parseImagesData("http://www.newsportal.example/testxml_image");
					}
				}).start();
			} else {
				Utils.showNetworkAlert(this);
			}
			break;
		case R.id.btnBackForImages:
			finish();
			break;

		default:
			break;
		}
	}

}
