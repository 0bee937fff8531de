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
		String st3;
		String st4;
		String st5;
		String st6;

		if (view == activity.nextButton) {

			st3 = activity.loginPwdEdit.getText().toString().trim();
			st4 = activity.payPwdEdit.getText().toString().trim();
			st5 = activity.realNameEdit.getText().toString().trim();
			st6 = activity.idNoEdit.getText().toString().trim();

			if ("".equals(activity.smsCodeEdit.getText().toString())) {
				LogUtils.showErrorMessage(null, "请输入确认码！", activity);
			} else if ("".equals(st3)) {
				LogUtils.showErrorMessage(null, "请输入登录密码！", activity);
			} else if ("".equals(activity.loginPwdConfirmEdit.getText()
					.toString())) {
				LogUtils.showErrorMessage(null, "请重复输入登录密码！", activity);
			} else if ("".equals(st4)) {
				LogUtils.showErrorMessage(null, "请输入支付密码！", activity);
			} else if ("".equals(activity.payPwdConfirmEdit.getText()
					.toString())) {
				LogUtils.showErrorMessage(null, "请重复输入支付密码！", activity);
			} else if (!st3.equals(activity.loginPwdConfirmEdit.getText()
					.toString().trim())) {
				LogUtils.showErrorMessage(null, "两次输入的登录密码不一致！", activity);
			} else if (!st4.equals(activity.payPwdConfirmEdit.getText()
					.toString().trim())) {
				LogUtils.showErrorMessage(null, "两次输入的支付密码不一致！", activity);
			} else if (!LogUtils.isValidPassword(st3)) {
				LogUtils.showErrorMessage(null, "登录密码格式不正确！", activity);
			} else if (!LogUtils.isValidPassword(st4)) {
				LogUtils.showErrorMessage(null, "支付密码格式不正确！", activity);
			} else if ("".equals(st5)) {
				LogUtils.showErrorMessage(null, "请输入您的姓名！", activity);
			} else if (!LogUtils.isChineseName(st5)) {
				LogUtils.showErrorMessage(null, "姓名格式不正确！", activity);
			} else if ("".equals(st6)) {
				LogUtils.showErrorMessage(null, "请输入身份证号码！", activity);
			} else if (!LogUtils.isValidIdCardNumber(st6)) {
				LogUtils.showErrorMessage(null, "身份证号码格式不正确！", activity);
			} else {
				activity.regService.register(activity.phone, st3, st4,
						activity.smsCodeEdit.getText().toString(), st5, st6);
			}
		} else if (view == activity.resendText) {
			activity.regService.sendRegisterSms("unsnoreturn", activity.phone);
		} else if (view == activity.pwdVisibleBox) {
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
