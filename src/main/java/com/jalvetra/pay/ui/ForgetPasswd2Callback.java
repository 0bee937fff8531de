/*
 * Handles service results for the SMS-code step of password reset: codes 106 and 109 move
 * ForgetPasswd2Activity on to startPasswdReset, other codes are ignored, and any message is shown
 * as an error.
 */
package com.jalvetra.pay.ui;

import com.jalvetra.pay.service.LoginServiceListener;
import com.jalvetra.pay.utils.LogUtils;

final class ForgetPasswd2Callback implements LoginServiceListener {
    final ForgetPasswd2Activity activity;

    ForgetPasswd2Callback(ForgetPasswd2Activity activity) {
        this.activity = activity;
    }

    public final void onCode(int code) {
        switch (code) {
        case 106:
        case 109:
            this.activity.startPasswdReset();
            break;
        default:
            break;
        }
    }

    public final void onMessage(String message) {
        LogUtils.showErrorMessage(null, message, this.activity);
        // Null-checked because the countdown timer may not exist when a message arrives.
        if (this.activity.countdownTimer != null) {
            this.activity.countdownTimer.resetButton();
        }
    }
}
