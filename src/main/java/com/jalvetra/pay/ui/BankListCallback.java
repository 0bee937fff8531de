/*
 * Receives bank-list service results for BankListActivity: code 100006 passes the result, cast to
 * a List, to showBankList, and code 1002 shows a session-timeout error and finishes the other
 * activities. Other codes are ignored, and onError shows a retry alert.
 */
package com.jalvetra.pay.ui;

import com.jalvetra.pay.PayApplication;
import com.jalvetra.pay.service.PayCallback;
import com.jalvetra.pay.utils.LogUtils;

import java.util.List;

final class BankListCallback implements PayCallback {
	final BankListActivity activity;

	BankListCallback(BankListActivity activity) {
		this.activity = activity;
	}

	public final void onResult(int resultCode, Object bankList) {

		if(resultCode == 100006) {
			List list = (List) bankList;
			BankListActivity.showBankList(this.activity, list);

		} else if(resultCode == 1002) {
			LogUtils.showErrorMessage("1002", "会话超时，请重新登录", this.activity);
			PayApplication.instance.finishOtherActivities();

		}
	}

	public final void onError(String message) {
		LogUtils.showAlert("数据获取失败,请重试...", this.activity);
	}
}
