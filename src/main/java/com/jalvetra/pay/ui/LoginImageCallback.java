/*
 * Verification-image listener for LoginActivity: success stops the loading indicator and sets the
 * result, cast to Drawable, as captchaImage's background; on error it shows the message.
 */
package com.jalvetra.pay.ui;

import android.graphics.drawable.Drawable;

import com.jalvetra.pay.service.ImageCallback;
import com.jalvetra.pay.utils.LogUtils;

final class LoginImageCallback implements ImageCallback {
	final LoginActivity activity;

	LoginImageCallback(LoginActivity activity) {
		this.activity = activity;
	}

	public final void onSuccess(Object image) {
		this.activity.stopLoading();
		this.activity.captchaImage.setBackgroundDrawable((Drawable) image);
	}

	public final void onError(String message) {
		LogUtils.showErrorMessage(null, message, this.activity);
	}
}
