/*
 * onCreate reads the book link and title from the intent, prepares the storage folder and a
 * connection, and starts a worker thread that downloads only when no matching copy exists. The
 * worker reports to mHandler, which checks the saved file against the content length and then
 * either opens it through showBook or downloads again. downloadFile and mHandler share
 * urlConnection, pd, screenLock and downloadedSize, so the handler compares against whichever
 * connection downloadFile last opened. isInsidePath guards every file check and the download
 * target.
 */
package com.cydalix.more;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cydalix.BaseActivity;
import com.cydalix.R;
import com.cydalix.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.NumberFormat;

/**
 * Downloads a book's PDF into the CydaLix folder on external storage and opens it in an
 * external viewer. If a saved copy matches the server's content length, it opens that copy without
 * downloading.
 */
public class BooksDetails extends BaseActivity {
	private HttpURLConnection urlConnection;
	private TextView tvTitle;
	private ProgressDialog pd;
	/**
	 * Bytes written so far in the current download, read by the progress runnables posted to the
	 * main thread.
	 */
	private int downloadedSize;
	private Handler handlerDownload;
	private Button btnBooks;
	private String bookTitle = "";
	private String bookLink = "";
	private String path = "";
	/**
	 * Taken by downloadFile and released and cleared by mHandler.
	 */
	private PowerManager.WakeLock screenLock;


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View customView = li.inflate(R.layout.booksdetails, null);
		llInflate.addView(customView);
		setButtonImages(R.id.btnMoreForBaseLayout);
		tvTitle = (TextView) customView.findViewById(R.id.tvTitleForBooksDetails);
		btnBooks = (Button) customView.findViewById(R.id.btnBooksForBooksDetails);
		btnBooks.setOnClickListener(this);
		handlerDownload = new Handler();
		// Books are saved under a CydaLix folder at the root of external storage, created here if
		// absent so the later FileOutputStream has a parent directory.
		path = Environment.getExternalStorageDirectory().toString().trim() + File.separator+"CydaLix";
		File f = new File(path);
		if(!f.exists()){
			f.mkdirs();
		}
		if (getIntent().hasExtra("bookLink")) {
			bookLink = getIntent().getStringExtra("bookLink");
			bookTitle = getIntent().getStringExtra("bookTitle");
			tvTitle.setText(bookTitle);
			final File file = new File(path, bookTitle+".pdf");
			try {
				// Spaces in the link are replaced with %20 before the URL is built; other
				// characters pass as given. openConnection does not connect yet; the content
				// length is read later in the worker thread.
				URL url = new URL(bookLink.replaceAll(" ", "%20"));
				urlConnection = (HttpURLConnection) url.openConnection();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(Utils.isOnline(BooksDetails.this)){
				pd = ProgressDialog.show(BooksDetails.this, "", "Downloading....",
						true, false);
				// The content length fetch and the download run off the main thread. It sends 0 to
				// mHandler on success and -1 on IOException.
				new Thread(new Runnable() {

					@Override
					public void run() {

						try {
							// If the file is inside the folder, exists, and its length equals the
							// server's content length, the download is skipped. For example, a
							// 2048000-byte file with content length 2048000 is reused, while a
							// missing file or a content length of -1 leads to a download.
							if(!(isInsidePath(file) && file.exists() && urlConnection.getContentLength()==file.length())){
								downloadFile(bookLink, bookTitle+".pdf");
							}

							mHandler.sendEmptyMessage(0);

						} catch (IOException e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(-1);
						}
					}
				}).start();
			}else {
				Utils.showNetworkAlert(BooksDetails.this);
			}
		}
	}
/**
 * Runs on the main thread. It closes the progress dialog and releases the wake lock that
 * downloadFile took, if any. On 0 it checks the file again. It opens the file if the size matches
 * or the server gave no content length, or starts another download if the device is online.
 */
private Handler mHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			if (pd != null) {
				pd.dismiss();
			}
			if(screenLock != null){
				screenLock.release();
		    	screenLock = null;
			}
			if(msg.what == 0){
				File fTemp = new File(path+File.separator, bookTitle+".pdf");
				// Unlike the check in onCreate, a content length of -1 counts as a match here, so
				// a file downloaded without a known size still opens.
				if(isInsidePath(fTemp) && fTemp.exists() && (urlConnection.getContentLength()==-1 || urlConnection.getContentLength()==fTemp.length())){
					showBook(path+File.separator+bookTitle+".pdf");
				}else if(Utils.isOnline(BooksDetails.this)){
					pd = ProgressDialog.show(BooksDetails.this, "", "Downloading....",
							true, false);
					new Thread(new Runnable() {

						@Override
						public void run() {

							try {
								downloadFile(bookLink, bookTitle+".pdf");

								mHandler.sendEmptyMessage(0);

							} catch (IOException e) {
								e.printStackTrace();
								mHandler.sendEmptyMessage(-1);
							}
						}
					}).start();
				}else {
					Utils.showNetworkAlert(BooksDetails.this);
				}
			}
		};
	};
