/*
 * Shows a list of speeches fetched as XML over HTTP. onCreate and the refresh button both start
 * the same work. If the device is online, they show a blocking progress dialog and run parseData
 * on a new thread, which streams the response through the shared SpeechesHandler. The thread then
 * posts a result code to mHandler, which, on the UI thread, binds a new SpeechesAdapter to the
 * list and dismisses the dialog.
 */
package com.cydalix.speeches;

import android.app.Activity;
import android.app.ProgressDialog;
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

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * It loads speeches items from xml url and set up adatper on xml.
 */
public class ParseDataSpeeches extends BaseActivity
{
	private Button btnRefresh;
	private ListView lvSpeechesList;
	/**
	 * Reused for every load; each parse starts a fresh item list inside it, so a list already
	 * bound to an adapter is not changed by a later refresh.
	 */
	private SpeechesHandler speechesHandler;
	/**
	 * Written by the worker thread just before it posts code 0, then read by mHandler when it
	 * binds the adapter.
	 */
	private ArrayList<SpeechesItem> speechesItems;
	private SpeechesAdapter adapter;
	private ProgressDialog pd;
	// what == 0: data parsed successfully, any other value: loading failed
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// The Handler is built with the activity on the UI thread, so this runs there; on
			// failure the list keeps whatever adapter it had, and the dialog is dismissed either
			// way.
			if (msg.what==0)
			{
				adapter = new SpeechesAdapter(ParseDataSpeeches.this, speechesItems);
				lvSpeechesList.setAdapter(adapter);
			}
			if(pd!=null)
			{
				pd.dismiss();
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater)getSystemService(Activity.LAYOUT_INFLATER_SERVICE); 
		View customView = inflater.inflate(R.layout.speeches, null);
		llInflate.addView(customView);
		setButtonImages(R.id.btnSpeechesForBaseLayout);
		lvSpeechesList = (ListView) customView.findViewById(R.id.lvItemListForSpeeches);
		btnRefresh = (Button) customView.findViewById(R.id.btnRefreshForSpeeches);
		btnRefresh.setOnClickListener(this);
		speechesHandler = new SpeechesHandler();
		if (Utils.isOnline(this))
		{	
			// Indeterminate and not cancelable, so it stays until mHandler or onDestroy dismisses
			// it.
			pd = ProgressDialog.show( this , "", "Loading Data....",true,false);
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						parseData("http://www.speeches.example/testxml_video");
						// Reached only if parseData returned without throwing, so code 0 always
						// follows a complete parse.
						speechesItems = speechesHandler.getItemList();
						mHandler.sendEmptyMessage(0);
					}
					catch (ParserConfigurationException e)
					{
						e.printStackTrace();
						// Any value other than 0 tells mHandler to skip binding and only close the
						// dialog.
						mHandler.sendEmptyMessage(-1);
					}
					catch (SAXException e)
					{
						e.printStackTrace();
						mHandler.sendEmptyMessage(-1);
					}
					catch (IOException e)
					{
						e.printStackTrace();
						mHandler.sendEmptyMessage(-1);
					}
				}
			}).start();
		}
		else
		{
			// No thread is started and no dialog is shown, so the list keeps its current contents.
			Utils.showNetworkAlert(this);
		}
	}
	
	/**
	 * the method parse data from xml url using sax parser
	 * @param url the address of the xml feed
	 * @throws ParserConfigurationException parser configuration exception
	 * @throws SAXException SimpleApi for Xml Exception
	 * @throws IOException Write and read exception
	 */
	private void parseData(String url) throws ParserConfigurationException,
			SAXException, IOException 
	{
		SAXParserFactory spf = SAXParserFactory.newInstance(); 
		SAXParser sp = spf.newSAXParser(); 
		XMLReader xr = sp.getXMLReader(); 
		// External general and parameter entities are turned off before parsing, so entity
		// declarations in the response are not fetched from elsewhere.
		xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
		xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// Callbacks fill speechesHandler during xr.parse, so getItemList must be called only after
		// this method returns.
		xr.setContentHandler(speechesHandler);
		HttpRequest httpRequest = new HttpRequest();
		// The whole response is read into memory first; parsing starts only after sendGet returns.
		String response = httpRequest.sendGet(url); 
		InputSource inputSource = new InputSource(); 
		inputSource.setEncoding("UTF-8"); 
		inputSource.setCharacterStream(new StringReader(response)); 				
		xr.parse(inputSource); 
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Dismissed so that a dialog left open by an unfinished load does not outlive the
		// activity.
		if(pd!=null)
		{
			pd.dismiss();
		}
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		// Repeats the onCreate load with the same URL and handler; the new item list replaces the
		// old one only when the parse succeeds.
		case R.id.btnRefreshForSpeeches:
			if (Utils.isOnline(this))
			{	
				pd = ProgressDialog.show( this , "", "Loading Data....",true,false);
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							parseData("http://www.speeches.example/testxml_video");
							speechesItems = speechesHandler.getItemList();
							mHandler.sendEmptyMessage(0);
						}
						catch (ParserConfigurationException e)
						{
							e.printStackTrace();
							mHandler.sendEmptyMessage(-1);
						}
						catch (SAXException e)
						{
							e.printStackTrace();
							mHandler.sendEmptyMessage(-1);
						}
						catch (IOException e)
						{
							e.printStackTrace();
							mHandler.sendEmptyMessage(-1);
						}
					}
				}).start();
			}
			else
			{
				Utils.showNetworkAlert(this);
			}
			break;

		default:
			break;
		}
	}
}
