/*
 * Handles the first registration step. The next button checks, in order, that the phone is not
 * empty, that the agreement box is checked and that the number is a valid mobile number, then
 * requests a registration SMS with "unsregister". The protocol text opens the agreement through
 * RegActivity.openProtocol.
 */
package com.jalvetra.pay.ui;

import android.view.View;

import com.jalvetra.pay.utils.LogUtils;

/**
 * 点击事件回调
 * 
 */
final class RegClickListener implements View.OnClickListener {
	final RegActivity activity;

	RegClickListener(final RegActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (view == activity.nextButton) {

			// Trimmed first, so input of only spaces counts as empty and fails the first check.
			String phone = activity.phoneEdit.getText().toString().trim();

			if (!LogUtils.isNotEmpty(phone)) {
				LogUtils.showErrorMessage(null, "请输入手机号码或邮箱！", activity);
			} else if (!activity.agreeBox.isChecked()) {
				LogUtils.showErrorMessage(null, "请仔细阅读示例通协议！", activity);
			} else if (!LogUtils.isMobileNumber(phone)) {
				LogUtils.showErrorMessage(null, "请输入正确的手机号码！", activity);
			} else {
				activity.userService.sendRegisterSms("unsregister", phone);
			}
		} else if (view == activity.protocolText) {
			RegActivity.openProtocol(activity);
		}
	}
}
