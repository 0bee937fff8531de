/*
 * Fourth step of the recovery flow, where the user types and confirms the new password, with a
 * checkbox to show it. onCreate takes passwdType from the action and the phone from the extras,
 * and shows the phone masked. Clicks on the button, both inputs and the checkbox go to
 * ForgetPasswd4ClickListener, and service replies go to ForgetPasswd4Callback. openSuccess opens
 * the success screen, and this step passes that screen's 222 result back.
 */
package com.jalvetra.pay.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvetra.pay.R;
import com.jalvetra.pay.service.LoginService;
import com.jalvetra.pay.service.LoginServiceListener;

/**
 * 忘记登录密码第四步/忘记支付密码第四步
 * 
 */
public class ForgetPasswd4Activity extends BaseResultActivity {

	/** “下一步”按钮 */
	Button nextButton;

	/** 新密码输入框 */
	EditText newPwdInput;

	/** 重复输入新密码框 */
	EditText newPwdConfirmInput;

	private TextView phoneText;

	/** 密码可视勾选框 */
	CheckBox visibleCheckBox;

	String phone;

	LoginService service;

	/**
	 * 找回密码类型(1:找回登录密码，0:找回支付密码)
	 */
	int passwdType = 0;

	/**
	 * 注册服务回调函数
	 */
	private LoginServiceListener serviceCallback = new ForgetPasswd4Callback(this);

	/**
	 * 单击事件
	 */
	private View.OnClickListener clickListener = new ForgetPasswd4ClickListener(this);

	/**
	 * Only the action is sent to the success screen, not the phone, because that screen reads just
	 * the action to pick its texts.
	 */
	protected final void openSuccess() {
		Intent intent = new Intent(this, ForgetPwdSuccessActivity.class);
		if (passwdType == 1) {
			intent.setAction("com.jalvetra.pay.forget_loginpwd");
		} else {
			intent.setAction("com.jalvetra.pay.forget_paypwd");
		}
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

		if ("com.jalvetra.pay.forget_loginpwd".equals(action)) {
			passwdType = 1;
		} else if ("com.jalvetra.pay.forget_paypwd".equals(action)) {
		}

		setContentView(R.layout.passwd_forth);
		nextButton = (Button) findViewById(R.id.logonPwdthirdnext);
		newPwdInput = (EditText) findViewById(R.id.newlogonPwd);
		newPwdConfirmInput = (EditText) findViewById(R.id.newlogonPwd2);
		phoneText = (TextView) findViewById(R.id.unsPaynamePhone);
		// Same masking as step two: the first three characters, then the user_star string, then
		// everything from index 7 on. phone needs at least 7 characters.
		phoneText.setText(phone.substring(0, 3) + this.getResources().getString(R.string.user_star) + phone.substring(
				7, phone.length()));
		visibleCheckBox = (CheckBox) findViewById(R.id.pwd_visible);

		service = LoginService.getInstance();
		nextButton.setOnClickListener(clickListener);
		newPwdInput.setOnClickListener(clickListener);
		newPwdConfirmInput.setOnClickListener(clickListener);
		visibleCheckBox.setOnClickListener(clickListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		service.setListener(serviceCallback);
	}

}
