/*
 * Handles the back button of a BasePayActivity. On screens whose local class name ends in
 * ".PayActivity" or ".MiscPayActivity", it dismisses the loading indicator and ends the whole
 * payment through PayApplication with result "0001|cancel". On any other screen it only finishes
 * the current activity. Clicks on other views are ignored.
 */
package com.jalvetra.pay.ui;

import android.view.View;

import com.jalvetra.pay.PayApplication;
import com.jalvetra.pay.utils.LogUtils;

/**
 * 点击事件回调
 * 
 */
final class OrderInfoBackListener implements View.OnClickListener {
	final BasePayActivity activity;

	OrderInfoBackListener(final BasePayActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {

		if (view == activity.backButton) {

			LogUtils.printLog(activity.getLocalClassName());

			String clsname = activity.getLocalClassName();
			if (clsname.endsWith(".PayActivity")
					|| clsname.endsWith(".MiscPayActivity")) {
				LogUtils.dismissLoading();

				String flag = "cancel";
				String resultStr = new StringBuilder("0001").append("|")
						.append(flag).toString();
				PayApplication.instance.finishWithResult(resultStr);
			} else {
				activity.finish();
			}
		}
	}
}
