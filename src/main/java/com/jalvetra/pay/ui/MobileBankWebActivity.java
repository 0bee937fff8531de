/*
 * Shows the bank's top-up page in a full-screen WebView. It builds the page address from the
 * server base and the urlParam extra, clears all WebView cookies and sets the session id from
 * PayApplication as the cookie for that address, then loads the page with JavaScript and zoom
 * enabled. The back button goes to MobileBankWebClickListener, and page events go to
 * MobileBankWebViewClient and MobileBankWebChromeClient. The hardware back key ends the page with
 * result code 222.
 */
package com.jalvetra.pay.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.jalvetra.pay.PayApplication;
import com.jalvetra.pay.R;
import com.jalvetra.pay.utils.AppConfig;
import com.jalvetra.pay.utils.LogUtils;

/**
 * 手机银行页面，加载网银充值地址
 */
public class MobileBankWebActivity extends Activity {

	private WebView webView;
	private ImageButton backButton;
	private String url;

	private View.OnClickListener backClickListener = new MobileBankWebClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this runs ahead of any
		// layout work.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getIntent().getExtras();
		// The extras bundle must be present, or this call fails before the page is built.
		url = bundle.getString("urlParam");
		setContentView(R.layout.mobile_bank_web);
		webView = (WebView) findViewById(R.id.mobilewebview);

		backButton = (ImageButton) findViewById(R.id.webview_back);
		backButton.setOnClickListener(backClickListener);

		// The extra is concatenated as it stands: urlParam "?x=1" yields serverUrl +
		// "/page/paycenter/netBankInpour.do?x=1".
		url = AppConfig.serverUrl + "/page/paycenter/netBankInpour.do" + url;
		// 首先同步Cookie
		String oldUrl = url;
		String sessionId = PayApplication.instance.getSessionId();
		LogUtils.printLog("sessionId from payapplication >>>" + (sessionId != null ? "set" : "null"));
		CookieSyncManager.createInstance(MobileBankWebActivity.this);
		CookieManager cookieManager = CookieManager.getInstance();
		// Clearing and syncing first drops cookies from earlier visits before the session cookie
		// is set below.
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();

		// The whole session id string is stored as the cookie for the page address; the log above
		// records only whether it is null.
		cookieManager.setCookie(oldUrl, sessionId);

		LogUtils.printLog("weburl>>>>>>>>>>>" + url);

		webView.loadUrl(url);

		webView.requestFocus();
		webView.setBackgroundColor(Color.TRANSPARENT);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 允许使用js弹出窗口
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);// 支持页面缩放
		webSettings.setBuiltInZoomControls(true);// 支持页面缩放
		webSettings.setSupportMultipleWindows(false);// 新窗口在本页打开
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 优先使用缓存

		webView.setWebViewClient(new MobileBankWebViewClient(this));

		webView.setWebChromeClient(new MobileBankWebChromeClient(this));

	}

	// 点击返回键设置结果并关闭页面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Code 222 is the value the calling screen receives; the key event still reaches
			// super.onKeyDown afterwards.
			setResult(222);
			this.finish();
			break;

		}
		return super.onKeyDown(keyCode, event);

	}

}
