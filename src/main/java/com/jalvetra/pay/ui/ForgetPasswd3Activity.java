/*
 * Third step of the password recovery flow, where the user enters an ID number and an email. As in
 * the other steps, the intent action sets passwdType and the phone extra is kept to pass forward.
 * The next button goes to ForgetPasswd3ClickListener, and service results arrive at
 * ForgetPasswd3Callback, which is registered with LoginService on every resume. startNextStep
 * opens step four with the same action and phone under request code 111.
 */
package com.jalvetra.pay.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvetra.pay.R;
import com.jalvetra.pay.service.LoginService;
import com.jalvetra.pay.service.LoginServiceListener;

/**
 * 忘记登录密码第三步/忘记支付密码第三步
 * 
 */
public class ForgetPasswd3Activity extends BaseResultActivity {

	/** "下一步"按钮 */
	Button nextButton;

	/** 身份证号码输入框 */
	EditText idNoInput;

	/** 邮箱输入框 */
	EditText emailInput;

	String phone;

	LoginService service;

	/**
	 * 找回密码类型(1:找回登录密码，0:找回支付密码)
	 */
	int passwdType = 0;

	/**
	 * 注册服务回调函数
	 */
	private LoginServiceListener serviceCallback = new ForgetPasswd3Callback(this);

	/**
	 * 单击事件
	 */
	private View.OnClickListener clickListener = new ForgetPasswd3ClickListener(this);

	public Handler handler = new Handler();

	/**
	 * The action re-encodes passwdType so that step four shows the same flow's titles.
	 */
	protected final void startNextStep() {
		Intent intent = new Intent(this, ForgetPasswd4Activity.class);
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
		// A 222 from step four or later means the flow ended. This step reports 222 to step two
		// and closes, so the whole chain unwinds.
		if (requestCode == 111
				&& resultCode == 222) {
			setResult(222);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle arg) {
		super.onCreate(arg);
		String action = "";
		Intent intent = this.getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			phone = bundle.getString("phone");
			action = intent.getAction();
		}

		// The pay-password action and any other action both leave passwdType at 0.
		if ("com.jalvetra.pay.forget_loginpwd".equals(action)) {
			passwdType = 1;
		} else if ("com.jalvetra.pay.forget_paypwd".equals(action)) {
		}

		setContentView(R.layout.passwd_third);
		nextButton = (Button) findViewById(R.id.btn_findpwdidemail_next);
		idNoInput = (EditText) findViewById(R.id.edit_idno_findpwd);
		emailInput = (EditText) findViewById(R.id.edit_email_findpwd);
		service = LoginService.getInstance();
		nextButton.setOnClickListener(clickListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		service.setListener(serviceCallback);
	}

}
