/*
 * Receives user service results for RegActivity: code 101 opens the second step through
 * openRegStep2, other codes are ignored, and messages are shown through LogUtils.showErrorMessage.
 */
package com.jalvetra.pay.ui;

import com.jalvetra.pay.service.LoginServiceListener;
import com.jalvetra.pay.utils.LogUtils;

/**
 * 点击事件回调
 * 
 */
final class RegServiceListener implements LoginServiceListener {
	final RegActivity activity;

	RegServiceListener(final RegActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onCode(int code) {
		switch (code) {
		case 101:
			RegActivity.openRegStep2(activity);
			break;
		default:
			break;
		}
	}

	@Override
	public final void onMessage(String message) {
		LogUtils.showErrorMessage(null, message, activity);
	}

}
