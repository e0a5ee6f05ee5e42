/*
 * Downloads an XML book list on a background thread, both at creation and on each refresh tap. The
 * list is parsed with SAX into a BooksHandler and shown through a BooksAdapter. The worker stores
 * the parsed items in booksItemList before signalling mHandler, which binds a new adapter on the
 * UI thread. A failure only closes the dialog, so whatever list was shown before stays on screen.
 */
package com.cydalix.more;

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

public class ParseDataBooks extends BaseActivity {
	private ListView lvBooksList;
	private Button btnRefresh, btnBack;
	private ArrayList<BooksItem> booksItemList;
	private BooksAdapter adapter;
	private BooksHandler booksHandler;
	private ProgressDialog pd;

	/**
	 * A what of 0 means booksItemList was just replaced, so a fresh adapter is built rather than
	 * updating the old one. The dialog is dismissed on success and failure alike.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				adapter = new BooksAdapter(ParseDataBooks.this, booksItemList);
				lvBooksList.setAdapter(adapter);
			}

			if (pd != null) {
				pd.dismiss();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.books, null);
		llInflate.addView(v);
		setButtonImages(R.id.btnMoreForBaseLayout);
		lvBooksList = (ListView) v.findViewById(R.id.lvItemListForBooks);
		btnRefresh = (Button) v.findViewById(R.id.btnRefreshForBooks);
		btnBack = (Button) v.findViewById(R.id.btnBackForBooks);
		btnRefresh.setOnClickListener(this);
		btnBack.setOnClickListener(this);

		// parseBooksData creates its own BooksHandler on every run, so this instance is replaced
		// before its items are ever read.
		booksHandler = new BooksHandler();

		if (Utils.isOnline(ParseDataBooks.this)) {
			pd = ProgressDialog.show(this, "", "Loading Data....", true, false);
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					parseBooksData("http://www.portal.example/testxml_75/");
				}
			});
			thread.start();
		} else {
			Utils.showNetworkAlert(ParseDataBooks.this);
		}
	}

	/**
	 * Runs on a worker thread because sendGet blocks on the network. It reports only through
	 * mHandler, with 0 for success and -1 for failure.
	 */
	private void parseBooksData(String url) {
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			try {
				// Turning off external general and parameter entities keeps the parser from
				// pulling in outside resources named in the downloaded XML.
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				// parser does not support these features; parse as before
			}
			booksHandler = new BooksHandler();
			xr.setContentHandler(booksHandler);
			HttpRequest request = new HttpRequest();
			String xml = request.sendGet(url);
			InputSource inputSource = new InputSource();
			inputSource.setEncoding("UTF-8");
			// The response is already a Java string, so it is parsed from a character stream
			// rather than from bytes.
			inputSource.setCharacterStream(new StringReader(xml));
			xr.parse(inputSource);
			// The list is assigned before the message is sent, so the handler always binds the
			// list from this run.
			booksItemList = booksHandler.getItems();
			mHandler.sendEmptyMessage(0);
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(-1);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes a dialog that is still showing if the activity is destroyed during a load.
		if (pd != null) {
			pd.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnBackForBooks:
			finish();
			break;
		// Repeats the onCreate load. Each tap starts a new thread and replaces pd with a new
		// dialog.
		case R.id.btnRefreshForBooks:
			if (Utils.isOnline(ParseDataBooks.this)) {
			pd = ProgressDialog.show(this, "", "Loading Data....", true, false);
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					parseBooksData("http://www.portal.example/testxml_75/");
				}
			});
			thread.start();
			} else {
				Utils.showNetworkAlert(ParseDataBooks.this);
			}
			break;

		}
	}

}
