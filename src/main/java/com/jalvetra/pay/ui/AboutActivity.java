/*
 * Shows a static about page: applyTitle puts the about string in the title bar, and onCreate
 * inflates the about layout and loads the bundled about.html asset into its WebView.
 */
package com.jalvetra.pay.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalvetra.pay.R;

public class AboutActivity extends BaseResultActivity {

	private WebView webView;

	@Override
	public final void applyTitle(TextView titleView) {
		titleView.setText(getResources().getString(R.string.about));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		webView = (WebView) findViewById(R.id.about_webview);
		webView.loadUrl("file:///android_asset/about.html");
	}
}
