/*
 * Receives the verification image for the first reset screen: on success it hides the progress
 * indicator and sets the result, cast to Drawable, as checkImage's background; on error it shows
 * the message.
 */
package com.jalvetra.pay.ui;

import android.graphics.drawable.Drawable;

import com.jalvetra.pay.service.ImageCallback;
import com.jalvetra.pay.utils.LogUtils;

final class ForgetPasswdImageCallback implements ImageCallback {
	final ForgetPasswdActivity activity;

	ForgetPasswdImageCallback(ForgetPasswdActivity activity) {
		this.activity = activity;
	}

	public final void onSuccess(Object image) {
		this.activity.hideProgress();
		this.activity.checkImage.setBackgroundDrawable((Drawable) image);
	}

	public final void onError(String message) {
		LogUtils.showErrorMessage(null, message, this.activity);
	}
}
