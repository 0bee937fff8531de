/*
 * First registration step: the user enters a phone number and ticks the agreement box. Clicks are
 * handled by RegClickListener and LoginService replies by RegServiceListener. The static helpers
 * open step two with the trimmed phone number under request code 111, or open the registration
 * protocol page. A 222 result from step two finishes this page with 222, ending the registration
 * chain.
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
 * 用户注册第一步
 */
public class RegActivity extends BaseResultActivity {

	Button nextButton;
	EditText phoneEdit;
	CheckBox agreeBox;
	TextView protocolText;

	LoginService userService;

	private LoginServiceListener serviceCallback = new RegServiceListener(
			this);

	private View.OnClickListener clickListener = new RegClickListener(this);

	// 带着输入的手机号进入注册第二步
	static void openRegStep2(RegActivity activity) {
		Intent intent = new Intent(activity, Reg2Activity.class);
		Bundle bundle = new Bundle();
		// Trimming means Reg2Activity's masking, which cuts at fixed positions 3 and 7, sees "
		// 13812345678 " as "13812345678".
		bundle.putString("phone", activity.phoneEdit.getText().toString().trim());
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 111);
	}

	static void openProtocol(RegActivity activity) {
		// Started without a request code, so the protocol page takes no part in the 111/222 close
		// chain.
		activity.startActivity(new Intent(activity, RegProtocalActivity.class));
	}

	@Override
	public final void applyTitle(TextView titleText) {
		titleText.setText(getResources().getString(R.string.regist_txt));

	}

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
		setContentView(R.layout.registry_first);

		nextButton = (Button) findViewById(R.id.toregsecond);
		phoneEdit = (EditText) findViewById(R.id.phoneNum);
		agreeBox = (CheckBox) findViewById(R.id.readUnsInfo);
		protocolText = (TextView) findViewById(R.id.unspay_regist_protocal);

		protocolText.setOnClickListener(clickListener);
		nextButton.setOnClickListener(clickListener);
		agreeBox.setOnClickListener(clickListener);
		userService = LoginService.getInstance();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set on each resume because Reg2Activity sets its own listener on the same
		// LoginService.getInstance() result.
		userService.setListener(serviceCallback);
	}

}
