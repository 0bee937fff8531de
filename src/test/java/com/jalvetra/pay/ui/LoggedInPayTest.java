/*
 * Drives the logged-in payment flows end to end against the server started by PayTestBase. A user
 * is added with a balance and an SMS-verify flag, an order opens PayActivity, and login() reaches
 * MiscPayActivity once its card list has loaded. The tests cover paying from the balance with an
 * SMS code and the screen closing when nobody is logged in. They also cover the hidden fields, a
 * short balance topped up by a chosen bound card, a zero balance paid by a bound card, and a new
 * card that ends up bound. Each flow checks PayActivity's merchant result and, where it matters,
 * the server's balance, status or card list.
 */
package com.jalvetra.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.jalvetra.pay.PayApplication;
import com.jalvetra.pay.R;

import java.math.BigDecimal;

import org.junit.Test;

/** Paying when logged in: balance, balance with a bound card, a bound card alone, a new card. */
public class LoggedInPayTest extends PayTestBase {

	@Test
	public void balanceCoversTheOrderWithTheSmsCode() {
		// The true flag turns on SMS verification, so this balance screen needs a code. The
		// hidden-fields test passes false and sees the code controls hidden.
		addUser("50.00", true);
		PayActivity pay = openPay("O1", "10.00");
		MiscPayActivity misc = login(pay);
		assertEquals("张三", text(misc, R.id.user_now));
		click(misc, R.id.free_getchecksum);
		idleUntil(() -> server.lastSms(PHONE) != null);
		type(misc, R.id.sms_message_checksum, server.lastSms(PHONE));
		type(misc, R.id.unspay_password, PAY_PASS);
		click(misc, R.id.pay_confirm);
		idleUntil(pay::isFinishing);
		assertTrue(merchantResult(pay).startsWith("0000|success|O1|10.00|"));
		assertEquals(new BigDecimal("40.00"), server.balance(PHONE));
	}

	@Test
	public void withoutALoginTheLoggedInScreenCloses() {
		openPay("O1", "10.00");
		// Opening MiscPayActivity right after openPay, with no login, must make it finish during
		// setup.
		assertTrue(org.robolectric.Robolectric.buildActivity(MiscPayActivity.class).setup().get().isFinishing());
	}

	@Test
	public void fieldsThatTheScreenHidesDoNotShow() {
		addUser("50.00", false);
		PayActivity pay = openPay("O1", "10.00");
		CardPayTest.pick(CardPayTest.openBankList(pay, R.id.pay_deposit), 0);
		ShortcutPayActivity debit = next(ShortcutPayActivity.class);
		// None of the expiry year, expiry month or CVV fields shows on a debit card form.
		for (int id : new int[] { R.id.visia_unlogin_shortcut_year, R.id.visia_unlogin_shortcut_mouth, R.id.edit_unlogin_shortcut_cun2 })
			assertFalse(debit.findViewById(id).isShown());
		MiscPayActivity misc = login(pay);
		// With SMS verification off, the code field and its button are hidden and only the pay
		// password shows.
		assertFalse(misc.findViewById(R.id.sms_message_checksum).isShown());
		assertFalse(misc.findViewById(R.id.free_getchecksum).isShown());
		assertTrue(misc.findViewById(R.id.unspay_password).isShown());
	}

