/*
 * Exercises the bank lists and the card pay screens without login by driving the real screens
 * under Robolectric. openBankList clicks a payment tile and waits for the server's bank list to
 * fill the list. banks reads the row labels in order, and pick clicks a row by position.
 * LoggedInPayTest, MobileBankTest and PagesTest reuse these three helpers. cardForm chains them
 * from a fresh PayActivity and fills the card fields. The tests check which screen each row opens,
 * the SMS code countdown before a debit pay, the card type sent for a credit card, and the dialogs
 * that refuse a bad ID number or phone.
 */
package com.jalvetra.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.jalvetra.pay.PayApplication;
import com.jalvetra.pay.R;

import java.time.Duration;

import org.junit.Test;

/** Bank lists and card pay without login. */
public class CardPayTest extends PayTestBase {

	/** Clicks a payment tile and waits for the bank list that the server answers. */
	static BankListActivity openBankList(Activity from, int tile) {
		// tile is a view id on the calling screen. Clicking it starts BankListActivity, and next()
		// opens that activity from the started intent.
		click(from, tile);
		BankListActivity list = next(BankListActivity.class);
		// The adapter stays null until the server's bank list arrives, so reading or clicking rows
		// before this wait would fail.
		idleUntil(() -> ((ListView) list.findViewById(R.id.bank_selectlist)).getAdapter() != null);
		return list;
	}

	/**
	 * Builds each row view with getView and takes its bank_menu text, so index i here is the same
	 * position pick takes.
	 */
	static String[] banks(BankListActivity list) {
		ListView view = (ListView) list.findViewById(R.id.bank_selectlist);
		String[] names = new String[view.getAdapter().getCount()];
		for (int i = 0; i < names.length; i++) names[i] = text(view.getAdapter().getView(i, null, view), R.id.bank_menu);
		return names;
	}

	static void pick(BankListActivity list, int position) {
		ListView view = (ListView) list.findViewById(R.id.bank_selectlist);
		// performItemClick fires the list's item-click listener with a newly built row view, as a
		// tap on that row would.
		view.performItemClick(view.getAdapter().getView(position, null, view), position, 0);
	}

	/** The card screen of a tile's bank, filled in for 张三 with phone 13900000002. */
	ShortcutPayActivity cardForm(int tile, int bank, String cardNo, String idNo) {
		// Each call opens a new PayActivity for order O1 of 10.00, so every form belongs to a
		// fresh transaction.
		pick(openBankList(openPay("O1", "10.00"), tile), bank);
		ShortcutPayActivity card = next(ShortcutPayActivity.class);
		type(card, R.id.edittext_unlogin_shortcut_bankcard, cardNo);
		type(card, R.id.edittext_unlogin_shortcut_cardname, "张三");
		type(card, R.id.edittext_unlogin_shortcut_cardno, idNo);
		type(card, R.id.edittext_unlogin_shortcut_mobilephone, "13900000002");
		return card;
	}

	@Test
	public void tilesListTheServersBanksAndRowsOpenTheirScreens() {
		PayActivity pay = openPay("O1", "10.00");
		BankListActivity debit = openBankList(pay, R.id.pay_deposit);
		// Row 0 opens the card screen, titled with its bank name. Row 2, the last debit entry,
		// opens MobileBankPayActivity instead.
		assertEquals("[工商银行, 建设银行, 银联无卡支付]", java.util.Arrays.toString(banks(debit)));
		pick(debit, 0);
		assertEquals("工商银行快捷支付", text(next(ShortcutPayActivity.class), R.id.textview_unlogin_shortcut_bank_cardtype));
		pick(debit, 2);
		next(MobileBankPayActivity.class);

		// The visa tile lists four banks and the mobile tile two. Row 1 of the mobile list also
		// leads to MobileBankPayActivity.
		assertEquals("[工商银行, 建设银行, 招商银行, 银联无卡支付]", java.util.Arrays.toString(banks(openBankList(pay, R.id.pay_visa))));
		BankListActivity mobile = openBankList(pay, R.id.pay_mobile);
		assertEquals("[工商银行, 招商银行]", java.util.Arrays.toString(banks(mobile)));
		pick(mobile, 1);
		next(MobileBankPayActivity.class);
	}

	@Test
	public void debitCardPaysWithTheSmsCodeAfterTheCountdownStarts() {
		PayActivity pay = openPay("O1", "10.00");
		String transId = PayApplication.instance.getTransId();
		pick(openBankList(pay, R.id.pay_deposit), 0);
		ShortcutPayActivity card = next(ShortcutPayActivity.class);

		EditText cardNo = (EditText) card.findViewById(R.id.edittext_unlogin_shortcut_bankcard);
		// Appending one digit at a time runs the field's formatting as typing would. The 19 digits
		// come out as groups of 4, 4, 4, 4 and 3, with spaces between them.
		for (char c : "6222021234567890123".toCharArray()) cardNo.append(String.valueOf(c));
		assertEquals("6222 0212 3456 7890 123", cardNo.getText().toString());
		type(card, R.id.edittext_unlogin_shortcut_cardname, "张三");
		type(card, R.id.edittext_unlogin_shortcut_cardno, ID);
		type(card, R.id.edittext_unlogin_shortcut_mobilephone, "13900000002");
		Button code = (Button) card.findViewById(R.id.button_unlogin_shortcut_code);
		code.performClick();
		idleUntil(() -> server.lastSms("13900000002") != null);
		// Advancing the main looper by one second lets one countdown tick run. The label then ends
		// in 59 and the button stays disabled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(code.isEnabled());
		assertEquals("获取验证码59", code.getText().toString());

		type(card, R.id.edittext_unlogin_shortcut_phone, server.lastSms("13900000002"));
		click(card, R.id.button_unlogin_shortcut_confirpay);
		idleUntil(pay::isFinishing);
		// The merchant result reads code|message|orderId|amount|transId. The server must also
		// report status 3 for this transaction.
		assertEquals("0000|success|O1|10.00|" + transId, merchantResult(pay));
		assertEquals("3", server.status(transId));
	}

	@Test
	public void creditCardSmsRequestCarriesTheCardType() {
		// Row 2 of the visa list is used. A credit card form also takes the expiry year, the month
		// and the three-digit code before the SMS request.
		ShortcutPayActivity card = cardForm(R.id.pay_visa, 2, "4367421234567890", ID);
		type(card, R.id.visia_unlogin_shortcut_year, "29");
		type(card, R.id.visia_unlogin_shortcut_mouth, "12");
		type(card, R.id.edit_unlogin_shortcut_cun2, "123");
		click(card, R.id.button_unlogin_shortcut_code);
		idleUntil(() -> server.lastSms("13900000002") != null);
		assertEquals("2", server.lastRequest().get("cardType"));
	}

	@Test
	public void cardPayRefusesABadIdNumberOrPhoneBeforeAnyRequest() {
		// This ID number is refused before the SMS step. Once it is replaced with ID, a phone
		// beginning 12 gets the phone message, and no SMS is recorded for that phone.
		ShortcutPayActivity card = cardForm(R.id.pay_deposit, 0, "6222021234567890123", "110105194912310021");
		click(card, R.id.button_unlogin_shortcut_code);
		assertEquals("请输入正确的身份证号码", dialogMessage());

		type(card, R.id.edittext_unlogin_shortcut_cardno, ID);
		type(card, R.id.edittext_unlogin_shortcut_mobilephone, "12900000002");
		click(card, R.id.button_unlogin_shortcut_code);
		assertEquals("请输入正确的手机号码", dialogMessage());
		assertTrue(server.lastSms("12900000002") == null);
	}
}
