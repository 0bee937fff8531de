/*
 * Handles pay service results for the shortcut pay screen. Code 1002 shows a session-timeout
 * message and then calls finishOtherActivities. Code 100000 ignores the data and reports the fixed
 * text 0000|success through finishWithResult. Every other code is ignored, and onError passes the
 * message to showErrorMessage with no code.
 */
package com.jalvetra.pay.ui;

import com.jalvetra.pay.PayApplication;
import com.jalvetra.pay.service.PayCallback;
import com.jalvetra.pay.utils.LogUtils;

final class ShortcutPayCallback implements PayCallback {
    final ShortcutPayActivity activity;

    ShortcutPayCallback(ShortcutPayActivity activity) {
        this.activity = activity;
    }

    public final void onResult(int type, Object data) {
        String code ;
        switch (type) {
        case 1002:
            LogUtils.showErrorMessage("1002", "会话超时，请重新登录", this.activity);
            PayApplication.instance.finishOtherActivities();
            break;
        case 100000:
            code = "0000";
            PayApplication.instance.finishWithResult(
                    code + "|" + "success");
            break;
        default:
            break;
        }
    }

    public final void onError(String message) {
        LogUtils.showErrorMessage(null, message, this.activity);
    }
}
