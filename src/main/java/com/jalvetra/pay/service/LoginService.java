/*
 * Singleton that builds PayRequest bodies for login, registration, SMS codes and the login and pay
 * password resets, and posts them to paths under AppConfig.pageUrl. Each post gets a reply
 * listener that reports back through the LoginServiceListener or ImageCallback held here. Callers
 * must set the matching listener before sending a request, because the reply listeners read those
 * fields directly. Passwords pass through PasswordEncrypter before they go into a request. A
 * successful login stores the UserInfo via setUser, and reset drops the instance so the next
 * getInstance builds a fresh one with no user.
 */
package com.jalvetra.pay.service;

import android.util.Log;

import com.jalvetra.pay.model.UserInfo;
import com.jalvetra.pay.http.HttpClient;
import com.jalvetra.pay.http.PayRequest;
import com.jalvetra.pay.utils.AppConfig;
import com.jalvetra.pay.utils.LogUtils;
import com.jalvetra.pay.utils.PasswordEncrypter;

/**
 * 处理登录相关事宜
 */
public class LoginService {

	// singleton
	private static volatile LoginService instance = null;
	static String TAG = "UserService";
	private boolean active;
	private HttpClient httpClient;
	private UserInfo user;
	/**
	 * Reply listeners call this field directly when a response arrives, so it has to be set before
	 * the request is sent.
	 */
	LoginServiceListener listener;//请求结果回调
	/**
	 * VericodeImageListener calls this field directly, so set it before calling
	 * fetchVericodeImage.
	 */
	ImageCallback imageListener;//图片回调

	/**
	 * The instance field is volatile, so a thread that sees it as non-null also sees the fields
	 * set in the constructor.
	 */
	public static LoginService getInstance() {
		if (instance == null) {
			synchronized (LoginService.class) {// double check 减少线程安全的消耗
				if (instance == null) {
					instance = new LoginService();
				}
			}
		}
		return instance;
	}

	private LoginService() {
		active = false;
		// One HttpClient is taken at construction and reused by every request here except login,
		// which asks LogUtils for one again.
		httpClient = LogUtils.getHttpClient();
		user = null;
	}

	public final void setUser(UserInfo user) {
		this.user = user;
	}

	public final void setImageListener(ImageCallback imageListener) {
		this.imageListener = imageListener;
	}

	public final void setListener(LoginServiceListener listener) {
		this.listener = listener;
	}


	// 激活登录验证
	public final void activate() {
		this.active = true;
	}
	
	
	public final void fetchVericodeImage(){
		Log.i(TAG, "getVericodeImagge()>>>..."
				+ AppConfig.verifyImageUrl);
		// 请求图片
		httpClient.post(AppConfig.verifyImageUrl, null,new VericodeImageListener(this));
	}
	
	/**
	 * 登陆方法
	 *
	 * 			返回状态码： 100 登录成功 
	 */
	public final void login(String username, String password, String vericode) {
		// Only the password is encrypted; account and vericode are sent as given, and type is
		// fixed to mobile. LogonListener stores the UserInfo before reporting success.
		PasswordEncrypter encrypt=new PasswordEncrypter();
		PayRequest payRequest = new PayRequest();
		payRequest.put("account",  username);
		payRequest.put("password",  encrypt.encrypt(password));
		payRequest.put("vericode", vericode);
		payRequest.put("type", "mobile");
		LogUtils.getHttpClient().post(AppConfig.pageUrl+"app/unsApp.action?dispatch=logon",
				payRequest, new LogonListener(this));
	}
	
	/**
	 * 注册方法
	 */
	public final void register(String phone, String loginPass, String payPass,
			String vericode,String name,String idCode) {
		// Both the login and pay passwords are encrypted with the same PasswordEncrypter instance,
		// and RegisterListener reports code 102 on success.
		PasswordEncrypter encrypter = new PasswordEncrypter();
		PayRequest payRequest = new PayRequest();
		payRequest.put("phone", phone);
		payRequest.put("loginPass", encrypter.encrypt(loginPass));
		payRequest.put("payPass", encrypter.encrypt(payPass));
		payRequest.put("vericode", vericode);
		payRequest.put("name", name);
		payRequest.put("idCode", idCode);
		httpClient.post(AppConfig.pageUrl
				+ "app/unsApp.action?dispatch=registerByIpad", payRequest,
				new RegisterListener(this));
	}

	/**
	 * 发送注册验证码
	 */
	public final void sendRegisterSms(String type, String phone) {
		// type is not sent to the server. It only tells SmsVericodeListener whether to report
		// success, which it does only for unsregister.
		PayRequest payRequest = new PayRequest();
		payRequest.put("phone", phone);
		httpClient
				.post(AppConfig.pageUrl
						+ "app/app.action?dispatch=sendSmsVericodeReqister",
						payRequest, new SmsVericodeListener(this,type));
	}

	// 忘记密码第一步：按操作类型选择重置登录密码或支付密码
	public final void sendResetSms(String phone, String action) {
		PayRequest payRequest = new PayRequest();
		payRequest.put("phone", phone);
		// Any action other than "com.jalvetra.pay.forget_loginpwd" picks the pay-password endpoint.
		// Success gives no callback, because the listener reports only failures.
		String dispatch = "com.jalvetra.pay.forget_loginpwd".equals(action) ? "app/app.action?dispatch=resetLoginPasswordByMobileStep1"
				: "app/app.action?dispatch=resetPayPasswordByMobileStep1";
		httpClient.post(AppConfig.pageUrl + dispatch,
				payRequest, new ResetSmsListener(this));
	}

