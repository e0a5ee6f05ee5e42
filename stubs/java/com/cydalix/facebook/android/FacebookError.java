// Stand-in for Facebook's Android SDK (a sign-in service that can't be had here): see README.
package com.cydalix.facebook.android;

/** An error answered by Facebook. */
public class FacebookError extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public FacebookError(String message) {
		super(message);
	}
}
