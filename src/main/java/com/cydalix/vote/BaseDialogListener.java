/*
 * Gives Facebook dialog listeners empty handlers for errors and cancelling, leaving only
 * onComplete for a subclass to write.
 */
package com.cydalix.vote;

import com.cydalix.facebook.android.DialogError;
import com.cydalix.facebook.android.Facebook;
import com.cydalix.facebook.android.FacebookError;

/**
 * Dialog listener that ignores errors and cancelling; subclasses handle what they need.
 */
public abstract class BaseDialogListener implements Facebook.DialogListener {

	@Override
	public void onFacebookError(FacebookError e) {
	}

	@Override
	public void onError(DialogError e) {
	}

	@Override
	public void onCancel() {
	}
}
