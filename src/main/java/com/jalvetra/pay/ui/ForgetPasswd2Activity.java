/*
 * Second step of recovering the login or pay password, shared by both flows. The launching
 * intent's action picks passwdType, and its extras supply the phone, which is shown masked. An
 * SMS-code countdown starts at once and keeps the get-code button disabled while it runs. Clicks
 * go to ForgetPasswd2ClickListener and service replies to ForgetPasswd2Callback. startPasswdReset
 * opens step three with the same action and phone, and a 222 result from later steps is passed
 * back up.
 */
package com.jalvetra.pay.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvetra.pay.R;
import com.jalvetra.pay.service.LoginService;
import com.jalvetra.pay.service.LoginServiceListener;
import com.jalvetra.pay.utils.CountdownTimer;
import com.jalvetra.pay.utils.LogUtils;

/**
 * 忘记登录密码第二步/忘记支付密码第二步
 * 
 */
public class ForgetPasswd2Activity extends BaseResultActivity {

	/** “下一步”按钮 */
	Button nextButton;

	/** “获取验证码”按钮 */
	Button countdownButton;

	/** 验证码输入框 */
	EditText smsCodeInput;

	private TextView phoneText;

	String phone;

	LoginService service;

	CountdownTimer countdownTimer = null;

	/**
	 * Countdown length in milliseconds: 60000 gives 60 seconds, and 60000 / 1000 = 60 is also the
	 * number shown on the button label.
	 */
	int countdownMillis = 60000;

	/**
	 * 1 for the login-password flow; 0, the default for every other action, for the pay-password
	 * flow.
	 */
	int passwdType = 0;

	/**
	 * 注册服务回调函数
	 */
	private LoginServiceListener serviceCallback = new ForgetPasswd2Callback(this);

	/**
	 * 单击事件
	 */
	private View.OnClickListener clickListener = new ForgetPasswd2ClickListener(this);

	// Handler used by the countdown timer
	public Handler handler = new Handler();

	/**
	 * 禁用“获取验证码”按钮并重新开始倒计时
	 */
	static void restartCountdown(ForgetPasswd2Activity activity) {
		// Does nothing if the layout has not been bound yet. Otherwise the button is disabled
		// again and the same timer object restarts for countdownMillis.
		if (activity.countdownButton != null) {
			activity.countdownButton.setEnabled(false);
			activity.countdownTimer.start(activity.handler, activity.countdownButton, activity.countdownMillis);
		}
	}

	/**
	 * 进入找回密码第三步
	 */
	protected final void startPasswdReset() {
		Intent intent = new Intent(this, ForgetPasswd3Activity.class);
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

		setContentView(R.layout.passwd_second);
		nextButton = (Button) findViewById(R.id.nextTo_PdgThree);
		countdownButton = (Button) findViewById(R.id.timekeep_btn);
		smsCodeInput = (EditText) findViewById(R.id.payPwdCode);
		phoneText = (TextView) findViewById(R.id.unsPayphone);
		// Masks the middle of the number: characters 0 to 2, then the user_star string, then
		// everything from index 7 on. An 11-digit number therefore shows its first three and last
		// four digits. phone needs at least 7 characters.
		phoneText.setText(phone.substring(0, 3) + this.getResources().getString(R.string.user_star) + phone.substring(
				7, phone.length()));
		service = LoginService.getInstance();

		// 初始化“获取验证码”按钮字体样式
		String beginStr = getResources().getString(R.string.getcheckcode_txt);
		// The label is the prompt text followed by the seconds, for example the prompt plus 60.
		// Grey covers the prompt and red covers the digits.
		String checkCodeText = beginStr + (countdownMillis / 1000);
		SpannableString ss = new SpannableString(checkCodeText);
		ForegroundColorSpan greyColor = new ForegroundColorSpan(getResources().getColor(R.color.grey));
		ForegroundColorSpan redColor = new ForegroundColorSpan(getResources().getColor(R.color.red));
		ss.setSpan(greyColor, 0, beginStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(redColor, beginStr.length(), checkCodeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		countdownButton.setText(ss);
		countdownButton.setEnabled(false);

		// Create the timer object of SMS code counter
		countdownTimer = new CountdownTimer(new LogUtils(), this);
		// Started in onCreate so the first countdown runs as soon as the screen opens, with the
		// button already disabled just above.
		countdownTimer.start(handler, countdownButton, countdownMillis);

		nextButton.setOnClickListener(clickListener);
		smsCodeInput.setOnClickListener(clickListener);
		countdownButton.setOnClickListener(clickListener);
	}

	@Override
	protected void onDestroy() {
		if (countdownTimer != null) {
			countdownTimer.stop();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		service.setListener(serviceCallback);
	}
}
