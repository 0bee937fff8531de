/*
 * Service listener for the first reset step, where the account and verification code are checked:
 * codes 105 and 108 open step two through startForgetPasswd2, and other codes are ignored.
 */
package com.jalvetra.pay.ui;

import com.jalvetra.pay.R;
import com.jalvetra.pay.service.LoginServiceListener;
import com.jalvetra.pay.utils.LogUtils;

final class ForgetPasswdCallback implements LoginServiceListener {
    final ForgetPasswdActivity activity;

    ForgetPasswdCallback(ForgetPasswdActivity activity) {
        this.activity = activity;
    }

    public final void onCode(int code) {
        switch (code) {
        case 105:
        case 108:
            this.activity.startForgetPasswd2();
            break;
        default:
            break;
        }
    }

    public final void onMessage(String message) {
        // A message matching the user_vericode_error resource also calls startRefresh before it is
        // shown; any other message is only shown.
        if (this.activity.getResources().getString(R.string.user_vericode_error)
                    .equals(message)) {
            this.activity.startRefresh();
        }
        LogUtils.showErrorMessage(null, message, this.activity);
    }
}
