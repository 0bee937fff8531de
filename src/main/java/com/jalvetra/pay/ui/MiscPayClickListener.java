/*
 * Handles every click on MiscPayActivity by comparing the clicked view against the activity's view
 * fields. The three card tiles open BankListActivity with the same extras apart from title and
 * bankFlag, and the forgot-password links open ForgetPasswdActivity. Each confirm button checks
 * its inputs in a fixed order and stops at the first failure with an error message. If all checks
 * pass, it shows a waiting indicator and sends a PayRequest or parameter string through
 * payService. The code buttons disable themselves, start a countdown and request an SMS code.
 * Amounts and card data come from fields that MiscPayCheckedListener and the activity keep
 * current.
 */
package com.jalvetra.pay.ui;

import android.content.Intent;
import android.view.View;

import com.jalvetra.pay.R;
import com.jalvetra.pay.http.PayRequest;
import com.jalvetra.pay.utils.LogUtils;
import com.jalvetra.pay.utils.PasswordEncrypter;

final class MiscPayClickListener implements View.OnClickListener {
	final MiscPayActivity activity;
	
	MiscPayClickListener(MiscPayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (v == activity.depositLayout) {// 储蓄卡 大图标点击
			activity.bankListTitle = activity.getResources().getString(R.string.debit_bank);
			Intent intent1 = new Intent();
			intent1.putExtra("title", activity.bankListTitle);// 储蓄卡
			intent1.putExtra("bankFlag", "debit");// 储蓄卡标识
			intent1.putExtra("loginStatus", true);// 登陆
			// 需支付金额不大于余额时,余额支付选择框取消
			if (Double.valueOf(activity.amount) <= activity.balanceAmount){ 
				activity.balanceCheckBox.setChecked(false);// 不默认使用余额支付
			}
			// 获取余额支付选中状态
			if (activity.balanceCheckBox != null) {
				activity.depositChecked = activity.balanceCheckBox.isChecked();
			}
			intent1.putExtra("balanceStatus", activity.depositChecked);// 余额支付状态
			intent1.putExtra("balance", activity.balanceAmount);// 账户余额
			// The shortcut state sent here is the activity's visaChecked field, not the shortcut
			// checkbox.
			intent1.putExtra("isShortPay", activity.visaChecked);// 快捷支付状态
			intent1.setClass(activity, BankListActivity.class);
			activity.startActivity(intent1);
		} else if (v == activity.visaLayout) {// 信用卡 大图标点击
			activity.bankListTitle = activity.getResources().getString(R.string.visa_bank);
			Intent intent2 = new Intent();
			intent2.putExtra("title", activity.bankListTitle);// 信用卡
			intent2.putExtra("bankFlag", "visa");// 信用卡标识
			intent2.putExtra("loginStatus", true);// 登陆
			// 需支付金额不大于余额时,余额支付选择框取消
			if (Double.valueOf(activity.amount) <= activity.balanceAmount){ 
				activity.balanceCheckBox.setChecked(false);// 不默认使用余额支付
			}
			// 获取余额支付选中状态
			if (activity.balanceCheckBox != null) {
				activity.depositChecked = activity.balanceCheckBox.isChecked();
			}
			intent2.putExtra("balanceStatus", activity.depositChecked);// 余额支付状态
			intent2.putExtra("balance", activity.balanceAmount);// 账户余额
			intent2.putExtra("isShortPay", activity.visaChecked);// 快捷支付状态
			intent2.setClass(activity, BankListActivity.class);
			activity.startActivity(intent2);
		} else if (v == activity.mobileLayout) {// 手机卡 大图标点击
			activity.bankListTitle = activity.getResources().getString(R.string.mobile_bank);
			Intent intent3 = new Intent();
			intent3.putExtra("title", activity.bankListTitle);// 手机卡支付
			intent3.putExtra("bankFlag", "mobile");// 手机卡标识
			intent3.putExtra("loginStatus", true);// 登陆
			// 需支付金额不大于余额时,余额支付选择框取消
			if (Double.valueOf(activity.amount) <= activity.balanceAmount){ 
				activity.balanceCheckBox.setChecked(false);// 不默认使用余额支付
			}
			// 获取余额支付选中状态
			if (activity.balanceCheckBox != null) {
				activity.depositChecked = activity.balanceCheckBox.isChecked();
			}
			intent3.putExtra("balanceStatus", activity.depositChecked);// 余额支付状态
			intent3.putExtra("balance", activity.balanceAmount);// 账户余额
			intent3.putExtra("isShortPay", activity.visaChecked);// 快捷支付状态
			intent3.setClass(activity, BankListActivity.class);
			activity.startActivity(intent3);
		} else if (v == activity.forgetLoginPwdView || v == activity.forgetPassView) {// 忘记密码或登录密码点击
			Intent intent = new Intent(activity, ForgetPasswdActivity.class);
			intent.setAction("com.jalvetra.pay.forget_paypwd");
			activity.startActivity(intent);
		} else if (v == activity.payConfirmButton) {// 支付确定按钮点击事件
			// Nothing below runs until every check for the chosen branch passes. Each failed check
			// shows its message and returns before showWaiting, so no request is sent.
			LogUtils.printLog(activity.shortcutFlag + "paytype>>>>>>>" + activity.balanceFlag);/*$NON-NLS-1$ $NON-NLS-2$*/

			PasswordEncrypter pe = new PasswordEncrypter();
			String validateCode = null;// 校验码
			String payPasswordText = null;// 密码框内容
			String money = null;// 快捷金额
			String cvv2Code = null;// CVV2
			String validateMonth = null;// 有效期月
			String validateYear = null;// 有效期年
			payPasswordText = activity.payPasswordInput.getText().toString();
			
		
			/** 金额小数位后两位 */ {
				// The amount format is checked first, before any payment method is looked at.
				if(!LogUtils.isValidAmount(activity.amount)){
					LogUtils.showErrorMessage(null, "金额格式不正确，小数点后只能有两位", activity);
					return;
				}
			}
			
			// The password is required here only when balance is checked. The shortcut-only branch
			// checks it later, after the card fields.
			if (!LogUtils.isNotEmpty(payPasswordText) && activity.balanceCheckBox.isChecked()) {/*$NON-NLS-1$*/
				LogUtils.showErrorMessage(null, "请输入支付密码", activity);// 支付密码不能为空
				return;
			}
			
			
			if (!activity.balanceCheckBox.isChecked() && !activity.shortcutCheckBox.isChecked()) {
				LogUtils.showErrorMessage(null, "请选择支付方式", activity);// 请选择支付方式
				return;
			}
			// With both boxes checked, balance and shortcut card split the payment, and the card
			// part goes through quickNetPay.
			if (activity.balanceCheckBox.isChecked() && activity.shortcutCheckBox.isChecked()) {
				validateCode = activity.smsCodeInput.getText().toString();// 短信校验码
				// payCard is rebuilt from the current bank code and card number so it can be
				// compared with codeCard, the card the last code was requested for.
				activity.payCard = activity.bankCode + activity.cardNo;// 银行代码+卡号
				// CVV2 and expiry are read only while their layouts are on screen. Hidden fields
				// stay null and are skipped by the checks below.
				if (activity.unsCvv2Layout != null && activity.unsCvv2Layout.isShown()) {
					cvv2Code = activity.cvv2Input.getText().toString();// CVV2
				}
				if (activity.unsValidityLayout != null && activity.unsValidityLayout.isShown()) {
					validateMonth = activity.validateMonthInput.getText().toString();// 有效期月
					validateYear = activity.validateYearInput.getText().toString();// 有效期年
				}
				// codeCard holds the card the last code was requested for. If a different card is
				// selected now, the user must request a new code.
				if (LogUtils.isNotEmpty(activity.codeCard)
						&& LogUtils.isNotEmpty(activity.payCard)
						&& !activity.codeCard.equals(activity.payCard)) {
					LogUtils.showErrorMessage(null, "请重新获取校验码", activity);
					return;
				}
				// An empty SMS code gets the same "request again" message as a card mismatch.
				if (!LogUtils.isNotEmpty(validateCode)) {/*$NON-NLS-1$*/
					LogUtils.showErrorMessage(null, "请重新获取校验码", activity);
					return;
				}
				if (activity.unsCvv2Layout != null && activity.unsCvv2Layout.isShown()
						&& !LogUtils.isNotEmpty(cvv2Code)) {/*$NON-NLS-1$*/
					LogUtils.showErrorMessage(null, "请输入卡CVV2码", activity);
					return;
				}
				if (activity.unsValidityLayout != null && activity.unsValidityLayout.isShown()
						&& !LogUtils.isNotEmpty(validateMonth)) {/*$NON-NLS-1$*/
					LogUtils.showErrorMessage(null, "请输入卡有效期", activity);
					return;
				}
				if (activity.unsValidityLayout != null && activity.unsValidityLayout.isShown()
						&& !LogUtils.isNotEmpty(validateYear)) {/*$NON-NLS-1$*/
					LogUtils.showErrorMessage(null, "请输入卡有效期", activity);
					return;
				}
				
				LogUtils.showWaiting(activity);
				// 快捷支付
				LogUtils.printLog(("快捷余额支付>>>>>>>>>>>>>>>>>>>"));//$NON-NLS-1$
				PayRequest request = new PayRequest();
				// The amount is the shortcut portion taken from the label text, for example
				// "70.00元" becomes "70.00" once "元" is removed below.
				String payAmount = activity.shortcutMoneyView.getText().toString();
				// Builds the bankencry string as "#", month+year, "#", cvv2, "#". For example,
				// month M, year Y and cvv2 C give "#MY#C#", and with neither field shown the
				// result is "###".
				if (LogUtils.isNotEmpty(validateMonth)) {
					validateMonth = "#" + validateMonth + validateYear + "#";/*$NON-NLS-1$*/ /*$NON-NLS-2$*/
				} else {
					validateMonth = "#" + "#";/*$NON-NLS-1$*/ /*$NON-NLS-2$*/
				}
				if (LogUtils.isNotEmpty(cvv2Code)) {
					validateMonth += cvv2Code + "#";/*$NON-NLS-1$*/
				} else {
					validateMonth += "#";/*$NON-NLS-1$*/
				}
				request.put("bankencry", pe.encrypt(validateMonth));
				request.put("flag", "1");
				request.put("transId", activity.transId);
				request.put("cardNo", activity.cardNo);
				request.put("bankCode", activity.bankCode);
				request.put("amount", payAmount.replaceAll("元", ""));
				request.put("validCode", validateCode);
				// On the card paths the password is encrypted with "#" appended. The balance-only
				// path below encrypts it without "#".
				request.put("payPassword", pe.encrypt(payPasswordText+"#"));/*$NON-NLS-1$ $NON-NLS-2$*/
				request.put("appEcanbaoFlag", "appEcanbaoFlag");/*$NON-NLS-1$ $NON-NLS-2$*/
				
				activity.payService.quickNetPay(request);
			} else if (activity.balanceCheckBox.isChecked()
					&& !activity.shortcutCheckBox.isChecked()) {// 只有余额支付
				LogUtils.printLog(("只有余额支付>>>>>>>>>>>>>>>>>>>"));//$NON-NLS-1$
				// smsCode stays empty when the user's mobile status is false. It is then sent
				// empty and is not checked.
				String smsCode = "";// 短信校验码/*$NON-NLS-1$*/
				//判断是否开启短信认证
				if(activity.userInfo.getMobileStatus()){
					smsCode = activity.smsCodeInput.getText().toString();// 短信校验码
				}
				// The balance-only request is a query-string fragment starting with "&", not a
				// PayRequest. It is built before the SMS check, but it is sent only if that check
				// passes.
				String params = "&currencyType=CNY&assuredPay=false&appEcanbaoFlag=appEcanbaoFlag&smsVericode=" +/*$NON-NLS-1$ $NON-NLS-2$*/
						smsCode + "&payPass=" + pe.encrypt(payPasswordText);/*$NON-NLS-1$*/

				if(activity.userInfo.getMobileStatus() && !LogUtils.isNotEmpty(smsCode)){/*$NON-NLS-1$*/
					LogUtils.showErrorMessage(null, "请输入短信校验码", activity);
					return;
				}
				LogUtils.showWaiting(activity);
				activity.payService.miscBalancePay(params);
			} else if (!activity.balanceCheckBox.isChecked()
					&& activity.shortcutCheckBox.isChecked()) {// 只有快捷支付
				// The label holds either the full amount or only the shortfall, depending on what
				// MiscPayCheckedListener last wrote.
				money = activity.shortcutMoneyView.getText().toString();
				String shortCode = activity.smsCodeInput.getText().toString();
				LogUtils.printLog("只有快捷支付>>>>>>>>>>>>>>>>>>>" + money); //$NON-NLS-1$
				activity.payCard = activity.bankCode + activity.cardNo;// 银行代码+卡号
				if (activity.unsCvv2Layout != null && activity.unsCvv2Layout.isShown()) {
					cvv2Code = activity.cvv2Input.getText().toString();// CVV2
				}
				if (activity.unsValidityLayout != null && activity.unsValidityLayout.isShown()) {
					validateMonth = activity.validateMonthInput.getText().toString();// 有效期月
					validateYear = activity.validateYearInput.getText().toString();// 有效期年
				}
				if (LogUtils.isNotEmpty(activity.codeCard)
						&& LogUtils.isNotEmpty(activity.payCard)
						&& !activity.codeCard.equals(activity.payCard)) {
					LogUtils.showErrorMessage(null, "请重新获取校验码", activity);
					return;
				}
				if (!LogUtils.isNotEmpty(shortCode)) {/*$NON-NLS-1$*/
					LogUtils.showErrorMessage(null, "请输入短信校验码", activity);
					return;
				}
				if (activity.unsCvv2Layout != null && activity.unsCvv2Layout.isShown()
						&& !LogUtils.isNotEmpty(cvv2Code)) {/*$NON-NLS-1$*/
					LogUtils.showErrorMessage(null, "请输入卡CVV2码", activity);
					return;
				}
				if (activity.unsValidityLayout != null && activity.unsValidityLayout.isShown()
						&& !LogUtils.isNotEmpty(validateMonth)) {/*$NON-NLS-1$*/
					LogUtils.showErrorMessage(null, "请输入卡有效期", activity);
					return;
				}
				if (activity.unsValidityLayout != null && activity.unsValidityLayout.isShown()
						&& !LogUtils.isNotEmpty(validateYear)) {/*$NON-NLS-1$*/
					LogUtils.showErrorMessage(null, "请输入卡有效期", activity);
					return;
				}
				// Unlike the split branch, the password is checked here, after the card fields.
				if (!LogUtils.isNotEmpty(payPasswordText)) {/*$NON-NLS-1$*/
					LogUtils.showErrorMessage(null, "请输入支付密码", activity);
					return;
				}
				
				LogUtils.showWaiting(activity);
				PayRequest request = new PayRequest();
				request.put("amount", money.replaceAll("元", ""));
				request.put("transId", activity.transId);
				request.put("cardNo", activity.cardNo);
				request.put("bankCode", activity.bankCode);
				request.put("validCode", shortCode);
				request.put("flag", "1");
				request.put("payPassword",pe.encrypt(payPasswordText+"#"));/*$NON-NLS-1$ $NON-NLS-2$*/
				if (LogUtils.isNotEmpty(validateMonth)) {
					validateMonth = "#" + validateMonth + validateYear + "#";/*$NON-NLS-1$*/ /*$NON-NLS-2$*/
				} else {
					validateMonth = "#" + "#";/*$NON-NLS-1$*/ /*$NON-NLS-2$*/
				}
				if (LogUtils.isNotEmpty(cvv2Code)) {
					validateMonth += cvv2Code + "#";/*$NON-NLS-1$*/
				} else {
					validateMonth += "#";/*$NON-NLS-1$*/
				}
				request.put("bankencry", pe.encrypt(validateMonth));
				request.put("appEcanbaoFlag", "appEcanbaoFlag");
				activity.payService.quickNetPay(request);// 快捷支付请求
			}
		} else if (v == activity.balanceConfirmButton) {
			// 校验短信码、卡信息及密码后提交支付
			PasswordEncrypter pe = new PasswordEncrypter();
			// The balance confirm screen uses its own set of SMS, password, CVV2 and expiry
			// inputs, separate from the ones used by payConfirmButton.
			String smsCodeT = activity.balanceSmsCode.getText().toString();// 短信校验码
			String balancePassword = activity.balancePasswordInput.getText().toString();// 密码
			String cvv2Text = null;
			String monthText = null;
			String yearText = null;
			if (activity.balanceCvv2Layout != null && activity.balanceCvv2Layout.isShown()) {
				cvv2Text = activity.balanceCvv2Input.getText().toString();// CVV2
			}
			if (activity.balanceDateLayout != null && activity.balanceDateLayout.isShown()) {
				monthText = activity.balanceMonthInput.getText().toString();// 有效期月
				yearText = activity.balanceYearInput.getText().toString();// 有效期年
			}
			if (!LogUtils.isNotEmpty(smsCodeT)) {/*$NON-NLS-1$*/
				LogUtils.showErrorMessage(null, "请输入短信校验码", activity);
				return;
			}
			if (activity.balanceCvv2Layout != null && activity.balanceCvv2Layout.isShown()
					&& !LogUtils.isNotEmpty(cvv2Text)) {/*$NON-NLS-1$*/
				LogUtils.showErrorMessage(null, "请输入卡CVV2码", activity);
				return;
			}
			if (activity.balanceDateLayout != null && activity.balanceDateLayout.isShown()
					&& !LogUtils.isNotEmpty(monthText)) {/*$NON-NLS-1$*/
				LogUtils.showErrorMessage(null, "请输入卡有效期", activity);
				return;
			}
			if (activity.balanceDateLayout != null && activity.balanceDateLayout.isShown()
					&& !LogUtils.isNotEmpty(yearText)) {/*$NON-NLS-1$*/
				LogUtils.showErrorMessage(null, "请输入卡有效期", activity);
				return;
			}
			if (!LogUtils.isNotEmpty(balancePassword)) {/*$NON-NLS-1$*/
				LogUtils.showErrorMessage(null, "请输入支付密码", activity);
				return;
			}
			
			LogUtils.showWaiting(activity);
			PayRequest request = new PayRequest();
			// The raw activity.amount is sent here, not a value taken from shortcutMoneyView.
			request.put("amount", activity.amount);
			request.put("transId", activity.transId);
			request.put("cardNo", activity.cardNo);
			request.put("bankCode", activity.bankCode);
			request.put("validCode", smsCodeT);
			request.put("payPassword", pe.encrypt(balancePassword+"#"));/*$NON-NLS-1$ $NON-NLS-2$*/
			// Here both month and year must be non-empty to be included. The other paths test only
			// the month.
			if (LogUtils.isNotEmpty(monthText) && LogUtils.isNotEmpty(yearText)) {
				monthText = "#" + monthText + yearText + "#";/*$NON-NLS-1$*/ /*$NON-NLS-2$*/
			} else {
				monthText = "#" + "#";/*$NON-NLS-1$*/ /*$NON-NLS-2$*/
			}
			if (LogUtils.isNotEmpty(cvv2Text)) {
				monthText += cvv2Text + "#";/*$NON-NLS-1$*/
			} else {
				monthText += "#";/*$NON-NLS-1$*/
			}
			request.put("bankencry", pe.encrypt(monthText));
			request.put("flag", "1");
			request.put("appEcanbaoFlag", "appEcanbaoFlag");
			// 余额支付
			activity.payService.quickNetPay(request);
		} else if (v == activity.getCheckSumButton) {// 获取校验码事件
			LogUtils.printLog("paytype>>>>>>>" + activity.balanceFlag);/*$NON-NLS-1$*/
			// If the balance is short, a code is requested only when the shortcut feature is
			// available and the shortcut box is checked. In every other case "余额不够" is shown and
			// the button stays enabled.
			if (activity.balanceAmount < Double.valueOf(activity.amount)) {// 余额支付金额小于需支付金额
				if (activity.isShortcut) {
					if (activity.shortcutCheckBox != null && activity.shortcutCheckBox.isChecked()) {// 有快捷支付
						// Disabled before the request to block repeat taps; the countdown starts below.
						activity.getCheckSumButton.setEnabled(false);// 获取验证码按钮禁用
						// This path starts the countdown through the static helper. The
						// covering-balance path below calls countdownTimer.start directly.
						MiscPayActivity.startCheckCodeTimer(activity);
						PayRequest request = new PayRequest();
						String payAmount = activity.shortcutMoneyView.getText().toString();
						LogUtils.printLog(activity.cardNo + "short pay>>>>>" + "有快捷支付" /*$NON-NLS-1$ $NON-NLS-2$*/
								+ activity.shortcutMoneyView.getText().toString());
						request.put("amount", payAmount.replaceAll("元", ""));
						request.put("transId", activity.transId);
						request.put("cardNo", activity.cardNo);
						request.put("bankCode", activity.bankCode);
						request.put("flag", "1");
						request.put("appEcanbaoFlag", "appEcanbaoFlag");
						activity.payService.quickNetPayValidCode(request);
					} else {
						LogUtils.showErrorMessage(null, "余额不够", activity);
					}
				} else {
					LogUtils.showErrorMessage(null, "余额不够", activity);
				}
			} else {// 余额支付金额不小于需支付金额 获取流水号
				// The button is disabled and the countdown started before either request, so a
				// second tap cannot start a second request.
				activity.getCheckSumButton.setEnabled(false);// 获取验证码按钮禁用
				activity.countdownTimer.start(activity.handler, activity.getCheckSumButton, activity.countdownMillis);
				if (activity.shortcutCheckBox != null && activity.shortcutCheckBox.isChecked()) {// 有快捷支付
					PayRequest request = new PayRequest();
					String payAmount = activity.shortcutMoneyView.getText().toString();
					LogUtils.printLog(activity.cardNo + "short pay>>>>>" + "有快捷支付" /*$NON-NLS-1$ $NON-NLS-2$*/
							+ activity.shortcutMoneyView.getText().toString());
					request.put("amount", payAmount.replaceAll("元", ""));
					request.put("transId", activity.transId);
					request.put("cardNo", activity.cardNo);
					request.put("bankCode", activity.bankCode);
					request.put("flag", "1");
					request.put("appEcanbaoFlag", "appEcanbaoFlag");
					activity.payService.quickNetPayValidCode(request);
				} else {
					LogUtils.printLog("short unpay>>>>>" + "没有快捷支付");
					// Without a shortcut card the balance pays alone: its SMS code goes to the
					// logged-in user's phone.
					activity.payService.sendSmsCode(activity.userInfo.getPhone());// 余额支付短信验证码
				}
			}
		} else if (v == activity.balanceGetCodeButton) {// 获取验证码
			// 开始计时
			activity.countdownTimer.start(activity.handler, activity.balanceGetCodeButton, activity.countdownMillis);
			activity.balanceGetCodeButton.setEnabled(false);// 获取验证码按钮禁用
			String balanceText = activity.shortcutMoneyLabel.getText().toString();
			LogUtils.printLog(activity.cardNo + "short pay>>>>>" + "有快捷支付" /*$NON-NLS-1$ $NON-NLS-2$*/
					+ balanceText);
			PayRequest request = new PayRequest();
			request.put("amount", activity.amount);
			request.put("transId", activity.transId);
			request.put("cardNo", activity.cardNo);
			request.put("bankCode", activity.bankCode);
			request.put("flag", "1");
			request.put("appEcanbaoFlag", "appEcanbaoFlag");
			activity.payService.quickNetPayValidCode(request);
		}
	}
}
