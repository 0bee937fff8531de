/*
 * Service listener for LoginActivity. Codes 100 and 108 both hide the waiting indicator, activate
 * the service, open MiscPayActivity and finish the login screen; other codes are ignored. Every
 * message dismisses the waiting indicator and shows the error.
 */
package com.jalvetra.pay.ui;

import android.content.Intent;

import com.jalvetra.pay.R;
import com.jalvetra.pay.service.LoginServiceListener;
import com.jalvetra.pay.utils.LogUtils;

final class LoginCallback implements LoginServiceListener {
	final LoginActivity activity;

	LoginCallback(LoginActivity activity) {
		this.activity = activity;
	}

	public final void onCode(int code) {
		switch (code) {
		case 100:
			LogUtils.dismissWaiting();
			this.activity.service.activate();
			this.activity.startActivity(new Intent().setClass(this.activity,
					MiscPayActivity.class));
			// Finishing after startActivity removes the login screen, so back from MiscPayActivity
			// does not return to it.
			this.activity.finish();
			break;
		case 108:
			LogUtils.dismissWaiting();
			this.activity.service.activate();
			this.activity.startActivity(new Intent().setClass(this.activity,
					MiscPayActivity.class));
			this.activity.finish();
			break;
		default:
			break;
		}
	}

	public final void onMessage(String message) {
		// A message equal to the user_vericode_error resource also calls startLoading, the same
		// call the refresh button makes, before the error is shown.
		if (this.activity.getResources().getString(R.string.user_vericode_error)
				.equals(message)) {
			this.activity.startLoading();
		}
		LogUtils.dismissWaiting();
		LogUtils.showErrorMessage(null, message, this.activity);
	}
}
