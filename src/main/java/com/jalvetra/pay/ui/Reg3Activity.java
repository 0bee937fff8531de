/*
 * Last registration step: a confirmation page with a back button and a login-now button, both
 * handled by Reg3ClickListener. openLogin starts LoginActivity with request code 111. A 222 result
 * from it, like the back key, finishes this page with 222 so the earlier registration pages close
 * too.
 */
package com.jalvetra.pay.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalvetra.pay.R;

/**
 * 用户注册第三步
 */
public class Reg3Activity extends Activity {

	Button loginNowButton;
	ImageButton backButton;

	private TextView titleText;

	Handler handler = new Reg3Handler(this);

	protected final void openLogin() {
		Intent intent = new Intent(Reg3Activity.this, LoginActivity.class);
		startActivityForResult(intent, 111);
	}

	private View.OnClickListener clickListener = new Reg3ClickListener(this);

	@Override
	protected void onActivityResult(int requestcode, int resultcode, Intent data) {
		if (111 == requestcode && 222 == resultcode) {
			setResult(222);
			this.finish();
		}

		super.onActivityResult(requestcode, resultcode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registry_third);

		backButton = (ImageButton) findViewById(R.id.back);
		loginNowButton = (Button) findViewById(R.id.login_rightnow);
		titleText = (TextView) findViewById(R.id.title);

		backButton.setOnClickListener(clickListener);
		loginNowButton.setOnClickListener(clickListener);

		titleText.setText(this.getResources().getString(R.string.regist_txt));

	}

	// 点击返回键设置结果并关闭页面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns true after finishing with 222; other keys return false without reaching
		// super.onKeyDown.
		boolean isdown = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			setResult(222);
			this.finish();
			isdown = true;
			break;

		}
		return isdown;

	}

}
