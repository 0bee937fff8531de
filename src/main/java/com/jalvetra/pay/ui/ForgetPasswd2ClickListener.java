/*
 * Handles the two buttons of the SMS-code step. Next submits the entered code with the phone to
 * the service, choosing the login or pay reset call by passwdType. The countdown button restarts
 * the countdown and resends the reset SMS with a login or pay action string.
 */
package com.jalvetra.pay.ui;

import android.view.View;

import com.jalvetra.pay.utils.LogUtils;

final class ForgetPasswd2ClickListener implements View.OnClickListener {
    final ForgetPasswd2Activity activity;

    ForgetPasswd2ClickListener(ForgetPasswd2Activity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        if (v == this.activity.nextButton) {
            // Only an exactly empty code is rejected; whitespace-only input is passed to the
            // service.
            if ("".equals(this.activity.smsCodeInput.getText().toString())) {
                LogUtils.showErrorMessage(null, "请输入你收到的确认码！", this.activity);
            } else if (this.activity.passwdType == 1) {
                this.activity.service.confirmLoginResetCode(
                            this.activity.phone, this.activity.smsCodeInput
                            .getText().toString());
            } else {
                this.activity.service.confirmPayResetCode(this.activity.phone,
                            this.activity.smsCodeInput.getText().toString());
            }
        } else if (v == this.activity.countdownButton) {
            // The countdown restarts before the SMS request is sent, whatever the request's
            // outcome.
            ForgetPasswd2Activity.restartCountdown(this.activity);
            if (this.activity.passwdType == 1) {
                // The phone is trimmed for the SMS request but passed untrimmed to the confirm
                // calls above.
                this.activity.service.sendResetSms(
                            this.activity.phone.trim(),
                            "com.jalvetra.pay.forget_loginpwd");
            } else
                this.activity.service.sendResetSms(
                        this.activity.phone.trim(),
                        "com.jalvetra.pay.forget_paypwd");
        }
    }
}
