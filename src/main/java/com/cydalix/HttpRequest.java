/*
 * Fetches a URL with a fresh Apache HTTP client on each call and returns the response body as a
 * string.
 */
package com.cydalix;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Blocking GET, so callers run it off the main thread.
 */
public class HttpRequest {

	public String sendGet(String url) throws ClientProtocolException, IOException {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		ResponseHandler<String> responseHandler = new BasicResponseHandler();
		// BasicResponseHandler throws an HttpResponseException for any status of 300 or above, so
		// only successful bodies are returned.
		return httpClient.execute(new HttpGet(url), responseHandler);
	}
}
