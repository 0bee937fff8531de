/*
 * On the success screen's ok button, asks PayApplication to finish with the result string
 * "0000|success", the code and status joined by a pipe.
 */
package com.jalvetra.pay.ui;

import android.view.View;

import com.jalvetra.pay.PayApplication;

final class SuccessClickListener implements View.OnClickListener {
	final SuccessActivity activity;

	SuccessClickListener(SuccessActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (v == this.activity.okButton) {
			String code = "0000";
			PayApplication.instance.finishWithResult(
					code + "|" + "success");
		}
	}
}
