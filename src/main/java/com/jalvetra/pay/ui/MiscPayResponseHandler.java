/*
 * Routes payment-service callbacks into MiscPayActivity's fields and views. onResult branches on
 * an integer code. A bound-card list fills a spinner or hides the card inputs. Two success codes
 * finish the payment with "0000|success". A sent SMS code records which check boxes were set. The
 * remaining codes show a confirm dialog, end a timed-out session or hide the shortcut section.
 * onError shows an alert and re-enables the code button. The spinner listeners read cardList by
 * position, so the label order built here must match that list.
 */
package com.jalvetra.pay.ui;

import android.view.View;
import android.widget.ArrayAdapter;

import com.jalvetra.pay.PayApplication;
import com.jalvetra.pay.service.PayCallback;
import com.jalvetra.pay.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MiscPayResponseHandler implements PayCallback {

	final MiscPayActivity activity;

	MiscPayResponseHandler(MiscPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(String errorInfo) {
		// A null code sends the text straight to showAlert, which replaces text not starting with
		// a CJK character with a generic error.
		LogUtils.showErrorMessage(null, errorInfo, activity);

		// Cancels the pending countdown tick and restores the get-code button so the user can ask
		// for a new code.
		if (activity.countdownTimer != null) {
			activity.countdownTimer.resetButton();
		}
	}

	@Override
	public final void onResult(int code, Object resultObj) {
		// code decides what resultObj holds. Unlisted tags are ignored.
		switch (code) {
		// bound card list
		case 2:
			// resultObj must be a List of Maps with String values under cardNo, cardType and
			// bankName; the same list is kept for the spinner listeners.
			activity.cardList = (List) resultObj;

			List cardNumberList = new ArrayList();

			if (activity.cardList != null && activity.cardList.size() > 0) {
				cardNumberList.clear();

				for (int i = 0; i < activity.cardList.size(); i++) {

					// cardNo must be non-null with at least four characters, or substring throws.
					// Example: bankName "B", cardType "C" and a cardNo ending 1234 give
					// "B(C)(尾号1234)"; with an empty cardType they give "B(尾号1234)".
					String cardNo = ((String) ((Map) activity.cardList.get(i))
							.get("cardNo"));
					String last_cardno = cardNo
							.substring(cardNo.length() - 4, cardNo.length());
					String cardtype = (String) ((Map) activity.cardList.get(i))
							.get("cardType");
					String bankname = (String) ((Map) activity.cardList.get(i))
							.get("bankName");

					if (LogUtils.isNotEmpty(cardtype))
						cardNumberList.add(bankname + "(" + cardtype + ")"
								+ "(尾号" + last_cardno + ")");
					else {
						cardNumberList.add(bankname + "(" + "尾号"
								+ last_cardno + ")");
					}

				}

				ArrayAdapter adapter;

				// hasBalance picks the target: true fills shortcutSpinner, false fills
				// balanceSpinner, both from the same labels.
				if (activity.hasBalance) {
					adapter = new ArrayAdapter(activity,
							android.R.layout.simple_spinner_item,
							cardNumberList);
					activity.shortcutSpinner.setAdapter(adapter);
				} else {
					adapter = new ArrayAdapter(activity,
							android.R.layout.simple_spinner_item,
							cardNumberList);
					activity.balanceSpinner.setAdapter(adapter);
				}

				// isShortcut is true only when at least one card came back.
				activity.isShortcut = true;
			} else {
				// A null or empty list hides the whole card group chosen by hasBalance, as code
				// 10110 does.
				activity.isShortcut = false;

				if (activity.hasBalance) {
					activity.shortcutSpinner.setVisibility(View.GONE);
					activity.shortcutNumberLayout.setVisibility(View.GONE);
					activity.shortcutCheckBox.setVisibility(View.GONE);
					activity.shortcutLayout.setVisibility(View.GONE);
					activity.unsCvv2Layout.setVisibility(View.GONE);
					activity.unsValidityLayout.setVisibility(View.GONE);
					LogUtils.printLog("gone>>>>>>>>>>");
				} else {
					activity.balanceContainer.setVisibility(View.GONE);
					activity.balanceConfirmButton.setVisibility(View.GONE);

					activity.balanceSmsCode.setVisibility(View.GONE);
					activity.balanceGetCodeButton.setVisibility(View.GONE);
					activity.balanceCvv2Layout.setVisibility(View.GONE);
					activity.balanceDateLayout.setVisibility(View.GONE);
					activity.balancePasswordInput.setVisibility(View.GONE);
					activity.forgetPassView.setVisibility(View.GONE);
				}
			}
			break;

		// balance payment succeeded
		case 100000:
			// Both success codes report the same "0000|success" result to PayApplication.
			String result_str = "0000|" + "success";

			PayApplication.instance.finishWithResult(result_str);
			break;
		// shortcut payment succeeded
		case 103000:
			String str = "0000|" + "success";

			PayApplication.instance.finishWithResult(str);
			break;

		// SMS code sent
		case 103006:
			// Encodes the two check boxes as "11", "01" or "10". If neither is checked, or either
			// box is null, both flags keep their previous values. codeCard, the card the code was sent
			// for, changes only when the shortcut box is checked.
			if (activity.shortcutCheckBox != null
					&& activity.shortcutCheckBox.isChecked()
					&& activity.balanceCheckBox != null
					&& activity.balanceCheckBox.isChecked()) {
				activity.shortcutFlag = "11";
				activity.codeCard = activity.bankCode + activity.cardNo;
			} else if (activity.shortcutCheckBox != null
					&& activity.shortcutCheckBox.isChecked()
					&& activity.balanceCheckBox != null
					&& !activity.balanceCheckBox.isChecked()) {
				activity.shortcutFlag = "01";
				activity.codeCard = activity.bankCode + activity.cardNo;
			} else if (activity.balanceCheckBox != null
					&& activity.balanceCheckBox.isChecked()
					&& activity.shortcutCheckBox != null
					&& !activity.shortcutCheckBox.isChecked()) {
				activity.shortcutFlag = "10";
			}

			break;

		// payment needs confirmation
		case 1536:
			LogUtils.showPaymentConfirm(resultObj.toString(), activity);
			break;

		// session timed out
		case 1002:
			// Code "1002" makes showErrorMessage show a centered toast instead of an alert; the
			// other activities are then finished.
			LogUtils.showErrorMessage("1002", "会话超时，请重新登录", activity);
			PayApplication.instance.finishOtherActivities();
			break;
		// no shortcut pay cards
		case 10110:
			// Same hiding as an empty card list under code 2, without the log line.
			activity.isShortcut = false;

			if (activity.hasBalance) {
				activity.shortcutSpinner.setVisibility(View.GONE);
				activity.shortcutNumberLayout.setVisibility(View.GONE);
				activity.shortcutCheckBox.setVisibility(View.GONE);
				activity.shortcutLayout.setVisibility(View.GONE);
				activity.unsCvv2Layout.setVisibility(View.GONE);
				activity.unsValidityLayout.setVisibility(View.GONE);
			} else {
				activity.balanceContainer.setVisibility(View.GONE);
				activity.balanceConfirmButton.setVisibility(View.GONE);

				activity.balanceSmsCode.setVisibility(View.GONE);
				activity.balanceGetCodeButton.setVisibility(View.GONE);
				activity.balanceCvv2Layout.setVisibility(View.GONE);
				activity.balanceDateLayout.setVisibility(View.GONE);
				activity.balancePasswordInput.setVisibility(View.GONE);
				activity.forgetPassView.setVisibility(View.GONE);
			}

		default:
			break;
		}
	}
}
