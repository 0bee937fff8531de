package com.jalvetra.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.jalvetra.pay.R;
import com.jalvetra.pay.service.LoginService;

import java.math.BigDecimal;

import org.junit.Test;

/** Login, registration, and the login- and pay-password resets. */
public class AccountTest extends PayTestBase {

	/** The captcha image, once the server's PNG has arrived. */
	static Drawable captcha(Activity activity, int id) {
		// The image arrives after a network round trip, so the test waits until the background
		// becomes a bitmap instead of reading it at once.
		idleUntil(() -> activity.findViewById(id).getBackground() instanceof BitmapDrawable);
		return activity.findViewById(id).getBackground();
	}

	/** The screens of a flow close back down to its first, each on the 222 result of the one above it. */
	static void unwind(Activity... chain) {
		// Walks from the top screen down: each must be finishing with result 222, and that result
		// is then handed to the screen below, which must finish in turn; with four screens it
		// checks 3, 2 and 1, then 0.
		for (int i = chain.length - 1; i > 0; i--) {
			assertTrue(chain[i].isFinishing());
			assertEquals(222, shadowOf(chain[i]).getResultCode());
			// The intent that started the upper screen lets Robolectric match the result to that
			// screen's request.
			shadowOf(chain[i - 1]).receiveResult(chain[i].getIntent(), 222, null);
		}
		assertTrue(chain[0].isFinishing());
	}

	@Test
	public void loginShowsTheCaptchaReloadsItWhenWrongAndOpensTheUsersScreen() {
		addUser("50.00", false);
		PayActivity pay = openPay("O1", "10.00");
		click(pay, R.id.textview_yepay_login);
		LoginActivity login = next(LoginActivity.class);
		Drawable first = captcha(login, R.id.jyimage);
		type(login, R.id.edit_ysbaccount, PHONE);
		type(login, R.id.edit_loginpassword, LOGIN_PASS);
		// A wrong code is the real one with "x" in front, so only the captcha check can fail.
		type(login, R.id.edit_jycode, "x" + server.lastCaptcha());
		click(login, R.id.button_login);
		assertEquals("验证码错误", dialogMessage());
		// The reload counts only once the background is a new drawable object, not just any
		// bitmap.
		idleUntil(() -> login.findViewById(R.id.jyimage).getBackground() != first);
		assertNotSame(first, captcha(login, R.id.jyimage));

		type(login, R.id.edit_jycode, server.lastCaptcha());
		click(login, R.id.button_login);
		MiscPayActivity misc = next(MiscPayActivity.class);
		// After login the pay screen shows the name, the email in brackets and the balance with
		// the yuan sign.
		assertEquals("张三", text(misc, R.id.user_now));
		assertEquals("(user@example.com)", text(misc, R.id.user_email));
		assertEquals("50.00元", text(misc, R.id.user_balance));
	}

