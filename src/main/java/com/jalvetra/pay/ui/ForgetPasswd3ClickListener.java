/*
 * Validates the ID-number and email fields of the identity step when next is pressed, then sends
 * them to the login or pay reset verification depending on passwdType.
 */
package com.jalvetra.pay.ui;

import android.view.View;

import com.jalvetra.pay.utils.LogUtils;

final class ForgetPasswd3ClickListener implements View.OnClickListener {
    final ForgetPasswd3Activity activity;

    ForgetPasswd3ClickListener(ForgetPasswd3Activity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        if (v == this.activity.nextButton) {
            String idNo = this.activity.idNoInput.getText().toString().trim();
            String email = this.activity.emailInput.getText().toString().trim();
            // Each field is optional: a format error is reported only for non-empty input, so two
            // blank fields still reach the service.
            if (LogUtils.isNotEmpty(idNo)&&!LogUtils.isValidIdCardNumber(idNo)) {
                LogUtils.showErrorMessage(null, "身份证号码格式错误！", this.activity);
            } else if(LogUtils.isNotEmpty(email)&&!LogUtils.isEmail(email)){
                LogUtils.showErrorMessage(null, "邮箱格式错误！", this.activity);
            } else if (this.activity.passwdType == 1) {
                this.activity.service.verifyIdForLoginReset(idNo, email,
                            this.activity.phone);
            } else {
                // Unlike the login-reset call, the pay-reset call is not given the phone.
                this.activity.service.verifyIdForPayReset(idNo, email);
            }
        }
    }
}
