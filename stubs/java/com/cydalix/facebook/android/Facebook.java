// Stand-in for Facebook's Android SDK (a sign-in service that can't be had here): see README.
// Sign-in and dialogs complete at once; graph requests are real HTTP requests.
package com.cydalix.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

public class Facebook {
	private static final String GRAPH_URL = "https://graph.facebook.com/";
	private final String appId;
	private String accessToken;

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	public Facebook(String appId) {
		this.appId = appId;
	}

	/** Signs in at once: keeps a new access token and hands it to the listener. */
	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		accessToken = appId + "-" + UUID.randomUUID();
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		listener.onComplete(values);
	}

	public String getAccessToken() {
		return accessToken;
	}

	/** Completes the dialog at once with its parameters. */
	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		listener.onComplete(new Bundle(parameters));
	}

	public String request(String graphPath) throws MalformedURLException, IOException {
		return request(graphPath, new Bundle(), "GET");
	}

	/** Sends the parameters and the access token to graph.facebook.com and returns the body. */
	public String request(String graphPath, Bundle parameters, String httpMethod)
			throws MalformedURLException, IOException {
		StringBuilder query = new StringBuilder();
		Bundle params = new Bundle(parameters);
		if (accessToken != null) {
			params.putString("access_token", accessToken);
		}
		for (String key : params.keySet()) {
			if (query.length() > 0) {
				query.append('&');
			}
			query.append(URLEncoder.encode(key, "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
		}
		boolean post = "POST".equalsIgnoreCase(httpMethod);
		URL url = new URL(GRAPH_URL + graphPath + (post ? "" : "?" + query));
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setRequestMethod(post ? "POST" : "GET");
		if (post) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(query.toString().getBytes("UTF-8"));
			out.close();
		}
		InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream()
				: connection.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int n;
		while ((n = in.read(buffer)) != -1) {
			body.write(buffer, 0, n);
		}
		in.close();
		return body.toString("UTF-8");
	}

	/** Forgets the access token. */
	public String logout(Context context) throws MalformedURLException, IOException {
		// This stub only drops the token and returns "true" without any request. The SDK's logout
		// also clears the session cookies and asks the server to expire the session, returning its
		// reply.
		accessToken = null;
		return "true";
	}
}
