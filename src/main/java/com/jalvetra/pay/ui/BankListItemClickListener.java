/*
 * Routes a tap on a bank-list row to a payment screen. It reads name, type and code from the row's
 * BankItemHolder tag, then picks the target. Type "1" or code "upop" go to MobileBankPayActivity
 * with the activity's login, balance and short-pay state. Other rows go to MiscShortcutPayActivity
 * when logged in, or to ShortcutPayActivity otherwise, with bankFlag added.
 */
package com.jalvetra.pay.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalvetra.pay.utils.LogUtils;

final class BankListItemClickListener implements AdapterView.OnItemClickListener {
	final BankListActivity activity;

	BankListItemClickListener(BankListActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> adapter, View view,
			int position, long idItem) {
		// The row view's tag must be a BankItemHolder; otherwise the cast or the text reads throw.
		BankItemHolder holder = (BankItemHolder) view.getTag();
		String bankName = holder.bankNameView.getText().toString();
		String bankType = holder.bankTypeView.getText().toString();
		String bankCode = holder.bankCodeView.getText().toString();
		LogUtils.printLog("bankCode>>>>" + bankCode);
		Intent intent = new Intent();
		// Type "1" starts its activity inside this branch, so it never reaches the shared
		// startActivity at the end of the else branch.
		if ("1".equalsIgnoreCase(bankType)) {
			intent.putExtra("bank_name", bankName);
			intent.putExtra("bankcode", bankCode);
			intent.putExtra("loginStatus", this.activity.loginStatus);
			intent.putExtra("isbalance", this.activity.balanceStatus);
			intent.putExtra("isShortPay", this.activity.isShortPay);
			intent.putExtra("balance", this.activity.balance);
			intent.setClass(this.activity, MobileBankPayActivity.class);
			this.activity.startActivity(intent);
			LogUtils.printLog("wap >>>>>>>>");
		} else {
			if (LogUtils.isNotEmpty(bankCode)) {
				// Code "upop" is matched case-sensitively and gets the same extras and target as
				// type "1", without bankFlag.
				if ("upop".equals(bankCode)) {
					intent.putExtra("bank_name", bankName);
					intent.putExtra("bankcode", bankCode);
					intent.putExtra("loginStatus", this.activity.loginStatus);
					intent.putExtra("isbalance", this.activity.balanceStatus);
					intent.putExtra("isShortPay", this.activity.isShortPay);
					intent.putExtra("balance", this.activity.balance);
					intent.setClass(this.activity, MobileBankPayActivity.class);
				} else {
					intent.putExtra("bank_name", bankName);
					intent.putExtra("bankFlag", this.activity.bankFlag);
					intent.putExtra("bankcode", bankCode);
					// Logged-in users also get short-pay, balance-status and balance extras;
					// logged-out users get only name, flag and code.
					if (this.activity.loginStatus) {
						intent.putExtra("isShortPay", this.activity.isShortPay);
						intent.putExtra("isbalance",
								this.activity.balanceStatus);
						intent.putExtra("balance", this.activity.balance);
						intent.setClass(this.activity,
								MiscShortcutPayActivity.class);
					} else {
						intent.setClass(this.activity,
								ShortcutPayActivity.class);
					}
				}
			} else {
				// An empty bank code takes the same route as a non-upop code, so only the upop
				// check depends on isNotEmpty.
				intent.putExtra("bank_name", bankName);
				intent.putExtra("bankFlag", this.activity.bankFlag);
				intent.putExtra("bankcode", bankCode);
				if (this.activity.loginStatus) {
					intent.putExtra("isShortPay", this.activity.isShortPay);
					intent.putExtra("isbalance", this.activity.balanceStatus);
					intent.putExtra("balance", this.activity.balance);
					intent.setClass(this.activity,
							MiscShortcutPayActivity.class);
				} else {
					intent.setClass(this.activity, ShortcutPayActivity.class);
				}
			}
			// Runs for every type other than "1", starting whichever of the three targets was set
			// above.
			this.activity.startActivity(intent);
		}
	}
}
