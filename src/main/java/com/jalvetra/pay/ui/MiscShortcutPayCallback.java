/*
 * Turns the pay service's result codes into screen actions: success hands "0000|success" back
 * through PayApplication, and 1002 shows the session timeout error and closes the other
 * activities. Any other code is ignored. Error texts go to LogUtils.showErrorMessage with no error
 * code.
 */
package com.jalvetra.pay.ui;

import com.jalvetra.pay.PayApplication;
import com.jalvetra.pay.service.PayCallback;
import com.jalvetra.pay.utils.LogUtils;

/**
 * 快捷支付(认证支付)回调事件处理器<p>
 * 
 */
final class MiscShortcutPayCallback implements PayCallback {

    /** 外部Activity引用 */
    final MiscShortcutPayActivity activity;

    /**
     * 构造方法
     * 
     * @param activity
     *            外部Activity引用
     */
    MiscShortcutPayCallback(MiscShortcutPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int result, Object data) {
        switch (result) {
        case 100000://成功返回
               String resultParams = "0000|" + "success";
               // The string is split on '|': code first, then text.
               PayApplication.instance.finishWithResult(resultParams);
               break;
        case 1002://Session过期
               String errorCode = "1002";
               String notice = "会话超时，请重新登录";
               LogUtils.showErrorMessage(errorCode, notice, activity);    
               PayApplication.instance.finishOtherActivities();
               break;
        // Codes other than 100000 and 1002 produce no message and leave the screen as it is.
        default:
            break;
        }
    }

    @Override
    public final void onError(String errorMsg) {
        LogUtils.showErrorMessage(null, errorMsg, activity);
    }

}
