/*
 * Handles clicks on the second registration step. The next button validates the SMS code, the
 * login and pay passwords with their confirmations, the real name and the ID number, then
 * registers through regService with the activity's phone. The resend text asks for the SMS again
 * with "unsnoreturn". The visibility checkbox switches all four password fields between masked and
 * plain text.
 */
package com.jalvetra.pay.ui;

import android.text.InputType;
import android.view.View;

import com.jalvetra.pay.utils.LogUtils;

/**
 * 点击事件回调
 * 
 */
final class Reg2ClickListener implements View.OnClickListener {
	final Reg2Activity activity;

	Reg2ClickListener(final Reg2Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		String loginPwd;
		String payPwd;
		String realName;
		String idNo;

		// The field values are read again on every click, so they reflect what is currently typed.
		if (view == activity.nextButton) {

			loginPwd = activity.loginPwdEdit.getText().toString().trim();
			payPwd = activity.payPwdEdit.getText().toString().trim();
			realName = activity.realNameEdit.getText().toString().trim();
			idNo = activity.idNoEdit.getText().toString().trim();

			// The checks run in order and the first failure shows its message and stops. The SMS
			// code and the two confirmation fields are tested untrimmed for emptiness, so a value
			// of only spaces passes that check.
			if ("".equals(activity.smsCodeEdit.getText().toString())) {
				LogUtils.showErrorMessage(null, "请输入确认码！", activity);
			} else if ("".equals(loginPwd)) {
				LogUtils.showErrorMessage(null, "请输入登录密码！", activity);
			} else if ("".equals(activity.loginPwdConfirmEdit.getText()
					.toString())) {
				LogUtils.showErrorMessage(null, "请重复输入登录密码！", activity);
			} else if ("".equals(payPwd)) {
				LogUtils.showErrorMessage(null, "请输入支付密码！", activity);
			} else if ("".equals(activity.payPwdConfirmEdit.getText()
					.toString())) {
				LogUtils.showErrorMessage(null, "请重复输入支付密码！", activity);
			} else if (!loginPwd.equals(activity.loginPwdConfirmEdit.getText()
					.toString().trim())) {
				LogUtils.showErrorMessage(null, "两次输入的登录密码不一致！", activity);
			} else if (!payPwd.equals(activity.payPwdConfirmEdit.getText()
					.toString().trim())) {
				LogUtils.showErrorMessage(null, "两次输入的支付密码不一致！", activity);
			} else if (!LogUtils.isValidPassword(loginPwd)) {
				LogUtils.showErrorMessage(null, "登录密码格式不正确！", activity);
			} else if (!LogUtils.isValidPassword(payPwd)) {
				LogUtils.showErrorMessage(null, "支付密码格式不正确！", activity);
			} else if ("".equals(realName)) {
				LogUtils.showErrorMessage(null, "请输入您的姓名！", activity);
			} else if (!LogUtils.isChineseName(realName)) {
				LogUtils.showErrorMessage(null, "姓名格式不正确！", activity);
			} else if ("".equals(idNo)) {
				LogUtils.showErrorMessage(null, "请输入身份证号码！", activity);
			} else if (!LogUtils.isValidIdCardNumber(idNo)) {
				LogUtils.showErrorMessage(null, "身份证号码格式不正确！", activity);
			} else {
				// The SMS code is sent untrimmed, while the passwords, name and ID number are sent
				// trimmed.
				activity.regService.register(activity.phone, loginPwd, payPwd,
						activity.smsCodeEdit.getText().toString(), realName, idNo);
			}
		} else if (view == activity.resendText) {
			activity.regService.sendRegisterSms("unsnoreturn", activity.phone);
		} else if (view == activity.pwdVisibleBox) {
			// Checked shows the passwords as visible text; unchecked restores the masked variation
			// on all four fields, keeping TYPE_CLASS_TEXT in both cases.
			if (activity.pwdVisibleBox.isChecked()) {
				activity.loginPwdEdit
						.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
				activity.loginPwdConfirmEdit
						.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
				activity.payPwdEdit
						.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
				activity.payPwdConfirmEdit
						.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
			} else {
				activity.loginPwdEdit
						.setInputType(InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				activity.loginPwdConfirmEdit
						.setInputType(InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				activity.payPwdEdit
						.setInputType(InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				activity.payPwdConfirmEdit
						.setInputType(InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
		}
	}
}