	@Test
	public void balanceShortPaysTheRestWithTheChosenBoundCard() {
		addUser("4.00", false);
		server.bindCard(PHONE, "6222000000001111", "1", "ICBC", "000000");
		server.bindCard(PHONE, "6222000000002222", "2", "CCB", "000011");
		PayActivity pay = openPay("O1", "10.00");
		String transId = PayApplication.instance.getTransId();
		MiscPayActivity misc = login(pay);
		((CheckBox) misc.findViewById(R.id.checkbox_paymain_login_short)).setChecked(true);
		assertEquals("6.00元", text(misc, R.id.textview_paymain_login_shortcut_money));
		Spinner cards = (Spinner) misc.findViewById(R.id.spinner_uns_shortcut_pay);
		// Selecting position 1 loads the second card into misc.cardNo. That card was bound with
		// type 2, and both the CVV layout and the validity field become visible.
		cards.setSelection(1);
		idleUntil(() -> "6222000000002222".equals(misc.cardNo));
		assertEquals(View.VISIBLE, misc.findViewById(R.id.layout_unsuser_cvv2).getVisibility());
		assertEquals(View.VISIBLE, misc.findViewById(R.id.unsuser_validity).getVisibility());

		click(misc, R.id.free_getchecksum);
		// codeCard is only set once the code request returns, so this wait ties the code to the
		// card chosen at that moment.
		idleUntil(() -> misc.codeCard != null && server.lastSms(PHONE) != null);
		// Switching to the first card (type 1) hides the CVV layout. Confirming with the code
		// fetched for the other card is refused with a request to fetch the code again.
		cards.setSelection(0);
		idleUntil(() -> "6222000000001111".equals(misc.cardNo));
		assertEquals(View.GONE, misc.findViewById(R.id.layout_unsuser_cvv2).getVisibility());
		type(misc, R.id.sms_message_checksum, server.lastSms(PHONE));
		type(misc, R.id.unspay_password, PAY_PASS);
		click(misc, R.id.pay_confirm);
		assertEquals("请重新获取校验码", dialogMessage());

		String firstCode = server.lastSms(PHONE);
		click(misc, R.id.free_getchecksum);
		// The new code must differ from the first one, and codeCard must read the bank code
		// followed by the number of the card now selected, here ICBC plus the first card.
		idleUntil(() -> !firstCode.equals(server.lastSms(PHONE)) && "ICBC6222000000001111".equals(misc.codeCard));
		type(misc, R.id.sms_message_checksum, server.lastSms(PHONE));
		click(misc, R.id.pay_confirm);
		idleUntil(pay::isFinishing);
		assertTrue(merchantResult(pay).startsWith("0000|success|O1|10.00|" + transId));
		// The whole 4.00 balance is spent and the remaining 6.00 is charged to the card, leaving
		// 0.00.
		assertEquals(new BigDecimal("0.00"), server.balance(PHONE));
	}

	@Test
	public void zeroBalancePaysWithABoundCard() {
		addUser("0", false);
		server.bindCard(PHONE, "6222000000001111", "1", "ICBC", "000000");
		PayActivity pay = openPay("O1", "10.00");
		String transId = PayApplication.instance.getTransId();
		MiscPayActivity misc = login(pay);
		// With a zero balance the bound card loads without any spinner selection. The balance0
		// fields then carry the SMS code and the pay password.
		idleUntil(() -> "6222000000001111".equals(misc.cardNo));
		click(misc, R.id.free_blance0_getchecksum);
		idleUntil(() -> server.lastSms(PHONE) != null);
		type(misc, R.id.sms_message_blance0_checksum, server.lastSms(PHONE));
		type(misc, R.id.paypassword_balance0, PAY_PASS);
		click(misc, R.id.button_pay_balance_equal0_confirm);
		idleUntil(pay::isFinishing);
		assertTrue(merchantResult(pay).startsWith("0000|success|O1|10.00|" + transId));
		assertEquals("3", server.status(transId));
	}

	@Test
	public void newCardPaysWithTheSmsCodeAndPayPasswordAndIsBound() {
		addUser("0", false);
		PayActivity pay = openPay("O1", "10.00");
		MiscPayActivity misc = login(pay);
		// Choosing a bank from the logged-in screen opens MiscShortcutPayActivity rather than the
		// ShortcutPayActivity used without login.
		CardPayTest.pick(CardPayTest.openBankList(misc, R.id.pay_deposit), 0);
		MiscShortcutPayActivity card = next(MiscShortcutPayActivity.class);
		type(card, R.id.edittext_misc_pay2_bankcard, "6222021234567890123");
		assertEquals("6222 0212 3456 7890 123", text(card, R.id.edittext_misc_pay2_bankcard));
		type(card, R.id.edittext_misc_pay2_cardno, ID);
		type(card, R.id.edittext_misc_pay2_mobilephone, PHONE);
		click(card, R.id.button_misc_pay2_code);
		idleUntil(() -> server.lastSms(PHONE) != null);
		type(card, R.id.edittext_misc_pay2_phonecode, server.lastSms(PHONE));
		type(card, R.id.edittext_misc_pay2_password, PAY_PASS);
		click(card, R.id.button_misc_pay2_confirpay);
		idleUntil(pay::isFinishing);
		assertTrue(merchantResult(pay).startsWith("0000|success|O1|10.00|"));
		// After paying, the server lists the new card as the user's only bound card, without the
		// display spaces.
		assertEquals("[6222021234567890123]", server.cardsOf(PHONE).toString());
	}
}
