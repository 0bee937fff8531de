/*
 * Full-screen payment success page: the amount extra is appended in red to the pay_success text
 * and shown as HTML. The OK button goes to SuccessClickListener. The back key dismisses any
 * loading dialog and reports "0000|success" through PayApplication.
 */
package com.jalvetra.pay.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.jalvetra.pay.PayApplication;
import com.jalvetra.pay.R;
import com.jalvetra.pay.utils.LogUtils;

/**
 * 支付成功
 */
public class SuccessActivity extends Activity {

	// 合计
	private TextView amountText;
	Button okButton;

	private View.OnClickListener clickListener = new SuccessClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.success);

		Bundle extras = this.getIntent().getExtras();
		String amount = extras.getString("amount");

		String content = this.getResources().getString(R.string.pay_success);

		// Example: amount "100.00" appends <Font color='#FF0000'>100.00</Font>, which
		// Html.fromHtml renders in red after the success text.
		String total = "<Font color='#FF0000'>" + amount + "</Font>";

		content += total;

		amountText = (TextView) findViewById(R.id.textview_success);

		amountText.setText(Html.fromHtml(content));

		okButton = (Button) findViewById(R.id.button_success_ok);

		okButton.setOnClickListener(clickListener);
		PayApplication.instance.addActivity(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			LogUtils.dismissLoading();

			String successResult = "0000|".concat("success");

			PayApplication.instance.finishWithResult(successResult);

			break;

		}
		// Unlike PayActivity, back still reaches super.onKeyDown after the result is reported.
		return super.onKeyDown(keyCode, event);

	}

}
