/*
 * Covers PayActivity without login. Each test opens an order and, where needed, adds a user with a
 * given balance. The tests check that the transaction id starts with T and that paying from the
 * account balance ends on SuccessActivity. They also check that a repeated order id is refused
 * with 0101 and that a short balance moves the user to the logged-in screen. The rest cover the
 * empty-account and wrong-password dialogs, and cancelling by the back key or the back button with
 * 0001.
 */
package com.jalvetra.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.jalvetra.pay.PayApplication;
import com.jalvetra.pay.R;
import com.jalvetra.pay.utils.LogUtils;

import java.math.BigDecimal;

import org.junit.Test;

/** Transaction id, account pay without login, cancel. */
public class PayActivityTest extends PayTestBase {

	@Test
	public void accountPayWithTheTransIdAndBalanceEndsWithSuccess() {
		addUser("50.00", false);
		PayActivity pay = openPay("O1", "10.00");
		String transId = PayApplication.instance.getTransId();
		assertTrue(transId.startsWith("T"));

		type(pay, R.id.edit_account, PHONE);
		type(pay, R.id.edit_password, PAY_PASS);
		// A 50.00 balance covers the 10.00 order, so the pay completes on this screen and leaves
		// 40.00.
		click(pay, R.id.unlogin_yepay_on);
		SuccessActivity success = next(SuccessActivity.class);
		assertEquals("支付成功，支付金额：10.00元", text(success, R.id.textview_success));
		assertEquals("3", server.status(transId));
		assertEquals(new BigDecimal("40.00"), server.balance(PHONE));

		click(success, R.id.button_success_ok);
		assertEquals("0000|success|O1|10.00|" + transId, merchantResult(pay));
	}

	@Test
	public void aRefusedOrderEndsWith0101() {
		openPay("O1", "10.00");
		// The server refuses a second order with id O1, so PayActivity finishes at once with code
		// 0101.
		PayActivity again = openPay("O1", "10.00");
		assertTrue(again.isFinishing());
		assertTrue(merchantResult(again).startsWith("0101|订单号重复|O1|10.00"));
	}

	@Test
	public void balanceShortOpensTheLoggedInScreenForThatUser() {
		addUser("5.00", false);
		PayActivity pay = openPay("O1", "10.00");
		type(pay, R.id.edit_account, PHONE);
		type(pay, R.id.edit_password, PAY_PASS);
		// A 5.00 balance is short of 10.00, so the same click opens MiscPayActivity for that user,
		// showing the balance.
		click(pay, R.id.unlogin_yepay_on);
		MiscPayActivity misc = next(MiscPayActivity.class);
		assertEquals("张三", text(misc, R.id.user_now));
		assertEquals("5.00元", text(misc, R.id.user_balance));
	}

	@Test
	public void accountPayRefusesEmptyAccountAndWrongPassword() {
		addUser("50.00", false);
		PayActivity pay = openPay("O1", "10.00");
		click(pay, R.id.unlogin_yepay_on);
		assertEquals("请输入示例通帐号", dialogMessage());

		type(pay, R.id.edit_account, PHONE);
		type(pay, R.id.edit_password, "wrong1");
		click(pay, R.id.unlogin_yepay_on);
		assertEquals("账号或支付密码错误", dialogMessage());
		// The refused password leaves the balance untouched.
		assertEquals(new BigDecimal("50.00"), server.balance(PHONE));
		// showAlert takes a message key and shows its text. This key's text is 密码错误.
		LogUtils.showAlert("error.transaction.pay_password_error_continue", pay);
		assertEquals("密码错误", dialogMessage());
	}

	@Test
	public void backKeyAndBackButtonCancel() {
		PayActivity pay = openPay("O1", "10.00");
		pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(pay.isFinishing());
		// The back key and the back button both end with code 0001, the message cancel and the
		// order id.
		assertTrue(merchantResult(pay).startsWith("0001|cancel|O1"));

		PayActivity second = openPay("O2", "10.00");
		click(second, R.id.back);
		assertTrue(merchantResult(second).startsWith("0001|cancel|O2"));
	}
}
