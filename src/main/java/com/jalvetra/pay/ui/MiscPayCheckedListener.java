/*
 * Keeps the payment-option view of MiscPayActivity in step with its balance and shortcut
 * checkboxes. Each toggle rewrites shared activity fields: it shows or hides layouts, puts the
 * amount the shortcut card must cover into shortcutMoneyView, and sets balanceFlag. balanceFlag
 * becomes "10" when only balance is used, "11" when both are, "01" when only shortcut is, and null
 * when neither is. MiscPayClickListener later reads the checkbox states and the shortcutMoneyView
 * text to build its payment requests.
 */
package com.jalvetra.pay.ui;

import android.view.View;
import android.widget.CompoundButton;

import com.jalvetra.pay.utils.LogUtils;

/**
 * Keeps no state of its own; every read and write goes through the activity passed in.
 */
final class MiscPayCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final MiscPayActivity activity;
	
	MiscPayCheckedListener(MiscPayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The changed button is matched by identity against the activity's two checkbox fields, so
		// a toggle on any other button changes nothing.
		if (buttonView == activity.balanceCheckBox) {// 余额支付选择框
			activity.depositChecked = isChecked;// 余额标识
			if (isChecked) {// 选中状态
				// When the balance covers the whole amount, balance alone is enough, so the
				// shortcut box is forced off.
				if (activity.balanceAmount >= activity.yePayAmount) {// 余额不小于需支付金额
					// 不使用快捷支付
					activity.shortcutCheckBox.setChecked(false);
					// 设置余额支付标识
					activity.balanceFlag = "10";
					activity.yePayNumberLayout.setVisibility(View.VISIBLE);// 显示余额支付金额
					// With balance alone, the SMS/user section is shown only when the user's
					// mobile status is true.
					activity.unsUserLayout.setVisibility(activity.userInfo.getMobileStatus() ? View.VISIBLE:View.GONE);
				} else {// 余额小于需支付金额
					activity.yePayNumberLayout.setVisibility(View.VISIBLE);// 显示余额支付金额
					// The shortcut card covers the shortfall. For example, yePayAmount 100 and
					// balanceAmount 30 give diff 70, shown as "70.00元".
					double diff = activity.yePayAmount - activity.balanceAmount;
					activity.shortcutMoneyView.setText(LogUtils.formatNumber("#.00", diff) + "元");// 快捷支付金额显示
					if (activity.shortcutCheckBox != null && activity.shortcutCheckBox.isChecked()) {
						activity.unsUserLayout.setVisibility(View.VISIBLE);// 快捷支付
						activity.balanceFlag = "11";
					} else {// 没有快捷支付
						activity.balanceFlag = "10";
						activity.unsUserLayout.setVisibility(activity.userInfo.getMobileStatus() ? View.VISIBLE:View.GONE);
					}
				}
				activity.payPasswordInput.setVisibility(View.VISIBLE);// 显示支付密码
			} else {// 非选中状态
				activity.yePayNumberLayout.setVisibility(View.GONE);// 隐藏余额和需支付金额
				// With balance off, the shortcut card must cover the full yePayAmount.
				activity.shortcutMoneyView.setText(LogUtils.formatNumber("#.00", activity.yePayAmount) + "元");// 快捷支付金额显示
				if (activity.shortcutCheckBox != null && activity.shortcutCheckBox.isChecked()) {
					activity.unsUserLayout.setVisibility(View.VISIBLE);// 快捷支付
					activity.balanceFlag = "01";
				} else {
					activity.balanceFlag = null;
					activity.unsUserLayout.setVisibility(View.GONE);// 快捷支付
					activity.payPasswordInput.setVisibility(View.GONE);// 不显示支付密码
				}
			}
		} else if (activity.shortcutCheckBox == buttonView) {//选中快捷支付选择
			if (isChecked) {//选中状态
				// A balance that covers the whole amount rules out a split, so turning shortcut on
				// turns balance off and the full amount goes on the card.
				if (activity.balanceAmount >= activity.yePayAmount) {// 余额不小于需支付金额
					// 不使用余额支付
					activity.balanceCheckBox.setChecked(false);
					activity.balanceFlag = "01";
					activity.yePayNumberLayout.setVisibility(View.GONE);// 隐藏余额支付金额
					activity.shortcutMoneyView.setText(LogUtils.formatNumber("#.00", activity.yePayAmount) + "元");// 快捷支付金额显示
				} else {// 余额小于需支付金额
					if (activity.balanceCheckBox.isChecked()) {
						double diff = activity.yePayAmount - activity.balanceAmount;
						activity.shortcutMoneyView.setText(LogUtils.formatNumber("#.00", diff) + "元");// 快捷支付金额显示
						activity.balanceFlag = "11";
					} else {
						activity.shortcutMoneyView.setText(LogUtils.formatNumber("#.00", activity.yePayAmount) + "元");// 快捷支付金额显示
						activity.balanceFlag = "01";
					}
				}
				activity.payPasswordInput.setVisibility(View.VISIBLE);// 显示支付密码
				activity.unsUserLayout.setVisibility(View.VISIBLE);// 快捷支付
				activity.shortcutSpinner.setVisibility(View.VISIBLE);// 快捷支付银行卡列表
				activity.shortcutNumberLayout.setVisibility(View.VISIBLE);// 快捷支付金额显示
			} else {//非选中状态
				// Unchecking shortcut drops back to balance only when the balance box is still
				// checked. Otherwise nothing is selected and the password field is hidden as well.
				if (activity.balanceCheckBox != null && activity.balanceCheckBox.isChecked()) {
					activity.unsUserLayout.setVisibility(activity.userInfo.getMobileStatus() ? View.VISIBLE:View.GONE);
					activity.balanceFlag = "10";
				} else {
					activity.unsUserLayout.setVisibility(View.GONE);// 快捷支付
					activity.payPasswordInput.setVisibility(View.GONE);// 不显示支付密码
					activity.balanceFlag = null;
				}
				activity.shortcutSpinner.setVisibility(View.GONE);// 快捷支付银行卡列表
				activity.shortcutNumberLayout.setVisibility(View.GONE);// 快捷支付金额显示
			}
		}
	}
}
