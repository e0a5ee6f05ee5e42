/*
 * Lists media items fetched from a remote XML feed. When the device is online, onCreate and the
 * refresh button both show a modal progress dialog and start a thread. That thread downloads the
 * feed, parses it with the shared MediaHandler and posts a message to mHandler. On success (what
 * 0), mHandler builds a new MediaAdapter from the parsed list, and it dismisses the dialog in
 * every case. When offline, only a network alert is shown.
 */
package com.cydalix.media;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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

public class ParseDataMedia extends BaseActivity {
	private MediaHandler mediaHandler;
	private ArrayList<MediaItems> mediaItemsList;
	private ProgressDialog pd;
	private ListView lvMediaList;
	private MediaAdapter adapter;
	private Button btnRefresh;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View customView = inflater.inflate(R.layout.media, null);
		llInflate.addView(customView);
		setButtonImages(R.id.btnMediaForBaseLayout);
		lvMediaList = (ListView) customView.findViewById(R.id.lvItemListForMedia);
		btnRefresh = (Button) customView.findViewById(R.id.btnRefreshForMedia);
		btnRefresh.setOnClickListener(this);
		mediaHandler = new MediaHandler();
		if(Utils.isOnline(ParseDataMedia.this))
        {
			// Indeterminate and not cancelable, so it stays until mHandler or onDestroy dismisses
			// it.
			pd = ProgressDialog.show(ParseDataMedia.this, "", "Lodaing Data....", true, false);
			new Thread(new Runnable() {
			
			@Override
			public void run() {
				parseMediaData("http://media.example/testxml_80");
			}
		}).start();
		}else{
			Utils.showNetworkAlert(ParseDataMedia.this);
		}
		
	}
	/**
	 * Created on the main thread during construction, so its messages run there and may touch the
	 * ListView; the worker thread never touches views itself.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// 0 means a parsed list is ready. Any other value, sent as -1 from the catch block,
			// only dismisses the dialog and leaves the current list on screen.
			if(msg.what == 0){
				adapter = new MediaAdapter(ParseDataMedia.this, mediaItemsList);
				lvMediaList.setAdapter(adapter);
			}
		
			if(pd != null)
				pd.dismiss();
		};
	};

	private void parseMediaData(String urlStr){
		try{
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// External entities resolve to empty content instead of being fetched
			xr.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			// The same handler is reused on refresh; startDocument gives each parse a new list, so
			// an adapter already showing an older list is left unchanged.
			xr.setContentHandler(mediaHandler);
			HttpRequest httpRequest = new HttpRequest();
			String response = httpRequest.sendGet(urlStr);
			InputSource inputSource = new InputSource();
			// When a character stream is set, SAX reads already-decoded characters, so this
			// encoding does not change how the string is read.
			inputSource.setEncoding("UTF-8");
			inputSource.setCharacterStream(new StringReader(response));
			xr.parse(inputSource);
			// Assigned before the message is sent, so the main thread sees the list when it
			// handles message 0.
			mediaItemsList = mediaHandler.getItems();
			mHandler.sendEmptyMessage(0);
		}catch(Exception e){
			e.printStackTrace();
			// Any failure in building the parser, fetching the feed or parsing it ends here.
			mHandler.sendEmptyMessage(-1);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed here so an activity closed mid-load does not leak the dialog window.
		if (pd != null) {
			pd.dismiss();
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch(view.getId()){
			case R.id.btnRefreshForMedia:
				if(Utils.isOnline(ParseDataMedia.this))
		        {
					pd = ProgressDialog.show(ParseDataMedia.this, "", "Lodaing Data....", true, false);
					new Thread(new Runnable() {
					
					@Override
					public void run() {
						parseMediaData("http://media.example/testxml_80/");
					}
				}).start();
		        }else{
			Utils.showNetworkAlert(ParseDataMedia.this);
		}
		}
	}

}
