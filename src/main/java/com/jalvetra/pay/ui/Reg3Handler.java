/*
 * Handles message 333, which Reg3ClickListener sends, by calling openLogin on the activity; other
 * message codes do nothing.
 */
package com.jalvetra.pay.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 注册结果提示
 * 
 */
final class Reg3Handler extends Handler {
	final Reg3Activity activity;

	Reg3Handler(final Reg3Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {

		switch (msg.what) {
		case 333:
			activity.openLogin();
			break;
		}
	}
}
