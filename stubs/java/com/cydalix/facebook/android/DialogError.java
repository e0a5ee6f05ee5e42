// Stand-in for Facebook's Android SDK (a sign-in service that can't be had here): see README.
package com.cydalix.facebook.android;

/** An error shown by a Facebook dialog. */
public class DialogError extends Exception {
	private static final long serialVersionUID = 1L;

	public DialogError(String message) {
		super(message);
	}
}
