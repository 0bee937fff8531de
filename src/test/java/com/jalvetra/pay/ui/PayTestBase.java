package com.jalvetra.pay.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jalvetra.pay.PassedCheck;
import com.jalvetra.pay.PayApplication;
import com.jalvetra.pay.R;
import com.jalvetra.pay.http.PayRequest;
import com.jalvetra.pay.service.LoginService;
import com.jalvetra.pay.service.NetService;
import com.jalvetra.pay.stub.PayServer;
import com.jalvetra.pay.utils.LogUtils;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Tests start behind the signature check: what a passed check leaves is set up, the pay-server stand-in runs on
 * 127.0.0.1, and the order gets its transaction id the way PayActivity asks for it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PayTestBase {

	static final String PHONE = "13800000001", LOGIN_PASS = "login123", PAY_PASS = "pay123", ID = "11010519491231002X";
	PayServer server;

	@Before
	public void startServer() throws Exception {
		// These singletons and statics outlive a test. Resetting them keeps one test's login, HTTP
		// client or dialog out of the next.
		LoginService.getInstance().reset();
		LogUtils.resetHttpClient();
		LogUtils.waitingDialog = null;
		// Each test gets a new server on a free loopback port, so users and transactions start
		// empty.
		server = PayServer.start();
		PassedCheck.leave(order("O0", "10.00"), server);
	}

	/**
	 * The server refuses an order that lacks a merchant id, an order id, a positive amount or a
	 * non-empty mac.
	 */
	static String order(String orderId, String amount) {
		return "merchantId=M100&merchantUrl=http://merchant.example/notify&responseMode=1&orderId=" + orderId
				+ "&amount=" + amount + "&time=20240101120000&mac=ABC&remark=note";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	void addUser(String balance, boolean smsVerify) {
		server.addUser(PHONE, "user@example.com", "张三", ID, LOGIN_PASS, PAY_PASS, balance, smsVerify);
	}

	/** PayActivity after a passed check of the order, with the transaction id that payRequest.do answered. */
	PayActivity openPay(String orderId, String amount) {
		PassedCheck.leave(order(orderId, amount), server);
		PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
		requestTransId(pay);
		// The wait also ends on finishing, which is how a refused order ends, so a duplicate order
		// does not wait out the timeout.
		idleUntil(() -> PayApplication.instance.getTransId() != null || pay.isFinishing());
		return pay;
	}

	/** Logs in from PayActivity's login text with the captcha the server drew; the logged-in screen opens. */
	MiscPayActivity login(PayActivity pay) {
		click(pay, R.id.textview_yepay_login);
		LoginActivity login = next(LoginActivity.class);
		// The captcha exists only once the login screen has fetched its image.
		idleUntil(() -> server.lastCaptcha() != null);
		type(login, R.id.edit_ysbaccount, PHONE);
		type(login, R.id.edit_loginpassword, LOGIN_PASS);
		type(login, R.id.edit_jycode, server.lastCaptcha());
		click(login, R.id.button_login);
		MiscPayActivity misc = next(MiscPayActivity.class);
		idleUntil(() -> misc.cardList != null);
		return misc;
	}

	/** The transaction-id request PayActivity sends after a passed check. */
	static void requestTransId(PayActivity pay) {
		PayRequest param = new PayRequest();
		param.put("merchantId", pay.merchantId);
		param.put("merchantUrl", pay.merchantUrl);
		param.put("responseMode", pay.responseMode);
		param.put("orderId", pay.orderNo);
		param.put("amount", pay.amount);
		param.put("currencyType", "CNY");
		param.put("assuredPay", "false");
		param.put("time", pay.time);
		param.put("mac", pay.mac);
		param.put("version", "3.0.0");
		param.put("remark", pay.remark);
		LogUtils.showLoadingDialog(pay);
		NetService.getInstance().payRequest(param);
	}

	static void idleUntil(BooleanSupplier done) {
		// The wait is at most 200 rounds of 25 ms, about 5 s. The sleep lets answers from the
		// server's threads arrive, and idle then runs what they posted. A timeout only returns, so
		// the caller's assertions fail.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the next screen the app starts and opens it as the system would. */
	static <T extends Activity> T next(Class<T> type) {
		Intent[] started = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so it is kept in the array rather
		// than fetched twice.
		idleUntil(() -> (started[0] = shadowOf(PayApplication.instance).getNextStartedActivity()) != null);
		assertNotNull("no screen started", started[0]);
		if (!started[0].getComponent().getClassName().equals(type.getName()))
			throw new AssertionError("started " + started[0].getComponent().getClassName());
		// The screen is built from the started intent so it gets the extras the app passed.
		return Robolectric.buildActivity(type, started[0]).setup().get();
	}

	/** The message of the newest dialog that is not the waiting dialog, once one shows. */
	static String dialogMessage() {
		AlertDialog[] dialog = new AlertDialog[1];
		// The waiting dialog shows during requests, so it is skipped rather than taken as the
		// answer.
		idleUntil(() -> (dialog[0] = ShadowAlertDialog.getLatestAlertDialog()) != null && dialog[0] != LogUtils.waitingDialog);
		return dialog[0] == null ? null : shadowOf(dialog[0]).getMessage().toString();
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
	}

	static String merchantResult(PayActivity pay) {
		// This is null while the activity has set no result.
		return shadowOf(pay).getResultIntent() == null ? null : shadowOf(pay).getResultIntent().getStringExtra("payresult");
	}
}
