/*
 * Login screen with account, password and an image verification code. Each resume registers
 * LoginCallback and LoginImageCallback with LoginService and requests a new code image, showing a
 * progress bar in place of the refresh button until stopLoading restores it. Clicks on login,
 * refresh, register and forgot-password go to LoginClickListener. Register and forgot-password
 * open RegActivity or the login-password recovery flow under request code 111, and a 222 result
 * closes this screen.
 */
package com.jalvetra.pay.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvetra.pay.R;
import com.jalvetra.pay.service.LoginService;
import com.jalvetra.pay.service.LoginServiceListener;
import com.jalvetra.pay.service.ImageCallback;

public class LoginActivity extends BaseResultActivity {

	/**
	 * 账号输入框
	 */
	EditText accountInput;

	String username;

	/**
	 * 密码输入框
	 */
	EditText passwordInput;

	String loginPassword;

	/**
	 * 随机验证码输入框
	 */
	EditText codeInput;

	String verifyCode;

	/**
	 * 随机验证码刷新按钮
	 */
	ImageView refreshButton;

	/**
	 * 随机验证码加载进度条
	 */
	private ProgressBar progressBar;

	/**
	 * 随机验证码图片
	 */
	ImageView captchaImage;

	/**
	 * 忘记密码
	 */
	TextView forgetPwdText;

	/**
	 * 登录
	 */
	Button loginButton;

	/**
	 * 注册
	 */
	Button registerButton;

	/**
	 * 服务管理类
	 */
	LoginService service;

	/**
	 * 注册服务回调函数
	 */
	private LoginServiceListener serviceCallback = new LoginCallback(this);

	/**
	 * 加载验证码回调函数
	 */
	private ImageCallback imageCallback = new LoginImageCallback(this);

	/**
	 * 单击事件
	 */
	private View.OnClickListener clickListener = new LoginClickListener(this);

	/**
	 * 停止刷新的loading动画
	 */
	final void stopLoading() {
		// Reverses the swap made by startLoading; onPause calls it too.
		progressBar.setVisibility(View.GONE);
		refreshButton.setVisibility(View.VISIBLE);
	}

	/**
	 * 开始刷新验证码
	 */
	final void startLoading() {
		// 清除之前的输入
		if (codeInput != null && !TextUtils.isEmpty(codeInput.getText().toString().trim())) {
			// A typed code belongs to the previous image, so it is cleared before the new image is
			// requested.
			codeInput.setText("");
		}

		refreshButton.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		service.fetchVericodeImage();
	}

	/**
	 * 忘记登录密码(进入找回登录密码activity)
	 */
	protected final void openForgetPassword() {
		Intent intent = new Intent(this, ForgetPasswdActivity.class);
		// The login-password action makes ForgetPasswdActivity set passwdType to 1 and show the
		// login-password tip and title.
		intent.setAction("com.jalvetra.pay.forget_loginpwd");
		startActivityForResult(intent, 111);
	}

	@Override
	public final void applyTitle(TextView titleView) {
		titleView.setText(getResources().getString(R.string.login_pay));
	}

	/**
	 * 注册(进入注册页面)
	 */
	protected final void openRegister() {
		Intent intent = new Intent(this, RegActivity.class);
		startActivityForResult(intent, 111);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 111
				&& resultCode == 222) {
			// Unlike the recovery steps, this screen finishes on 222 without setting a result of
			// its own.
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginlayout);
		accountInput = (EditText) findViewById(R.id.edit_ysbaccount);
		passwordInput = (EditText) findViewById(R.id.edit_loginpassword);
		codeInput = (EditText) findViewById(R.id.edit_jycode);
		refreshButton = (ImageView) findViewById(R.id.image_refalsh_btn);
		progressBar = (ProgressBar) findViewById(R.id.image_refalsh);
		captchaImage = (ImageView) findViewById(R.id.jyimage);
		forgetPwdText = (TextView) findViewById(R.id.view_forgetLoginPsd);
		loginButton = (Button) findViewById(R.id.button_login);
		registerButton = (Button) findViewById(R.id.unspay_register);
		loginButton.setOnClickListener(clickListener);
		forgetPwdText.setOnClickListener(clickListener);
		refreshButton.setOnClickListener(clickListener);
		registerButton.setOnClickListener(clickListener);
		service = LoginService.getInstance();
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopLoading();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Listeners are handed to the service before startLoading asks for an image, so the result
		// reaches this screen. They are set again on every resume because ForgetPasswdActivity and
		// the later recovery steps set their own listeners on what LoginService.getInstance()
		// returns.
		service.setListener(serviceCallback);
		service.setImageListener(imageCallback);
		// 加载验证码
		startLoading();
	}
}
