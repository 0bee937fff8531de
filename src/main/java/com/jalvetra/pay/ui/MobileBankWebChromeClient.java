/*
 * Logs each load progress value reported for the web payment page, then leaves all other handling
 * to the default WebChromeClient.
 */
package com.jalvetra.pay.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.jalvetra.pay.utils.LogUtils;

/**
 * 手机银行WEB支付WebChromClient<p>
 * 
 */
final class MobileBankWebChromeClient extends WebChromeClient {
    
    /** 外部Activity引用 */
    final MobileBankWebActivity activity;
    
    /**
     * 构造方法
     * @param activity 外部Activity引用
     */
    MobileBankWebChromeClient(MobileBankWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // WebView reports newProgress as a percentage from 0 to 100.
        LogUtils.printLog("加载进度" + newProgress);
        super.onProgressChanged(view, newProgress);
    }
}
