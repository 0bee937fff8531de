/*
 * Shows the user registration protocol from the bundled asset unsprotocol.html in a WebView with
 * default settings, under the registration title.
 */
package com.jalvetra.pay.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalvetra.pay.R;

/**
 * 用户注册协议
 */
public class RegProtocalActivity extends BaseResultActivity {
	private WebView protocolWebView;

	@Override
	public final void applyTitle(TextView titleText) {

		titleText.setText(getResources().getString(R.string.regist_txt));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_reg_protocol);

		protocolWebView = (WebView) findViewById(R.id.protocal_webview);
		protocolWebView.loadUrl("file:///android_asset/unsprotocol.html");

	}
}
