/*
 * Shows the payment protocol from the bundled asset payprotocol.html in a full-screen WebView with
 * zoom controls, a transparent background and cache-first loading, under the title set in
 * applyTitle.
 */
package com.jalvetra.pay.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalvetra.pay.R;

/**
 * 协议的说明
 */
public class ProtocolActivity extends BaseResultActivity {

	private WebView protocolWebView;

	@Override
	public final void applyTitle(TextView titleText) {

		// Unlike PayActivity, this override does not call super.applyTitle and only sets the text.
		titleText.setText("示例通支付协议");

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.protocol);

		protocolWebView = (WebView) findViewById(R.id.protocol_webview);
		protocolWebView.requestFocus();
		protocolWebView.setBackgroundColor(Color.TRANSPARENT);
		WebSettings settings = protocolWebView.getSettings();
		settings.setJavaScriptCanOpenWindowsAutomatically(true);// 允许使用js弹出窗口
		settings.setSupportZoom(true);// 支持页面缩放
		settings.setBuiltInZoomControls(true);// 支持页面缩放
		settings.setSupportMultipleWindows(true);

		// LOAD_CACHE_ELSE_NETWORK uses any cached copy, even a stale one, before going to the
		// source.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		protocolWebView.loadUrl("file:///android_asset/payprotocol.html");

	}

}
