/*
 * Closes the reset success screen: the back and close buttons both set result code 222 for the
 * calling activity and finish; other views are ignored.
 */
package com.jalvetra.pay.ui;

import android.view.View;

final class ForgetPwdSuccessClickListener implements View.OnClickListener {
    final ForgetPwdSuccessActivity activity;

    ForgetPwdSuccessClickListener(ForgetPwdSuccessActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        if ((v == this.activity.backButton) || (v == this.activity.closeButton)) {
            this.activity.setResult(222);
            this.activity.finish();
        }
    }
}
