/*
 * Confirm listener for showPaymentConfirm: dismisses the dialog, then finishes the payment with a
 * "0004" timeout result.
 */
package com.jalvetra.pay.utils;

import android.content.DialogInterface;

import com.jalvetra.pay.PayApplication;

final class PayTimeoutListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
		String payResult = "0004|" + "支付超时,请联系商户确认支付结果";
		PayApplication.instance.finishWithResult(payResult);
	}
}
