/*
 * Dispatches the login screen's clicks: forgot-password and register open their screens, refresh
 * calls startLoading, and login reads the three fields into the activity, checks each is
 * non-empty, then shows a waiting indicator and calls service.login.
 */
package com.jalvetra.pay.ui;

import android.view.View;

import com.jalvetra.pay.utils.LogUtils;

final class LoginClickListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (v == this.activity.forgetPwdText) {
			LogUtils.printLog(">>>>>>>>>>>" + v.getId());
			this.activity.openForgetPassword();
		} else if (v == this.activity.registerButton) {
			this.activity.openRegister();
		} else if (v == this.activity.loginButton) {
			// Fields are read untrimmed and stored on the activity before validation.
			this.activity.username = this.activity.accountInput.getText()
					.toString();
			this.activity.loginPassword = this.activity.passwordInput.getText()
					.toString();
			this.activity.verifyCode = this.activity.codeInput.getText()
					.toString();

			// Checks run in the order account, password, code, and only the first empty field is
			// reported.
			if (!LogUtils.isNotEmpty(this.activity.username))
				LogUtils.showErrorMessage(null, "账号不能为空", this.activity);
			else if (!LogUtils.isNotEmpty(this.activity.loginPassword))
				LogUtils.showErrorMessage(null, "密码不能为空", this.activity);
			else if (!LogUtils.isNotEmpty(this.activity.verifyCode))
				LogUtils.showErrorMessage(null, "校验码不能为空", this.activity);
			else {
				// LoginCallback dismisses this indicator on codes 100 and 108 and on every
				// message.
				LogUtils.showWaiting(this.activity);
				this.activity.service.login(this.activity.username,
						this.activity.loginPassword, this.activity.verifyCode);

			}
		} else if (v == this.activity.refreshButton) {
			this.activity.startLoading();
        }
	}
}
