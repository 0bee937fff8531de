/*
 * Result page shown after a quick payment, with one OK button whose clicks go to
 * ShortcutPayResultClickListener.
 */
package com.jalvetra.pay.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvetra.pay.R;

/**
 * 快速支付返回时的结果页
 */
public class ShortcutPayResultActivity extends BaseResultActivity {

	Button okButton;

	@Override
	public final void applyTitle(TextView titleText) {
		titleText.setText("综合支付1结果");

	}

	private View.OnClickListener clickListener = new ShortcutPayResultClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shortcut_pay_result);

		okButton = (Button) findViewById(R.id.ok);
		okButton.setOnClickListener(clickListener);

	}

}