/**
 * Asks another app to show the PDF through a file Uri and closes this activity once the viewer
 * starts. If no app handles application/pdf, a dialog offers a PDF reader's store page, and either
 * answer finishes this activity.
 */
private void showBook(String strPath) {
		File file = new File(strPath);
		Uri path = Uri.fromFile(file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(path, "application/pdf");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		try {
			startActivity(intent);
			finish();
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			AlertDialog.Builder dialog = new AlertDialog.Builder( BooksDetails.this);
			dialog.setTitle("Alert");
			dialog.setMessage("No Application Available to View PDF. Please download an application from the market and try again later. Do you wish to download the application now?");
			dialog.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Uri uri = Uri.parse("market://details?id="+"com.adobe.reader");
							Intent intent_market = new Intent(Intent.ACTION_VIEW,uri);
							startActivity(intent_market);
							finish();
						}
					});
			dialog.setNegativeButton("No",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					});
			dialog.show();
		}
	}
/**
 * True only when the file's canonical path lies under the books folder. Canonical paths resolve
 * "..", and the trailing separator stops a sibling folder such as "CydaLix2" from matching.
 * An IOException counts as outside.
 */
private boolean isInsidePath(File file) {
		try {
			String base = new File(path).getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
private void downloadFile(String link, String file) throws IOException {
		// The name is checked before the wake lock is taken, so a rejected name, such as a title
		// containing "../", throws with no lock to release.
		if (!isInsidePath(new File(path, file))) {
			throw new IOException("Invalid file name: " + file);
		}
		PowerManager	pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
	      // A partial wake lock keeps the CPU running during the download; mHandler releases it
	      // when the worker reports back.
	      screenLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ScreenLock"); 
	      screenLock.acquire();
		URL url = new URL(link.replaceAll(" ", "%20"));
		urlConnection = (HttpURLConnection) url.openConnection();
		final NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(2);
		urlConnection.setRequestMethod("GET");
		urlConnection.setDoOutput(false);
		
		urlConnection.connect();

		File myDir=new  File(path);

		File bookFile= new File(myDir, file);

		FileOutputStream fileOutput = new FileOutputStream(bookFile);

		InputStream inputStream = urlConnection.getInputStream();

		downloadedSize = 0;
		
		byte[] buffer = new byte[1024];
		int bufferLength = 0; // used to store a temporary size of the buffer

		// Data is copied in chunks of up to 1024 bytes, and each chunk posts a progress update to
		// the main thread, where pd shows downloaded / total megabytes with at most two decimals.
		// For example, 1572864 of 3145728 bytes shows "1.5 / 3 mb.." in an English locale.
		while ((bufferLength = inputStream.read(buffer)) > 0) {
			fileOutput.write(buffer, 0, bufferLength);
			downloadedSize += bufferLength;
			handlerDownload.post(new Runnable() {
				
				@Override
				public void run() {
					pd.setMessage(String.valueOf(nf.format((double) downloadedSize
						/ (1024 * 1024)))
				+ " / "
				+ String.valueOf(nf
						.format((double) urlConnection
								.getContentLength()
								/ (1024 * 1024))) + " mb..");
				}
			});
			}
		fileOutput.close();
		inputStream.close();

		
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnBooksForBooksDetails:
			finish();
			break;

		default:
			break;
		}
	}
}
