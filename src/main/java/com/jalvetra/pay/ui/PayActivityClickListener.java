/*
 * Routes the clicks on PayActivity. The debit, credit and mobile layouts each open
 * BankListActivity with a title, a bankFlag and loginStatus "false". The login text opens
 * LoginActivity. The pay button validates the account, the password and the amount, then starts a
 * balance payment through paymentService, reporting input errors through serviceCallback.
 */
package com.jalvetra.pay.ui;

import android.content.Intent;
import android.view.View;

import com.jalvetra.pay.R;
import com.jalvetra.pay.utils.PasswordEncrypter;
import com.jalvetra.pay.utils.LogUtils;

/**
 * PayActivity 页面的点击响应
 * 
 */
final class PayActivityClickListener implements View.OnClickListener {
	final PayActivity activity;

	PayActivityClickListener(final PayActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		// bankListTitle is stored on the activity because PayServiceCallbackImpl reuses it when it
		// opens the bank list on code 100006.
		if (v == activity.depositLayout) {
			activity.bankListTitle = activity.getResources().getString(
					R.string.debit_bank);
			Intent intent = new Intent();
			intent.putExtra("title", activity.bankListTitle);
			intent.putExtra("bankFlag", "debit");
			intent.putExtra("loginStatus", "false");
			intent.setClass(activity, BankListActivity.class);
			// Only the debit list is started for a result, with request code 100; the visa and
			// mobile lists use startActivity, so no result returns for them.
			activity.startActivityForResult(intent, 100);
		} else if (v == activity.visaLayout) {
			activity.bankListTitle = activity.getResources().getString(
					R.string.visa_bank);
			Intent intent = new Intent();
			intent.putExtra("title", activity.bankListTitle);
			intent.putExtra("bankFlag", "visa");
			intent.putExtra("loginStatus", "false");
			intent.setClass(activity, BankListActivity.class);
			activity.startActivity(intent);
		} else if (v == activity.mobileLayout) {
			activity.bankListTitle = activity.getResources().getString(
					R.string.mobile_bank);
			Intent intent = new Intent();
			intent.putExtra("title", activity.bankListTitle);
			intent.putExtra("bankFlag", "mobile");
			intent.putExtra("loginStatus", "false");
			intent.setClass(activity, BankListActivity.class);
			activity.startActivity(intent);
		} else if (v == activity.yepayLoginText) {
			Intent intent = new Intent();
			intent.setClass(activity, LoginActivity.class);
			activity.startActivity(intent);
		} else if (v == activity.yepayOnButton) {

			String account = activity.accountEdit.getText().toString();
			String paypassword = activity.passwordEdit.getText().toString();

			// The checks run in order and the first one that fails reports its message and sends
			// nothing; for example an empty account hides any password or amount problem.
			if (!LogUtils.isNotEmpty(account)) {
				activity.serviceCallback.onError("请输入示例通帐号");
			} else if (!LogUtils.isNotEmpty(paypassword)) {
				activity.serviceCallback.onError("请输入示例通支付密码");
			} else if (!LogUtils.isValidAmount(activity.amount)) {
				activity.serviceCallback.onError("支付金额格式不正确，小数点后只能有两位");
			} else {
				PasswordEncrypter des = new PasswordEncrypter();
				// The waiting indicator is shown before the request is made.
				LogUtils.showWaiting(activity);
				// Every key, including the first, is prefixed with "&"; the account is appended as
				// entered and only the password is passed through PasswordEncrypter.
				StringBuilder params = new StringBuilder();
				params.append("&currencyType=CNY");
				params.append("&assuredPay=false");
				params.append("&appEcanbaoFlag=appEcanbaoFlag");
				params.append("&account=").append(account);
				params.append("&payPass=").append(des.encrypt(paypassword));
				activity.paymentService.balancePay(params.toString());
			}
		}
	}

}
