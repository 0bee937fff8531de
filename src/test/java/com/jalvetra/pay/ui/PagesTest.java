/*
 * Checks the update offer, the bundled help and agreement pages, and the result screens.
 * updateOffered publishes a version on the server, opens an order so PayActivity starts
 * UpdateService, and creates that service from the started intent. For any version but 1.0 it
 * returns the UpdateActivity that follows. assertPage checks a page's title and loaded asset URL,
 * then that back finishes the page. The remaining tests check the red amount span on the success
 * screen and which result-screen buttons finish their screens.
 */
package com.jalvetra.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalvetra.pay.PayApplication;
import com.jalvetra.pay.R;
import com.jalvetra.pay.service.UpdateService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The update check, the bundled pages and the result screens. */
public class PagesTest extends PayTestBase {

	/** PayActivity opens; the service it starts runs as the system would run it. */
	UpdateActivity updateOffered(String version, String type, String orderId) {
		// The started service is only recorded under Robolectric, so it is created here from its
		// intent for its check to run.
		server.publishVersion(version, type);
		openPay(orderId, "10.00");
		Intent service = shadowOf(PayApplication.instance).getNextStartedService();
		assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(UpdateService.class, service).create();
		// Version 1.0 expects no update screen and yields null. Any other version waits for
		// UpdateActivity to start.
		return version.equals("1.0") ? null : next(UpdateActivity.class);
	}

	@Test
	public void aNewVersionOffersTheDownloadAndInstall() {
		UpdateActivity update = updateOffered("1.1", "0", "O1");
		assertEquals(server.base + "/versionupdate/pay.apk", update.getIntent().getStringExtra("url"));
		assertEquals(View.VISIBLE, update.findViewById(R.id.cancel_btn).getVisibility());
		// Continuing shows a dialog, then starts an ACTION_VIEW intent with the APK MIME type, and
		// then the update screen finishes.
		click(update, R.id.cont_btn);
		idleUntil(() -> ShadowDialog.getLatestDialog() != null);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Intent[] install = new Intent[1];
		idleUntil(() -> (install[0] = shadowOf(PayApplication.instance).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		idleUntil(update::isFinishing);
		assertTrue(update.isFinishing());

		// A second offer, on a new order so the transaction is fresh, checks that cancel closes
		// the screen.
		UpdateActivity again = updateOffered("1.2", "0", "O2");
		click(again, R.id.cancel_btn);
		idleUntil(again::isFinishing);
		assertTrue(again.isFinishing());
	}

	@Test
	public void aForcedUpdateHidesCancelAndIgnoresBackAndTheAppsOwnVersionOpensNothing() {
		UpdateActivity update = updateOffered("1.1", "1", "O1");
		// Type 1 makes the update forced: cancel is gone and back does not finish the screen.
		assertEquals(View.GONE, update.findViewById(R.id.cancel_btn).getVisibility());
		update.onBackPressed();
		assertFalse(update.isFinishing());

		assertNull(updateOffered("1.0", "0", "O2"));
		// With a condition that never holds, idleUntil runs all 200 rounds of 25 ms, about five
		// seconds, giving a late start time to appear. None may.
		idleUntil(() -> false);
		assertNull(shadowOf(PayApplication.instance).getNextStartedActivity());
	}

	static void assertPage(Activity page, String title, int webView, String asset) {
		assertEquals(title, text(page, R.id.title));
		assertEquals("file:///android_asset/" + asset, shadowOf((WebView) page.findViewById(webView)).getLastLoadedUrl());
		click(page, R.id.back);
		assertTrue(page.isFinishing());
	}

	@Test
	public void pagesOpenWithTheirTitlesAndBundledPagesAndTheAgreementLinksOpenThem() {
		assertPage(Robolectric.buildActivity(FaqActivity.class).setup().get(), "常见问题", R.id.faq_webview, "faq.html");
		assertPage(Robolectric.buildActivity(AboutActivity.class).setup().get(), "关于我们", R.id.about_webview, "about.html");

		// The registration agreement opens from RegActivity's link, and the pay agreement from the
		// card screen's link.
		RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
		click(reg, R.id.unspay_regist_protocal);
		assertPage(next(RegProtocalActivity.class), "注册", R.id.protocal_webview, "unsprotocol.html");

		PayActivity pay = openPay("O1", "10.00");
		CardPayTest.pick(CardPayTest.openBankList(pay, R.id.pay_deposit), 0);
		click(next(ShortcutPayActivity.class), R.id.textview_unlogin_shortcut_protocal);
		assertPage(next(ProtocolActivity.class), "示例通支付协议", R.id.protocol_webview, "payprotocol.html");
	}

	@Test
	public void successShowsTheAmountInRedAndBackReturnsSuccess() {
		PayActivity pay = openPay("O1", "10.00");
		SuccessActivity success = Robolectric.buildActivity(SuccessActivity.class,
				new Intent().putExtra("amount", "10.00元")).setup().get();
		Spanned shown = (Spanned) ((TextView) success.findViewById(R.id.textview_success)).getText();
		ForegroundColorSpan red = shown.getSpans(0, shown.length(), ForegroundColorSpan.class)[0];
		assertEquals(0xFFFF0000, red.getForegroundColor());
		assertEquals("10.00元", shown.subSequence(shown.getSpanStart(red), shown.getSpanEnd(red)).toString());
		// The back key on the success screen alone sets PayActivity's result to success for the
		// order.
		success.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(merchantResult(pay).startsWith("0000|success|O1|10.00|"));
	}

	@Test
	public void resultScreensShowTheirTitlesAndTheirButtonsDoWhatTheirListenersSay() {
		Activity misc = Robolectric.buildActivity(MiscPayResultActivity.class).setup().get();
		Activity misc2 = Robolectric.buildActivity(MiscShortcutPay2Activity.class).setup().get();
		Activity shortcut = Robolectric.buildActivity(ShortcutPayResultActivity.class).setup().get();
		for (Activity screen : new Activity[] { misc, misc2, shortcut }) assertEquals("综合支付1结果", text(screen, R.id.title));
		click(misc, R.id.ok);
		click(misc2, R.id.ok);
		click(shortcut, R.id.ok);
		assertTrue(misc.isFinishing());
		assertTrue(misc2.isFinishing());
		// All three screens share one title, and ok finishes two of them. The shortcut result
		// screen stays open after ok and finishes only on back.
		assertFalse(shortcut.isFinishing());
		click(shortcut, R.id.back);
		assertTrue(shortcut.isFinishing());
	}
}