	public final void verifyIdForLoginReset(String idCode, String email, String mobile) {
		Log.i(TAG, "resetLoginPasswordIDMAILStep");
		PayRequest payRequest = new PayRequest();
		payRequest.put("idCode", idCode);
		payRequest.put("email", email);
		payRequest.put("mobile", mobile);
		httpClient.post(
				AppConfig.pageUrl
						+ "app/app.action?dispatch=checkIdCodeOrMobileAsLoginPass",
				payRequest, new LoginResetIdListener(this));
	}
	/**
	 * This uses the same dispatch path as sendResetSms for login resets, but it also sends
	 * vericode and type, and its listener reports code 108 on success.
	 */
	public final void verifyMobileForLoginReset(String phone, String vericode) {
		Log.i(TAG, "resetLoginPasswordByMobileStep1...");
		PayRequest payRequest = new PayRequest();
		payRequest.put("phone", phone);
		payRequest.put("vericode", vericode);
		payRequest.put("type", "mobile");
		httpClient.post(AppConfig.pageUrl
				+ "app/app.action?dispatch=resetLoginPasswordByMobileStep1",
				payRequest, new LoginResetMobileListener(this));
	}
	
	// 第二步: 上一步验证成功后，这里校验手机验证码
	public final void confirmLoginResetCode(String phone, String vericode) {
		Log.i(TAG, "resetLoginPasswordByMobileStep2");
		PayRequest payRequest = new PayRequest();
		payRequest.put("phone", phone);
		// The code entered by the user is sent under the key resetCode, not vericode.
		payRequest.put("resetCode", vericode);
		httpClient.post(
				AppConfig.pageUrl
						+ "app/app.action?dispatch=resetLoginPasswordByMobileStep2",
				payRequest, new LoginResetCodeListener(this));
	}


	// 第三步：校验验证成功后，这里设置新的登录密码
	public final void setLoginPassword(String phone, String newPass) {
		Log.i(TAG, "resetLoginPasswordByMobileStep3");
		PasswordEncrypter encrypter=new PasswordEncrypter();
		PayRequest payRequest = new PayRequest();
		payRequest.put("phone", phone);
		// Like login and register, this posts to unsApp.action rather than app.action, with the
		// new password encrypted.
		payRequest.put("newPass", encrypter.encrypt(newPass));
		httpClient.post(
				AppConfig.pageUrl
						+ "app/unsApp.action?dispatch=resetLoginPasswordByMobileStep3",
				payRequest, new LoginPasswordResetListener(this));
	}

	public final void verifyIdForPayReset(String idCode, String email) {
		Log.i(TAG, "resetPayPasswordIDMAILStep");
		PayRequest payRequest = new PayRequest();
		payRequest.put("idCode", idCode);
		payRequest.put("email", email);
		httpClient
				.post(AppConfig.pageUrl
						+ "app/app.action?dispatch=checkIdCodeOrMobileAsPayPass",
						payRequest, new PayResetIdListener(this));

	}
	/**
	 * Pay-password counterpart of verifyMobileForLoginReset; PayResetMobileListener reports code
	 * 105 on success.
	 */
	public final void verifyMobileForPayReset(String phone, String vericode) {
		Log.i(TAG, "resetPayPasswordByMobileStep1...");
		PayRequest payRequest = new PayRequest();
		payRequest.put("phone", phone);
		payRequest.put("vericode", vericode);
		payRequest.put("type", "mobile");
		httpClient.post(AppConfig.pageUrl
				+ "app/app.action?dispatch=resetPayPasswordByMobileStep1",
				payRequest, new PayResetMobileListener(this));
	}

	// 第二步: 上一步验证成功后，这里校验手机验证码
	public final void confirmPayResetCode(String phone, String vericode) {
		// PayResetCodeListener reports code 106 when the server accepts the resetCode.
		Log.i(TAG, "resetPayPasswordByMobileStep2");
		PayRequest payRequest = new PayRequest();
		payRequest.put("phone", phone);
		payRequest.put("resetCode", vericode);
		httpClient.post(
				AppConfig.pageUrl
						+ "app/app.action?dispatch=resetPayPasswordByMobileStep2",
				payRequest, new PayResetCodeListener(this));
	}

	// 第三步：校验验证成功后，这里设置新的支付密码
	public final void setPayPassword(String phone, String newPass) {
		// Encrypts the new pay password and posts it to the pay-password step 3 path;
		// PayPasswordResetListener reports code 107 on success.
		Log.i(TAG, "resetLoginPasswordByMobileStep3");
		PasswordEncrypter encrypter=new PasswordEncrypter();
		PayRequest payRequest = new PayRequest();
		payRequest.put("phone", phone);
		payRequest.put("newPass", encrypter.encrypt(newPass));
		httpClient.post(
				AppConfig.pageUrl
						+ "app/unsApp.action?dispatch=resetPayPasswordByMobileStep3",
				payRequest, new PayPasswordResetListener(this));
	}


	/**
	 * 获得已登录的用户信息
	 */
	public final UserInfo getUser() {
		return user;
	}


	/** 退出登录（清除临时保存的信息，单例需重新创建） **/
	public final void reset() {
		// Once instance is cleared, the next getInstance call builds a new object that fetches the
		// HttpClient again and has no user. Callers still holding this object keep its listeners.
		if (instance != null) {
			this.active = false;
			this.user = null;
			instance = null;
		}
	}

}
