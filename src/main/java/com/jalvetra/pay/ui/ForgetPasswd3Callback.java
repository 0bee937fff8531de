/*
 * Service listener for the identity-check step of password reset: codes 112 and 113 call
 * startNextStep on ForgetPasswd3Activity, other codes do nothing, and every message goes to
 * showErrorMessage.
 */
package com.jalvetra.pay.ui;

import com.jalvetra.pay.service.LoginServiceListener;
import com.jalvetra.pay.utils.LogUtils;

final class ForgetPasswd3Callback implements LoginServiceListener {
    final ForgetPasswd3Activity activity;

    ForgetPasswd3Callback(ForgetPasswd3Activity activity) {
        this.activity = activity;
    }

    public final void onCode(int code) {
        switch (code) {
        case 112:
        case 113:
            this.activity.startNextStep();
            break;
        default:
            break;
        }
    }

    public final void onMessage(String message) {
        LogUtils.showErrorMessage(null, message, this.activity);
    }
}