	@Test
	public void loginRefusesAnEmptyAccountPasswordOrCodeBeforeAnyRequest() {
		// setup() runs the activity through to resumed, so its views and listeners are live before
		// the first click.
		LoginActivity login = org.robolectric.Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.button_login);
		assertEquals("账号不能为空", dialogMessage());
		type(login, R.id.edit_ysbaccount, PHONE);
		click(login, R.id.button_login);
		assertEquals("密码不能为空", dialogMessage());
		type(login, R.id.edit_loginpassword, LOGIN_PASS);
		click(login, R.id.button_login);
		assertEquals("校验码不能为空", dialogMessage());
		// No user is stored, so none of the three refusals reached the login request.
		assertNull(LoginService.getInstance().getUser());
	}

	/** The phone and the agreement box send the SMS code; the second step opens. */
	static Reg2Activity registerStepOne(RegActivity reg, String phone) {
		type(reg, R.id.phoneNum, phone);
		((android.widget.CheckBox) reg.findViewById(R.id.readUnsInfo)).setChecked(true);
		click(reg, R.id.toregsecond);
		return next(Reg2Activity.class);
	}

	@Test
	public void registrationCreatesAnAccountThatLogsInAndClosesTheFirstLoginScreen() {
		LoginActivity first = org.robolectric.Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(first, R.id.unspay_register);
		RegActivity reg = next(RegActivity.class);
		Reg2Activity reg2 = registerStepOne(reg, "13900000009");
		// The second step shows the phone masked to its first three and last four digits.
		assertEquals("139****0009", text(reg2, R.id.textPhone));
		type(reg2, R.id.confirmNum, server.lastSms("13900000009"));
		for (int id : new int[] { R.id.regLogonPwd, R.id.regLogonPwd2 }) type(reg2, id, "newlogin1");
		for (int id : new int[] { R.id.regPayPwd, R.id.regPayPwd2 }) type(reg2, id, "newpay1");
		type(reg2, R.id.regRealname, "李四");
		type(reg2, R.id.regIdno, ID);
		click(reg2, R.id.toregthird);
		Reg3Activity reg3 = next(Reg3Activity.class);
		// A new account starts with a zero balance on the server.
		assertEquals(BigDecimal.ZERO, server.balance("13900000009"));

		click(reg3, R.id.login_rightnow);
		LoginActivity login = next(LoginActivity.class);
		captcha(login, R.id.jyimage);
		type(login, R.id.edit_ysbaccount, "13900000009");
		type(login, R.id.edit_loginpassword, "newlogin1");
		type(login, R.id.edit_jycode, server.lastCaptcha());
		click(login, R.id.button_login);
		// Login finishes on a background reply, so the test waits for the stored user instead of a
		// new screen.
		idleUntil(() -> LoginService.getInstance().getUser() != null);
		assertEquals("李四", LoginService.getInstance().getUser().getUsername());
		// Logging in closes the whole registration chain, and with it the login screen that opened
		// it.
		unwind(first, reg, reg2, reg3);
	}

	@Test
	public void registrationRefusesMismatchedPasswordsABadNameOrIdNumber() {
		RegActivity reg = org.robolectric.Robolectric.buildActivity(RegActivity.class).setup().get();
		Reg2Activity reg2 = registerStepOne(reg, "13900000009");
		type(reg2, R.id.confirmNum, server.lastSms("13900000009"));
		type(reg2, R.id.regLogonPwd, "newlogin1");
		type(reg2, R.id.regLogonPwd2, "newlogin2");
		type(reg2, R.id.regPayPwd, "newpay1");
		type(reg2, R.id.regPayPwd2, "newpay1");
		// The checks run in a fixed order: password mismatch first, then name, then ID number,
		// each shown before the next is tried.
		click(reg2, R.id.toregthird);
		assertEquals("两次输入的登录密码不一致！", dialogMessage());
		type(reg2, R.id.regLogonPwd2, "newlogin1");
		type(reg2, R.id.regRealname, "Li Si");
		click(reg2, R.id.toregthird);
		assertEquals("姓名格式不正确！", dialogMessage());
		type(reg2, R.id.regRealname, "李四");
		type(reg2, R.id.regIdno, "110105194912310021");
		click(reg2, R.id.toregthird);
		assertEquals("身份证号码格式不正确！", dialogMessage());
		// The server holds no balance for the number, so no account was created.
		assertNull(server.balance("13900000009"));
	}

	/** The four reset steps from the first screen; answers the screens of the flow, the success screen last. */
	Activity[] reset(Activity first, String newPass) {
		// Runs captcha and account, SMS code, ID number and new password, then closes the success
		// screen; the array lists the starting screen first and the success screen at index 5.
		ForgetPasswdActivity step1 = next(ForgetPasswdActivity.class);
		captcha(step1, R.id.image_forgetcheck);
		type(step1, R.id.edit_forgetaccount, PHONE);
		type(step1, R.id.edit_forgetpassword, server.lastCaptcha());
		click(step1, R.id.button_forgetnext1);
		ForgetPasswd2Activity step2 = next(ForgetPasswd2Activity.class);
		assertEquals("138****0001", text(step2, R.id.unsPayphone));
		type(step2, R.id.payPwdCode, server.lastSms(PHONE));
		click(step2, R.id.nextTo_PdgThree);
		ForgetPasswd3Activity step3 = next(ForgetPasswd3Activity.class);
		type(step3, R.id.edit_idno_findpwd, ID);
		click(step3, R.id.btn_findpwdidemail_next);
		ForgetPasswd4Activity step4 = next(ForgetPasswd4Activity.class);
		type(step4, R.id.newlogonPwd, newPass);
		type(step4, R.id.newlogonPwd2, newPass);
		click(step4, R.id.logonPwdthirdnext);
		ForgetPwdSuccessActivity success = next(ForgetPwdSuccessActivity.class);
		// Closing the success screen starts the chain of 222 results that unwind checks.
		click(success, R.id.button_close);
		return new Activity[] { first, step1, step2, step3, step4, success };
	}

	@Test
	public void loginPasswordResetUnwindsAndOnlyTheNewPasswordLogsIn() {
		addUser("50.00", false);
		LoginActivity login = org.robolectric.Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.view_forgetLoginPsd);
		Activity[] flow = reset(login, "fresh123");
		assertEquals("新登录密码设置成功", text(flow[5], R.id.text_pwdsuccess));
		unwind(flow);
		// The login screen that started the reset closes with the flow.
		assertTrue(login.isFinishing());

		LoginActivity again = org.robolectric.Robolectric.buildActivity(LoginActivity.class).setup().get();
		captcha(again, R.id.jyimage);
		type(again, R.id.edit_ysbaccount, PHONE);
		type(again, R.id.edit_loginpassword, LOGIN_PASS);
		type(again, R.id.edit_jycode, server.lastCaptcha());
		click(again, R.id.button_login);
		// The old password is refused after the reset.
		assertEquals("账号或密码错误", dialogMessage());
		type(again, R.id.edit_loginpassword, "fresh123");
		click(again, R.id.button_login);
		idleUntil(() -> LoginService.getInstance().getUser() != null);
		assertNotNull(LoginService.getInstance().getUser());
	}

	@Test
	public void payPasswordResetNeedsTheAccountsPhoneAndTheNewPayPasswordPays() {
		addUser("50.00", false);
		// A second account with another phone, so a reset asked for that phone doesn't match the
		// logged-in account.
		server.addUser("13900000002", "", "王五", ID, "other123", "other1", "0", false);
		PayActivity pay = openPay("O1", "10.00");
		MiscPayActivity misc = login(pay);
		click(misc, R.id.textview_paymain_login_forget_loginpwd);
		ForgetPasswdActivity step1 = next(ForgetPasswdActivity.class);
		captcha(step1, R.id.image_forgetcheck);
		type(step1, R.id.edit_forgetaccount, "13900000002");
		type(step1, R.id.edit_forgetpassword, server.lastCaptcha());
		click(step1, R.id.button_forgetnext1);
		assertEquals("手机号码与绑定手机号码不一致！", dialogMessage());
		// The refused first step is closed by hand so the second attempt starts from a fresh one.
		step1.finish();

		click(misc, R.id.textview_paymain_login_forget_loginpwd);
		Activity[] flow = reset(misc, "newpay9");
		// The pay screen is left out of the unwind because it stays open to pay with the new
		// password.
		unwind(java.util.Arrays.copyOfRange(flow, 1, flow.length));
		type(misc, R.id.unspay_password, "newpay9");
		click(misc, R.id.free_getchecksum);
		click(misc, R.id.pay_confirm);
		idleUntil(pay::isFinishing);
		// The merchant result carries the success code, order id and amount, in that order, before
		// the remaining fields.
		assertTrue(merchantResult(pay).startsWith("0000|success|O1|10.00|"));
	}
}
