/*
 * Acts as the web client for the bank web payment page. All four overrides only call the
 * WebViewClient superclass, so page start, page finish, URL loading and SSL errors keep the
 * platform's default behavior.
 */
package com.jalvetra.pay.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 手机银行WEB支付WebClient<p>
 * 
 */
final class MobileBankWebViewClient extends WebViewClient {

    /** 外部Activity引用 */
    final MobileBankWebActivity activity;
    
    /**
     * 构造方法
     * @param activity 外部Activity引用
     */
    MobileBankWebViewClient(MobileBankWebActivity activity) {      
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The default WebViewClient handling of an SSL error cancels the load, so a page with a
        // certificate error is not shown.
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The default result is false, which lets the WebView load the URL itself instead of
        // handing it elsewhere.
        return super.shouldOverrideUrlLoading(view, url);

    }
}
