package com.jalvetra.pay.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import com.jalvetra.pay.PayApplication;
import com.jalvetra.pay.http.PayRequest;
import com.jalvetra.pay.utils.PasswordEncrypter;
import com.jalvetra.pay.utils.LogUtils;

/**
 * 点击事件回调
 * 
 */
final class ShortcutPayClickListener2 implements View.OnClickListener {
	final ShortcutPayActivity activity;

	ShortcutPayClickListener2(final ShortcutPayActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	@SuppressLint("ShowToast")
	public final void onClick(View view) {
		String st3 = activity.mobilePhoneEdit.getText().toString().trim();
		String st4 = activity.bankCardEdit.getText().toString().trim();
		String st5 = activity.cvv2Edit.getText().toString().trim();
		String st6 = activity.cardNameEdit.getText().toString().trim();
		String st7 = activity.cardNumberEdit.getText().toString().trim();
		String st8 = activity.yearEdit.getText().toString().trim();
		String st9 = activity.monthEdit.getText().toString().trim();
		String st11 = activity.amount;

		String transId = PayApplication.instance.getTransId();

		PayRequest payRequest = new PayRequest();
		payRequest.put("idCardName", st6);
		payRequest.put("idCardNo", st7);
		payRequest.put("transId", transId);

		payRequest.put("bankCode", activity.bankCode);
		payRequest.put("phoneNo", st3);
		payRequest.put("amount", st11);
		payRequest.put("appEcanbaoFlag", "appEcanbaoFlag");

		PasswordEncrypter des = new PasswordEncrypter();
		String bankencry;
		String flag;

		if (view == activity.codeButton) {
			StringBuilder bankcard_sb;
			if (ShortcutPayActivity.isNullOrEmpty(st4)) {
				activity.serviceCallback.onError("银行卡号不能为空");
				activity.bankCardEdit.requestFocus();
				activity.bankCardEdit.didTouchFocusSelect();
				return;
			}
			if (ShortcutPayActivity.isNullOrEmpty(st6)) {
				activity.serviceCallback.onError("持卡人姓名不能为空");
				activity.cardNameEdit.requestFocus();
				return;
			}
			if (ShortcutPayActivity.isNullOrEmpty(st7) || !LogUtils.isValidIdCardNumber(st7)) {
				activity.serviceCallback.onError("请输入正确的身份证号码");
				activity.cardNumberEdit.requestFocus();
				return;
			}
			if (ShortcutPayActivity.isNullOrEmpty(st3) || !LogUtils.isMobileNumber(st3)) {
				activity.serviceCallback.onError("请输入正确的手机号码");
				activity.mobilePhoneEdit.requestFocus();
				return;
			}
			if (LogUtils.isNotEmpty(activity.bankFlag)
					&& activity.bankFlag.equals("visa")) {
				// 有效年份不能为空
				if (ShortcutPayActivity.isNullOrEmpty(st8)) {
					activity.serviceCallback.onError("请选择银行卡有效年份");
					activity.yearEdit.requestFocus();
					return;
					// 有效月份不能为空
				}
				if (ShortcutPayActivity.isNullOrEmpty(st9)) {
					activity.serviceCallback.onError("请选择银行卡有效月份");
					activity.monthEdit.requestFocus();
					return;
					// CUN码不能为空
				}
				if (ShortcutPayActivity.isNullOrEmpty(st5)) {
					activity.serviceCallback.onError("请输入银行卡的CUN码");
					activity.cvv2Edit.requestFocus();
					return;
				}

				activity.codeButton.setEnabled(false);
				activity.smsTimer.start(activity.handler, activity.codeButton,
						activity.countdownMillis);

				bankcard_sb = new StringBuilder(st4.replaceAll(" ", ""))
						.append("#").append(st9).append(st8).append("#")
						.append(st5).append("#");
				bankencry = des.encrypt(bankcard_sb.toString());
				payRequest.put("bankencry", bankencry);
				flag = "0";
				payRequest.put("flag", flag);
				payRequest.put("cardType", "2");
				activity.paymentService.quickNetPayValidCode(payRequest);
			} else if (LogUtils.isNotEmpty(activity.bankFlag)
					&& activity.bankFlag.equals("debit")) {
				activity.codeButton.setEnabled(false);
				activity.smsTimer.start(activity.handler, activity.codeButton,
						activity.countdownMillis);
				st4 = st4.replaceAll(" ", "");
				st4 = new StringBuilder(st4).append("#").toString();
				bankencry = des.encrypt(st4);
				payRequest.put("bankencry", bankencry);
				flag = "0";
				payRequest.put("flag", flag);
				payRequest.put("cardType", "1");
				activity.paymentService.quickNetPayValidCode(payRequest);
			}
		} else if (view == activity.confirmButton) {

			String valicode = activity.phoneEdit.getText().toString();
			if (!LogUtils.isValidAmount(activity.amount)) {
				activity.serviceCallback.onError("金额格式不正确，小数点后只能保持两位");
				return;
			}
			// 卡号不能为空
			if (ShortcutPayActivity.isNullOrEmpty(st4)) {
				activity.serviceCallback.onError("银行卡号不能为空");
				activity.bankCardEdit.requestFocus();
				return;
			}
			// 姓名不能为空
			if (ShortcutPayActivity.isNullOrEmpty(st6)) {
				activity.serviceCallback.onError("持卡人姓名不能为空");
				activity.cardNameEdit.requestFocus();
				return;
			}
			// 身份证号码错误
			if (ShortcutPayActivity.isNullOrEmpty(st7) || !LogUtils.isValidIdCardNumber(st7)) {
				activity.serviceCallback.onError("请输入正确的身份证号码");
				activity.cardNumberEdit.requestFocus();
				return;
			}
			// 手机号码错误
			if (ShortcutPayActivity.isNullOrEmpty(st3) || !LogUtils.isMobileNumber(st3)) {
				activity.serviceCallback.onError("请输入正确的手机号码");
				activity.mobilePhoneEdit.requestFocus();
				return;
			}
			// 短信验证码不能为空
			if (ShortcutPayActivity.isNullOrEmpty(valicode)) {
				activity.serviceCallback.onError("请输入短信校验码");
				activity.phoneEdit.requestFocus();
				return;
			}
			// 同意协议
			if (!activity.agreeBox.isChecked()) {
				activity.serviceCallback.onError("需要同意示例通和银行相关支付协议");
				return;
			}
			if (LogUtils.isNotEmpty(activity.bankFlag)
					&& activity.bankFlag.equals("visa")) {
				// 有效年份不能为空
				if (ShortcutPayActivity.isNullOrEmpty(st8)) {
					activity.serviceCallback.onError("请选择银行卡有效年份");
					activity.yearEdit.requestFocus();
					return;
					// 有效月份不能为空
				}
				if (ShortcutPayActivity.isNullOrEmpty(st9)) {
					activity.serviceCallback.onError("请选择银行卡有效月份");
					activity.monthEdit.requestFocus();
					return;
					// CUN码不能为空
				}
				if (ShortcutPayActivity.isNullOrEmpty(st5)) {
					activity.serviceCallback.onError("请输入银行卡的CUN码");
					activity.cvv2Edit.requestFocus();
					return;
				}
				StringBuilder bankcard_sb = new StringBuilder(st4.replaceAll(
						" ", "")).append("#").append(st9).append(st8)
						.append("#").append(st5).append("#");
				bankencry = des.encrypt(bankcard_sb.toString());
				payRequest.put("bankencry", bankencry);
				payRequest.put("validCode", valicode);
				payRequest.put("cardType", "2");
				activity.paymentService.quickNetPay(payRequest);
			} else if (LogUtils.isNotEmpty(activity.bankFlag)
					&& activity.bankFlag.equals("debit")) {
				st4 = st4.replaceAll(" ", "");
				st4 = new StringBuilder(st4).append("#").toString();
				bankencry = des.encrypt(st4);
				payRequest.put("bankencry", bankencry);
				payRequest.put("validCode", valicode);
				payRequest.put("cardType", "1");
				LogUtils.showWaiting(activity);
				activity.paymentService.quickNetPay(payRequest);
			}
		} else if (view == activity.protocolText) {
			Intent intent = new Intent();
			intent.setClass(activity, ProtocolActivity.class);
			activity.startActivity(intent);
		}

	}

}
