/*
 * Handles the new-password step. The next button runs checks in order: empty field, empty
 * confirmation, mismatch, then password format. It shows the first failure and stops; when all
 * checks pass, it sets the login or pay password for the phone by passwdType. The visibility
 * checkbox switches both fields between visible and masked text.
 */
package com.jalvetra.pay.ui;

import android.text.InputType;
import android.view.View;

import com.jalvetra.pay.utils.LogUtils;

final class ForgetPasswd4ClickListener implements View.OnClickListener {
    final ForgetPasswd4Activity activity;

    ForgetPasswd4ClickListener(ForgetPasswd4Activity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        if (v == this.activity.nextButton) {
            // The checks compare the exact text, so a space-only password is not treated as empty
            // and is left to isValidPassword.
            if ("".equals(this.activity.newPwdInput.getText().toString())) {
                LogUtils.showErrorMessage(null, "请输入新密码！", this.activity);
            } else if ("".equals(this.activity.newPwdConfirmInput.getText()
                    .toString())) {
                LogUtils.showErrorMessage(null, "请重复输入新密码！", this.activity);
            } else if (!this.activity.newPwdInput.getText().toString()
                    .equals(this.activity.newPwdConfirmInput.getText()
                            .toString())) {
                LogUtils.showErrorMessage(null, "两次输入的密码不一样！",
                            this.activity);
            } else if (!LogUtils.isValidPassword(this.activity.newPwdInput
                    .getText().toString())) {
                // Format is checked only on the first field, since the match check above makes the
                // confirmation identical.
                LogUtils.showErrorMessage(null, "输入密码格式不正确！",
                            this.activity);
            } else if (this.activity.passwdType == 1) {
                // passwdType 1 sets the login password; any other value sets the pay password,
                // both keyed by phone.
                this.activity.service.setLoginPassword(this.activity.phone,
                            this.activity.newPwdInput.getText().toString());
            } else {
                this.activity.service.setPayPassword(this.activity.phone,
                            this.activity.newPwdInput.getText().toString());
            }
        } else if (v == this.activity.visibleCheckBox)
            if (this.activity.visibleCheckBox.isChecked()) {
                // When checked, both fields show plain text; each variation is OR'd with
                // TYPE_CLASS_TEXT because a variation applies within an input class.
                this.activity.newPwdInput
                            .setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                this.activity.newPwdConfirmInput
                            .setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            } else {
                // When unchecked, both fields go back to masked password input, so they always
                // change together.
                this.activity.newPwdInput
                            .setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                this.activity.newPwdConfirmInput
                            .setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }
    }
}
