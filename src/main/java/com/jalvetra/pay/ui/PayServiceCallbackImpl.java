/*
 * Maps PayCallback result codes to actions on a PayActivity. 1003 hides the merchant check area
 * and stores the transaction id. 1004 finishes with "0101|" plus the result. 100006 opens the bank
 * list. 1536 shows the payment confirmation. 101001 shows an error and then opens MiscPayActivity
 * for a result. 101000 opens SuccessActivity with the formatted amount. Other codes are ignored,
 * and onError shows the message through LogUtils.
 */
package com.jalvetra.pay.ui;

import android.content.Intent;
import android.view.View;

import com.jalvetra.pay.PayApplication;
import com.jalvetra.pay.service.PayCallback;
import com.jalvetra.pay.utils.LogUtils;

final class PayServiceCallbackImpl implements PayCallback {
	final PayActivity activity;

	PayServiceCallbackImpl(final PayActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onResult(int code, final Object result) {

		LogUtils.printLog("flag>>>>>>>>>" + code);

		switch (code) {
		case 1003:
			activity.merchantCheckLayout.setVisibility(View.GONE);
			// Codes 1003, 1004, 1536 and 101001 call toString on result, so a null result there
			// throws NullPointerException.
			PayApplication.instance.setTransId(result.toString());
			break;
		case 1004:
			String resultStr = "0101|" + result.toString();
			PayApplication.instance.finishWithResult(resultStr);
			break;
		case 100006:
			Intent intent = new Intent();
			// Reuses the title from the last bank layout click in PayActivityClickListener; it is
			// null if no layout was clicked.
			intent.putExtra("title", activity.bankListTitle);
			intent.setClass(activity, BankListActivity.class);
			activity.startActivity(intent);
			break;
		case 1536:
			LogUtils.showPaymentConfirm(result.toString(), activity);
			break;
		case 101001:
			LogUtils.showErrorMessage("1002", result.toString(), activity);
			Intent miscIntent = new Intent();
			miscIntent.setClass(activity, MiscPayActivity.class);
			activity.startActivityForResult(miscIntent, 101001);
			break;
		case 101000:
			Intent intent2 = new Intent();
			// activity.amount is the string formatted in BasePayActivity, so it must parse as a
			// double here.
			String amount = LogUtils.formatNumber("#.00", Double.valueOf(activity.amount));
			intent2.putExtra("amount", amount + "元");
			intent2.setClass(activity, SuccessActivity.class);
			activity.startActivity(intent2);
			break;
		default:
			break;
		}

	}

	@Override
	public void onError(String message) {
		LogUtils.showErrorMessage(null, message, activity);
	}
}
