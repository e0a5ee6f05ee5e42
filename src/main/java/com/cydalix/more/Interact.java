/*
 * Collects an email, subject and message from a form placed inside the shared base layout, and
 * sends them to a server as query parameters of an HTTP GET request. The request runs on a
 * background thread. Its outcome comes back through mHandler, which closes the progress dialog and
 * shows either the server's reply or a generic failure toast. A listener on the message field
 * keeps a counter showing 150 minus the current message length.
 */
package com.cydalix.more;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cydalix.BaseActivity;
import com.cydalix.HttpRequest;
import com.cydalix.R;
import com.cydalix.Utils;

import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.client.ClientProtocolException;

public class Interact extends BaseActivity {
	private TextView tvCharactersLeft;
	private Button btnBack, btnSubmit;
	private ProgressDialog pd;
	private EditText etEmail, etMessage, etSubject;

	/**
	 * Runs on the thread that created the activity, so the worker thread hands results here
	 * instead of touching views itself. A what of 0 carries the server response in obj; any other
	 * what (the worker sends -1) means failure.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Guards against pd never having been assigned.
			if (pd != null) {
				pd.dismiss();
			}
			if (msg.what == 0) {

				// The response is trimmed so surrounding whitespace from the server does not reach
				// the toast.
				Toast.makeText(Interact.this, msg.obj.toString().trim(),
						Toast.LENGTH_LONG).show();

			} else {
				Toast.makeText(Interact.this, "Your message could not be sent. Please try again.",
						Toast.LENGTH_LONG).show();
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The view is inflated without a parent and then appended to llInflate from BaseActivity,
		// the same pattern the other screens use.
		View v = inflater.inflate(R.layout.interact, null);
		llInflate.addView(v);
		setButtonImages(R.id.btnMoreForBaseLayout);

		etEmail = (EditText) v.findViewById(R.id.etEmailForInteract);
		etMessage = (EditText) v.findViewById(R.id.etMessageForInteract);
		etSubject = (EditText) v.findViewById(R.id.etSubjectForInteract);
		tvCharactersLeft = (TextView) v
				.findViewById(R.id.tvCharactersLeftForInteract);
		btnBack = (Button) v.findViewById(R.id.btnBackForInteract);
		btnSubmit = (Button) v.findViewById(R.id.btnSumbitForInteract);
		btnBack.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		etMessage.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Recomputed from the whole text after every edit. For example, 12 characters
				// shows 138. This code only displays the count and does not enforce the limit.
				tvCharactersLeft.setText(String.valueOf(150 - etMessage
						.getText().toString().length()));
			}
		});
	}

	@Override
	public void onClick(View v) {
		// BaseActivity gets the click first, so its shared buttons keep working on this screen.
		super.onClick(v);
		switch (v.getId()) {

		case R.id.btnBackForInteract:
			finish();
			break;

		case R.id.btnSumbitForInteract:
			try {
				// Order matters here: network check, then validation, then the dialog. The dialog
				// is shown only when a worker thread will actually start, so the handler always
				// has a dialog to close.
				if (Utils.isOnline(Interact.this)) {
					if (checkValidations()) {

						// The dialog is indeterminate and not cancelable, so it stays up until
						// mHandler dismisses it.
						pd = ProgressDialog.show(this, "", "Loading Data....",
								true, false);
						Thread sendMessageThread = new Thread(
								new Runnable() {
									@Override
									public void run() {
										try {
											// Values are trimmed the same way checkValidations
											// tested them.
											String sMessage = sendMessage(
													etEmail.getText()
															.toString().trim(),
													etSubject.getText()
															.toString().trim(),
													etMessage.getText()
															.toString().trim());
											Message msg = new Message();
											msg.what = 0;
											msg.obj = sMessage;
											mHandler.sendMessage(msg);
										} catch (ClientProtocolException e) {
											e.printStackTrace();
											// Every failure type maps to -1, so the user sees the
											// same message whatever the cause.
											mHandler.sendEmptyMessage(-1);
										} catch (IOException e) {
											e.printStackTrace();
											mHandler.sendEmptyMessage(-1);
										} catch (Exception e) {
											e.printStackTrace();
											mHandler.sendEmptyMessage(-1);
										}
									}
								});
						sendMessageThread.start();
					}
				} else {
					Utils.showNetworkAlert(Interact.this);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Tests email, subject and message in that order and toasts only the first empty one.
	 * Whitespace-only input counts as empty because of trim. Returns true only when all three have
	 * text; the email format is not checked.
	 */
	private boolean checkValidations() {
		boolean valid = false;
		if (etEmail.getText().toString().trim().equalsIgnoreCase("")) {
			Toast.makeText(this, "Please enter the email id", Toast.LENGTH_LONG)
					.show();
		} else if (etSubject.getText().toString().trim()
				.equalsIgnoreCase("")) {
			Toast.makeText(this, "Please enter subject", Toast.LENGTH_LONG)
					.show();
		} else if (etMessage.getText().toString().trim()
				.equalsIgnoreCase("")) {
			Toast.makeText(this, "Please enter message", Toast.LENGTH_LONG)
					.show();
		} else {
			valid = true;
		}
		return valid;
	}

	private String sendMessage(String email, String subject, String message)
			throws ClientProtocolException, IOException, Exception {
		try {
			HttpRequest request = new HttpRequest();
			// Each value is URL-encoded so user text cannot break the query string. For example,
			// "a & b" becomes "a+%26+b".
			String parsedSubject = URLEncoder.encode(subject);
			String parsedMessage = URLEncoder.encode(message);
			String URL = "http://www.portal.example/iphoneipad.php"
					+ "?subject="
					+ parsedSubject
					+ "&email="
					+ URLEncoder.encode(email.toString().trim())
					+ "&comments="
					+ parsedMessage;
					
			System.out.println("URL :: " + URL);
			String response = request.sendGet(URL);
			System.out.println("Response :: " + response);
			return response;
		} catch (Exception e) {
			e.printStackTrace();
			// The exception is rethrown so the worker's catch sends -1 to mHandler.
			throw e;
		}
	}

}
