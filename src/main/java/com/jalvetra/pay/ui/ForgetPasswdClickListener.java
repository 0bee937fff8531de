/*
 * Handles the first reset screen. Next checks that account and code are filled, stores the trimmed
 * account as the phone and requires it to be a mobile number. The login flow then verifies it
 * directly, while the pay flow first requires it to equal the current user's phone. The refresh
 * image calls startRefresh.
 */
package com.jalvetra.pay.ui;

import android.view.View;

import com.jalvetra.pay.service.LoginService;
import com.jalvetra.pay.utils.LogUtils;

final class ForgetPasswdClickListener implements View.OnClickListener {
    final ForgetPasswdActivity activity;

    ForgetPasswdClickListener(ForgetPasswdActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        if (v == this.activity.nextButton) {
            // Both fields are trimmed, so whitespace-only input counts as empty.
            if ("".equals(this.activity.accountInput.getText().toString()
                        .trim())) {
                LogUtils.showErrorMessage(null, "请输入示例支付账户名！",
                            this.activity);
            } else if ("".equals(this.activity.codeInput.getText()
                    .toString().trim())) {
                LogUtils.showErrorMessage(null, "请输入校验码！", this.activity);
            } else {
                // phone is stored on the activity before the mobile-number check, so it holds the
                // entry even when the check rejects it.
                this.activity.phone = this.activity.accountInput.getText()
                            .toString().trim();

                if(!LogUtils.isMobileNumber(this.activity.phone))
                    LogUtils.showErrorMessage(null, "请输入正确的手机号码！",this.activity);
                else   if (this.activity.passwdType == 1) {
                    // passwdType 1 skips the bound-phone comparison that the pay flow needs.
                    this.activity.service.verifyMobileForLoginReset(
                                this.activity.phone,this.activity.codeInput.getText()
                                .toString().trim());
                } else if(this.activity.phone.equals(LoginService.getInstance().getUser().getPhone())){
                    // Pay reset proceeds only when the entered number equals the phone of
                    // LoginService's current user; a mismatch shows an error instead.
                    this.activity.service.verifyMobileForPayReset(
                            this.activity.phone,this.activity.codeInput.getText()
                            .toString().trim());
                }else{
                    LogUtils.showErrorMessage(null, "手机号码与绑定手机号码不一致！",this.activity);
                }

            }
        } else if (v == this.activity.refreshImage)
            this.activity.startRefresh();
    }
}
