/*
 * Both buttons finish Reg3Activity with result code 222. The login-now button first sends message
 * 333 to the activity's handler, which Reg3Handler turns into openLogin.
 */
package com.jalvetra.pay.ui;

import android.view.View;

/**
 * 点击事件回调
 * 
 */
final class Reg3ClickListener implements View.OnClickListener {
	final Reg3Activity activity;

	Reg3ClickListener(final Reg3Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		if (v == activity.backButton) {
			activity.setResult(222);
			activity.finish();
		} else if (v == activity.loginNowButton) {
			activity.handler.sendEmptyMessage(333);
			activity.setResult(222);
			activity.finish();
		}
	}
}
