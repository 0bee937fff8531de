package com.jalvetra.pay.ui;

import com.jalvetra.pay.service.RegisterCallback;
import com.jalvetra.pay.utils.PayUtils;

/**
 * 点击事件回调
 * 
 */
final class RegServiceListener implements RegisterCallback {
	final RegActivity activity;

	RegServiceListener(final RegActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onCode(int code) {
		switch (code) {
		case 101:
			activity.openReg2();
			break;
		default:
			break;
		}
	}

	@Override
	public final void onMessage(String message) {
		PayUtils.showDialog(null, message, activity);
	}

}
