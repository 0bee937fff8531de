/*
 * Shows a static FAQ page: applyTitle sets the FAQ string as the title, and onCreate loads the
 * bundled faq.html asset into the layout's WebView.
 */
package com.jalvetra.pay.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalvetra.pay.R;

public class FaqActivity extends BaseResultActivity {

	private WebView webView;

	@Override
	public final void applyTitle(TextView titleView) {
		titleView.setText(getResources().getString(R.string.faq));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faq);
		webView = (WebView) findViewById(R.id.faq_webview);
		webView.loadUrl("file:///android_asset/faq.html");
	}
}
