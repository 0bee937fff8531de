/*
 * Handles the code button, the confirm button and the protocol text of the shortcut pay screen.
 * Every field is read and trimmed, and a PayRequest is filled with name, id number, transId,
 * bankCode, phone, amount and a flag before the clicked view is checked. The code button validates
 * input, disables itself, starts smsTimer and calls quickNetPayValidCode. Confirm validates the
 * same fields plus amount, SMS code and agreement, then calls quickNetPay. The protocol text opens
 * ProtocolActivity.
 */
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
final class ShortcutPayClickListener implements View.OnClickListener {
	final ShortcutPayActivity activity;

	ShortcutPayClickListener(final ShortcutPayActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	@SuppressLint("ShowToast")
	public final void onClick(View view) {
		// Trimming makes a field holding only spaces count as empty in the checks below; the card
		// number keeps its inner spaces until they are stripped before encryption.
		String mobileNo = activity.mobilePhoneEdit.getText().toString().trim();
		String cardNo = activity.bankCardEdit.getText().toString().trim();
		String cvv2 = activity.cvv2Edit.getText().toString().trim();
		String cardName = activity.cardNameEdit.getText().toString().trim();
		String idCardNo = activity.idCardNoEdit.getText().toString().trim();
		String year = activity.yearEdit.getText().toString().trim();
		String month = activity.monthEdit.getText().toString().trim();

		String transId = PayApplication.instance.getTransId();

		PayRequest payRequest = new PayRequest();
		payRequest.put("idCardName", cardName);
		payRequest.put("idCardNo", idCardNo);
		payRequest.put("transId", transId);

		payRequest.put("bankCode", activity.bankCode);
		payRequest.put("phoneNo", mobileNo);
		payRequest.put("amount", activity.amount);
		payRequest.put("appEcanbaoFlag", "appEcanbaoFlag");

		PasswordEncrypter des = new PasswordEncrypter();
		String bankencry;
		String flag;

		// The code and confirm paths send a request only when bankFlag is visa or debit; with any
		// other flag, including an empty one, they pass validation and then send nothing.
		if (view == activity.codeButton) {
			StringBuilder bankcard_sb;
			// Checks run in a fixed order and stop at the first failure, reporting it through
			// serviceCallback.onError and, where a field applies, focusing that field.
			if (ShortcutPayActivity.isNullOrEmpty(cardNo)) {
				activity.serviceCallback.onError("银行卡号不能为空");
				activity.bankCardEdit.requestFocus();
				activity.bankCardEdit.didTouchFocusSelect();
				return;
			}
			if (ShortcutPayActivity.isNullOrEmpty(cardName)) {
				activity.serviceCallback.onError("持卡人姓名不能为空");
				activity.cardNameEdit.requestFocus();
				return;
			}
			if (ShortcutPayActivity.isNullOrEmpty(idCardNo) || !LogUtils.isValidIdCardNumber(idCardNo)) {
				activity.serviceCallback.onError("请输入正确的身份证号码");
				activity.idCardNoEdit.requestFocus();
				return;
			}
			if (ShortcutPayActivity.isNullOrEmpty(mobileNo) || !LogUtils.isMobileNumber(mobileNo)) {
				activity.serviceCallback.onError("请输入正确的手机号码");
				activity.mobilePhoneEdit.requestFocus();
				return;
			}
			// Only visa cards also require year, month and cvv2; debit cards skip these fields.
			if (LogUtils.isNotEmpty(activity.bankFlag)
					&& activity.bankFlag.equals("visa")) {
				// 有效年份不能为空
				if (ShortcutPayActivity.isNullOrEmpty(year)) {
					activity.serviceCallback.onError("请选择银行卡有效年份");
					activity.yearEdit.requestFocus();
					return;
					// 有效月份不能为空
				}
				if (ShortcutPayActivity.isNullOrEmpty(month)) {
					activity.serviceCallback.onError("请选择银行卡有效月份");
					activity.monthEdit.requestFocus();
					return;
					// CUN码不能为空
				}
				if (ShortcutPayActivity.isNullOrEmpty(cvv2)) {
					activity.serviceCallback.onError("请输入银行卡的CUN码");
					activity.cvv2Edit.requestFocus();
					return;
				}

				// The button is disabled only after every check has passed, so a failed check
				// leaves it usable for another try.
				activity.codeButton.setEnabled(false);
				activity.smsTimer.start(activity.handler, activity.codeButton,
						activity.countdownMillis);

				// Spaces are removed and the card is packed as number#monthyear#cvv2#: card 1234
				// 5678 with month 08, year 27 and cvv2 123 becomes 12345678#0827#123#.
				bankcard_sb = new StringBuilder(cardNo.replaceAll(" ", ""))
						.append("#").append(month).append(year).append("#")
						.append(cvv2).append("#");
				bankencry = des.encrypt(bankcard_sb.toString());
				payRequest.put("bankencry", bankencry);
				// This request is tagged flag 0 and cardType 2, while the debit branch below sends
				// cardType 1.
				flag = "0";
				payRequest.put("flag", flag);
				payRequest.put("cardType", "2");
				activity.paymentService.quickNetPayValidCode(payRequest);
			} else if (LogUtils.isNotEmpty(activity.bankFlag)
					&& activity.bankFlag.equals("debit")) {
				activity.codeButton.setEnabled(false);
				activity.smsTimer.start(activity.handler, activity.codeButton,
						activity.countdownMillis);
				cardNo = cardNo.replaceAll(" ", "");
				// A debit card is packed as the bare number with one trailing #, so 1234 5678
				// becomes 12345678#.
				cardNo = new StringBuilder(cardNo).append("#").toString();
				bankencry = des.encrypt(cardNo);
				payRequest.put("bankencry", bankencry);
				flag = "0";
				payRequest.put("flag", flag);
				payRequest.put("cardType", "1");
				activity.paymentService.quickNetPayValidCode(payRequest);
			}
		} else if (view == activity.confirmButton) {

			// Unlike the other fields, the SMS code is not trimmed, so any surrounding spaces are
			// sent as typed.
			String valicode = activity.phoneCodeEdit.getText().toString();
			// amount comes from the activity rather than an input field, so a bad value is only
			// reported and no field gets focus.
			if (!LogUtils.isValidAmount(activity.amount)) {
				activity.serviceCallback.onError("金额格式不正确，小数点后只能保持两位");
				return;
			}
			// 卡号不能为空
			if (ShortcutPayActivity.isNullOrEmpty(cardNo)) {
				activity.serviceCallback.onError("银行卡号不能为空");
				activity.bankCardEdit.requestFocus();
				return;
			}
			// 姓名不能为空
			if (ShortcutPayActivity.isNullOrEmpty(cardName)) {
				activity.serviceCallback.onError("持卡人姓名不能为空");
				activity.cardNameEdit.requestFocus();
				return;
			}
			// 身份证号码错误
			if (ShortcutPayActivity.isNullOrEmpty(idCardNo) || !LogUtils.isValidIdCardNumber(idCardNo)) {
				activity.serviceCallback.onError("请输入正确的身份证号码");
				activity.idCardNoEdit.requestFocus();
				return;
			}
			// 手机号码错误
			if (ShortcutPayActivity.isNullOrEmpty(mobileNo) || !LogUtils.isMobileNumber(mobileNo)) {
				activity.serviceCallback.onError("请输入正确的手机号码");
				activity.mobilePhoneEdit.requestFocus();
				return;
			}
			// 短信验证码不能为空
			if (ShortcutPayActivity.isNullOrEmpty(valicode)) {
				activity.serviceCallback.onError("请输入短信校验码");
				activity.phoneCodeEdit.requestFocus();
				return;
			}
			// 同意协议
			if (!activity.agreeBox.isChecked()) {
				// The agreement check runs after all the text field checks, so errors in those
				// fields are shown first.
				activity.serviceCallback.onError("需要同意示例通和银行相关支付协议");
				return;
			}
			if (LogUtils.isNotEmpty(activity.bankFlag)
					&& activity.bankFlag.equals("visa")) {
				// 有效年份不能为空
				if (ShortcutPayActivity.isNullOrEmpty(year)) {
					activity.serviceCallback.onError("请选择银行卡有效年份");
					activity.yearEdit.requestFocus();
					return;
					// 有效月份不能为空
				}
				if (ShortcutPayActivity.isNullOrEmpty(month)) {
					activity.serviceCallback.onError("请选择银行卡有效月份");
					activity.monthEdit.requestFocus();
					return;
					// CUN码不能为空
				}
				if (ShortcutPayActivity.isNullOrEmpty(cvv2)) {
					activity.serviceCallback.onError("请输入银行卡的CUN码");
					activity.cvv2Edit.requestFocus();
					return;
				}
				StringBuilder bankcard_sb = new StringBuilder(cardNo.replaceAll(
						" ", "")).append("#").append(month).append(year)
						.append("#").append(cvv2).append("#");
				bankencry = des.encrypt(bankcard_sb.toString());
				payRequest.put("bankencry", bankencry);
				// The confirm request carries the SMS code as validCode and has no flag entry,
				// unlike the code request.
				payRequest.put("validCode", valicode);
				payRequest.put("cardType", "2");
				activity.paymentService.quickNetPay(payRequest);
			} else if (LogUtils.isNotEmpty(activity.bankFlag)
					&& activity.bankFlag.equals("debit")) {
				cardNo = cardNo.replaceAll(" ", "");
				cardNo = new StringBuilder(cardNo).append("#").toString();
				bankencry = des.encrypt(cardNo);
				payRequest.put("bankencry", bankencry);
				payRequest.put("validCode", valicode);
				payRequest.put("cardType", "1");
				LogUtils.showWaiting(activity);
				activity.paymentService.quickNetPay(payRequest);
			}
		} else if (view == activity.protocolText) {
			// The protocol page opens over this screen without any input being checked.
			Intent intent = new Intent();
			intent.setClass(activity, ProtocolActivity.class);
			activity.startActivity(intent);
		}

	}

}
