/*
 * Receives registration service results for Reg2Activity: code 102 advances to the third step
 * through openReg3, other codes are ignored, and messages go to LogUtils.showErrorMessage.
 */
package com.jalvetra.pay.ui;

import com.jalvetra.pay.service.LoginServiceListener;
import com.jalvetra.pay.utils.LogUtils;

/**
 * 点击事件回调
 * 
 */
final class Reg2ServiceListener implements LoginServiceListener {
	final Reg2Activity activity;

	Reg2ServiceListener(final Reg2Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onCode(int code) {
		switch (code) {
		case 102:
			activity.openReg3();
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
