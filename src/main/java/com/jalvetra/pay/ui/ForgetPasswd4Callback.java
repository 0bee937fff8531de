/*
 * Listener for the new-password step of reset: codes 107 and 110 call openSuccess on
 * ForgetPasswd4Activity, all other codes are ignored, and every message is passed to
 * showErrorMessage for display.
 */
package com.jalvetra.pay.ui;

import com.jalvetra.pay.service.LoginServiceListener;
import com.jalvetra.pay.utils.LogUtils;

final class ForgetPasswd4Callback implements LoginServiceListener {
    final ForgetPasswd4Activity activity;

    ForgetPasswd4Callback(ForgetPasswd4Activity activity) {
        this.activity = activity;
    }

    public final void onCode(int code) {
        switch (code) {
        case 107:
        case 110:
            this.activity.openSuccess();
            break;
        default:
            break;
        }
    }

    public final void onMessage(String message) {
        LogUtils.showErrorMessage(null, message, this.activity);
    }
}
