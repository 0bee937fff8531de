/*
 * First step of recovering the login or pay password, where the user gives an account and an image
 * verification code. The intent action selects passwdType and the tip text. On each resume the
 * screen registers ForgetPasswdCallback and ForgetPasswdImageCallback with LoginService and
 * requests a fresh code image, swapping the refresh icon for a progress bar until hideProgress
 * swaps it back. startForgetPasswd2 opens step two with the same action and phone, and a 222
 * result closes this step too.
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

/**
 * 忘记登录密码第一步/忘记支付密码第一步
 * 
 */
public class ForgetPasswdActivity extends BaseResultActivity {

	/** “下一步”按钮 */
	Button nextButton;

	/** 帐号输入框 */
	EditText accountInput;

	/** 验证码输入框 */
	EditText codeInput;

	/** 验证码图片 */
	ImageView checkImage;

	/** 刷新按钮 */
	ImageView refreshImage;

	/** 显示提示信息 */
	private TextView tipText;

	/** 刷新加载中 */
	private ProgressBar progressBar;

	/**
	 * 找回密码类型(1:找回登录密码，0:找回支付密码)
	 */
	public int passwdType = 0;

	/**
	 * Starts empty and is sent as-is to step two by startForgetPasswd2.
	 */
	public String phone = "";

	/**
	 * 服务管理类
	 */
	LoginService service;

	/**
	 * 注册服务回调函数
	 */
	private LoginServiceListener serviceCallback = new ForgetPasswdCallback(this);

	/**
	 * 加载验证码回调函数
	 */
	private ImageCallback imageCallback = new ForgetPasswdImageCallback(this);

	/**
	 * 单击事件
	 */
	private View.OnClickListener clickListener = new ForgetPasswdClickListener(this);

	/**
	 * 停止刷新的loading动画
	 */
	final void hideProgress() {
		// Reverses the swap made by startRefresh; onPause calls it too.
		progressBar.setVisibility(View.GONE);
		refreshImage.setVisibility(View.VISIBLE);
	}

	/**
	 * 开始刷新验证码
	 */
	final void startRefresh() {
		// 清除之前的输入
		if (codeInput != null && !TextUtils.isEmpty(codeInput.getText().toString().trim())) {
			codeInput.setText("");
		}
		refreshImage.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		service.fetchVericodeImage();
	}

	/**
	 * 找回密码第二步 "下一步"
	 */
	protected final void startForgetPasswd2() {
		Intent intent = new Intent(this, ForgetPasswd2Activity.class);
		if (passwdType == 1) {
			intent.setAction("com.jalvetra.pay.forget_loginpwd");
		} else {
			intent.setAction("com.jalvetra.pay.forget_paypwd");
		}
		Bundle bundle = new Bundle();
		bundle.putString("phone", phone);
		intent.putExtras(bundle);
		startActivityForResult(intent, 111);
	}

	@Override
	public final void applyTitle(TextView titleView) {
		if (passwdType == 1) {
			titleView.setText(getString(R.string.loginpassword));
		} else {
			titleView.setText(getString(R.string.retrievepaypwd));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 222 means the reset flow completed. This first step passes 222 on and closes.
		if (requestCode == 111
				&& resultCode == 222) {
			setResult(222);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		if (intent != null) {
			String action = intent.getAction();
			// The login and pay actions set passwdType. With no intent, passwdType stays 0 and
			// setup continues. Any other action stops onCreate here, before the layout is set.
			if ("com.jalvetra.pay.forget_loginpwd".equals(action)) {
				passwdType = 1;
			} else if ("com.jalvetra.pay.forget_paypwd".equals(action)) {
				passwdType = 0;
			} else {// 未知的action
				return;
			}
		}

		setContentView(R.layout.passwd_frist);
		nextButton = (Button) findViewById(R.id.button_forgetnext1);
		accountInput = (EditText) findViewById(R.id.edit_forgetaccount);
		codeInput = (EditText) findViewById(R.id.edit_forgetpassword);
		checkImage = (ImageView) findViewById(R.id.image_forgetcheck);
		refreshImage = (ImageView) findViewById(R.id.image_forgetre);
		progressBar = (ProgressBar) findViewById(R.id.image_forgetrefalsh);
		tipText = (TextView) findViewById(R.id.user_findpwd_txt);
		if (passwdType == 1) {
			tipText.setText(getResources().getString(R.string.user_findpwd_tip1));
		} else {
			tipText.setText(getResources().getString(R.string.user_findpwd_tip2));
		}
		service = LoginService.getInstance();
		nextButton.setOnClickListener(clickListener);
		refreshImage.setOnClickListener(clickListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the spinner when the screen is left; onResume requests a new image on return
		// anyway.
		hideProgress();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both listeners are attached before startRefresh so that the image request's result
		// reaches this screen.
		service.setListener(serviceCallback);
		service.setImageListener(imageCallback);
		startRefresh();
	}
}
