/*
 * Covers the pay routes that leave the app's own forms: the mobile bank web page, the card plugin
 * started from the card-less bank row, an expired session and a pay time-out. The web test checks
 * the pay password, then the URL and session cookie of the loaded page. It then feeds back the
 * result code the web screen returns, which triggers the status-query dialog. The plugin test
 * reads the log line written when the plugin is started, and inspects the logged-in
 * quickPayRequest fields. The time-out test calls a service handler's failure path directly and
 * checks the dialog and the merchant result.
 */
package com.jalvetra.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalvetra.pay.PayApplication;
import com.jalvetra.pay.R;
import com.jalvetra.pay.service.NetService;

import java.net.SocketTimeoutException;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Mobile bank web pay, the card plugin, session expiry and a pay time-out. */
public class MobileBankTest extends PayTestBase {

	@Test
	public void mobileBankChecksThePayPasswordThenTheWebPageAndTheQueryReportTheStatus() {
		// A 4.00 balance against a 10.00 order leaves 6.00 for the bank. That figure appears on
		// the mobile bank screen and as the amount in the page URL.
		addUser("4.00", false);
		PayActivity pay = openPay("O1", "10.00");
		String transId = PayApplication.instance.getTransId();
		MiscPayActivity misc = login(pay);
		CardPayTest.pick(CardPayTest.openBankList(misc, R.id.pay_mobile), 0);
		MobileBankPayActivity bank = next(MobileBankPayActivity.class);
		assertEquals("6.00(元)", text(bank, R.id.text_mobile_bank_pay_shortcut));

		type(bank, R.id.edit_mobile_bank_pay_pass, "wrong1");
		click(bank, R.id.button_mobile_bank);
		// A wrong pay password is answered with this dialog on the mobile bank screen.
		assertEquals("支付密码错误", dialogMessage());

		type(bank, R.id.edit_mobile_bank_pay_pass, PAY_PASS);
		click(bank, R.id.button_mobile_bank);
		MobileBankWebActivity web = next(MobileBankWebActivity.class);
		Intent webIntent = web.getIntent();
		String url = shadowOf((WebView) web.findViewById(R.id.mobilewebview)).getLastLoadedUrl();
		// The URL carries the bank code, the transaction id, the order id and the remaining 6.00.
		// Its cookie must equal the app's session id.
		assertTrue(url, url.startsWith(server.base + "/page/paycenter/netBankInpour.do?bankCode=ICBC&transId=" + transId + "&orderId=O1&amount=6.00"));
		assertEquals(PayApplication.instance.getSessionId(), CookieManager.getInstance().getCookie(url));

		// The server marks the trade paid before the page is left. Delivering result code 222 to
		// the bank screen then opens the status-query dialog, whose positive button ends the pay.
		server.bankPaid(transId);
		click(web, R.id.webview_back);
		shadowOf(bank).receiveResult(webIntent, 222, null);
		AlertDialog query = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("交易状态查询", shadowOf(query).getTitle().toString());
		query.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(pay::isFinishing);
		// This result has no leading code field, unlike the results of the other flows.
		assertEquals("success|O1|10.00|" + transId, merchantResult(pay));
	}

	@Test
	public void cardPluginIsStartedWithTheSignedRequestsTnAndTheMode() {
		PayActivity pay = openPay("O1", "10.00");
		String transId = PayApplication.instance.getTransId();
		CardPayTest.pick(CardPayTest.openBankList(pay, R.id.pay_deposit), 2);
		MobileBankPayActivity bank = next(MobileBankPayActivity.class);
		click(bank, R.id.button_mobile_bank);
		idleUntil(() -> !ShadowLog.getLogsForTag("CardPluginStandIn").isEmpty());
		String started = ShadowLog.getLogsForTag("CardPluginStandIn").get(0).msg;
		// The card-less row without login logs a start whose tn is the transaction id followed by
		// eight digits, with mode 01. The message ends with no plugin installed.
		assertTrue(started, started.matches("start tn=" + transId + "\\d{8} mode=01: no plugin installed"));

		addUser("4.00", false);
		CardPayTest.pick(CardPayTest.openBankList(login(pay), R.id.pay_deposit), 2);
		MobileBankPayActivity logged = next(MobileBankPayActivity.class);
		type(logged, R.id.edit_mobile_bank_pay_pass, PAY_PASS);
		click(logged, R.id.button_mobile_bank);
		idleUntil(() -> ShadowLog.getLogsForTag("CardPluginStandIn").size() > 1);
		// After login the same route sends a quickPayRequest that carries the merchant URL and has
		// no merchantKey field.
		assertEquals("quickPayRequest", server.lastRequest().get("dispatch"));
		assertEquals("http://merchant.example/notify", server.lastRequest().get("merchantUrl"));
		assertFalse(server.lastRequest().containsKey("merchantKey"));
	}

	@Test
	public void anExpiredSessionShowsItsToastAndClosesTheOtherScreens() {
		addUser("4.00", false);
		server.bindCard(PHONE, "6222000000001111", "1", "ICBC", "000000");
		PayActivity pay = openPay("O1", "10.00");
		MiscPayActivity misc = login(pay);
		((android.widget.CheckBox) misc.findViewById(R.id.checkbox_paymain_login_short)).setChecked(true);
		// With the server's sessions expired, the next code request makes MiscPayActivity finish.
		// A custom toast view then shows the session-timeout text.
		server.expireSessions();
		click(misc, R.id.free_getchecksum);
		idleUntil(misc::isFinishing);
		assertTrue(misc.isFinishing());
		assertEquals("会话超时，请重新登录",
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.errMsgInfo)).getText().toString());
	}

	@Test
	public void aPayTimeOutAsksToConfirmAndReturns0004() throws Exception {
		PayActivity pay = openPay("O1", "10.00");
		// The handler class is loaded by name and its NetService constructor made accessible.
		// onFailure then receives a SocketTimeoutException directly, with no request sent.
		java.lang.reflect.Constructor<?> handler = Class.forName("com.jalvetra.pay.service.BalancePayHandler")
				.getDeclaredConstructor(NetService.class);
		handler.setAccessible(true);
		((com.jalvetra.pay.http.BaseCallback) handler.newInstance(NetService.getInstance()))
				.onFailure(new SocketTimeoutException(), "链接超时，请确认网络正常后重试");
		assertEquals("支付超时,请联系商户确认支付结果", dialogMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(pay::isFinishing);
		// Confirming the dialog ends PayActivity with code 0004 and the dialog's text as the
		// message.
		assertTrue(merchantResult(pay).startsWith("0004|支付超时,请联系商户确认支付结果|O1|10.00|"));
	}
}
