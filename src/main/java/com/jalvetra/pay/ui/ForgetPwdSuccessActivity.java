/*
 * Final screen of the recovery flow, confirming that the login or pay password was reset. It
 * extends Activity directly, so it sets its own title and message from the passwdType chosen by
 * the action. The back and close buttons go to ForgetPwdSuccessClickListener.
 */
package com.jalvetra.pay.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalvetra.pay.R;

/**
 * 提示修改密码成功
 * 
 */
public class ForgetPwdSuccessActivity extends Activity {

	ImageButton backButton;

	Button closeButton;

	private TextView successText;

	private TextView titleText;

	private int passwdType = 0;

	private View.OnClickListener clickListener = new ForgetPwdSuccessClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		String action = "";
		if (intent != null) {
			action = intent.getAction();
		}

		// Any other or missing action leaves passwdType at 0, which gives the pay-password texts.
		if ("com.jalvetra.pay.forget_loginpwd".equals(action)) {
			passwdType = 1;
		} else if ("com.jalvetra.pay.forget_paypwd".equals(action)) {
			passwdType = 0;
		}

		setContentView(R.layout.passwd_success);

		backButton = (ImageButton) findViewById(R.id.back);
		successText = (TextView) findViewById(R.id.text_pwdsuccess);
		titleText = (TextView) findViewById(R.id.title);
		closeButton = (Button) findViewById(R.id.button_close);
		if (passwdType == 1) {
			titleText.setText(getString(R.string.retrieveloginpwd));
			successText.setText(getString(R.string.newloginfinsh));
		} else {
			titleText.setText(getString(R.string.retrievepaypwd));
			successText.setText(getString(R.string.retrievepaypwdfinsh));
		}
		backButton.setOnClickListener(clickListener);
		closeButton.setOnClickListener(clickListener);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandle = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back returns 222. Each recovery step above, opened with request code 111, then
				// returns 222 and finishes in turn, and LoginActivity finishes too.
				ForgetPwdSuccessActivity.this.setResult(222);
				ForgetPwdSuccessActivity.this.finish();
				break;
			default:
				// Other keys get the default handling and its return value.
				isHandle = super.onKeyDown(keyCode,
						event);
				break;
		}
		return isHandle;
	}
}
