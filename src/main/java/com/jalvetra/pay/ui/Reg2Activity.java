/*
 * Second registration step. It shows the phone number from step one with its middle digits masked,
 * and collects the SMS code, the login and pay passwords with their confirmations, the real name
 * and the id number. Clicks go to Reg2ClickListener and LoginService replies go to
 * Reg2ServiceListener. openReg3 moves on to step three with request code 111, and a 222 result
 * from step three closes this page with 222 as well, passing the close back to step one.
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
 * 用户注册第二步
 */
public class Reg2Activity extends BaseResultActivity {

	Button nextButton;
	private TextView phoneText;
	TextView resendText;

	EditText loginPwdEdit;
	EditText loginPwdConfirmEdit;
	EditText payPwdEdit;
	EditText payPwdConfirmEdit;
	EditText smsCodeEdit;
	EditText realNameEdit;
	EditText idNoEdit;
	CheckBox pwdVisibleBox;
	String phone;

	LoginService regService;

	private LoginServiceListener serviceCallback = new Reg2ServiceListener(
			this);

	protected final void openReg3() {
		Intent intent = new Intent(Reg2Activity.this, Reg3Activity.class);
		startActivityForResult(intent, 111);

	}

	@Override
	public final void applyTitle(TextView titleText) {
		titleText.setText(getResources().getString(R.string.regist_txt));

	}

	private View.OnClickListener clickListener = new Reg2ClickListener(this);

	@Override
	protected void onActivityResult(int requestcode, int resultcode, Intent data) {
		// Reg3Activity returns 222 on its back key and after login, so the pair 111/222 closes the
		// whole registration chain in turn: Reg3, then this page, then RegActivity.
		if (111 == requestcode && 222 == resultcode) {
			setResult(222);
			this.finish();
		}
		super.onActivityResult(requestcode, resultcode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registry_second);

		// The phone extra must be present, because it is read here and sliced below.
		phone = this.getIntent().getExtras().getString("phone");
		nextButton = (Button) findViewById(R.id.toregthird);
		phoneText = (TextView) findViewById(R.id.textPhone);
		smsCodeEdit = (EditText) findViewById(R.id.confirmNum);
		loginPwdEdit = (EditText) findViewById(R.id.regLogonPwd);
		loginPwdConfirmEdit = (EditText) findViewById(R.id.regLogonPwd2);
		payPwdEdit = (EditText) findViewById(R.id.regPayPwd);
		payPwdConfirmEdit = (EditText) findViewById(R.id.regPayPwd2);
		pwdVisibleBox = (CheckBox) findViewById(R.id.pwd_visible);

		// Needs at least 7 characters: "13812345678" shows as "138", then the user_star string,
		// then "5678".
		String userPhone = phone.substring(0, 3);
		userPhone += getResources().getString(R.string.user_star);
		userPhone += phone.substring(7, phone.length());
		// 显示隐去中间位的电话
		phoneText.setText(userPhone);
		resendText = (TextView) findViewById(R.id.againsend);
		realNameEdit = (EditText) findViewById(R.id.regRealname);
		idNoEdit = (EditText) findViewById(R.id.regIdno);

		nextButton.setOnClickListener(clickListener);
		resendText.setOnClickListener(clickListener);
		pwdVisibleBox.setOnClickListener(clickListener);
		regService = LoginService.getInstance();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// RegActivity also gives LoginService.getInstance() a listener, so setting it on each
		// resume makes replies reach this page while it is in front.
		regService.setListener(serviceCallback);
	}

}
