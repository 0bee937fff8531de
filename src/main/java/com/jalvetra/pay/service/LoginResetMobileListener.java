/*
 * Callback for the first login-password reset step by mobile. A returnCode of 0000 is reported as
 * code 108 through LoginService.listener, any other code as its returnMessage, and parse errors or
 * transport failures as a message.
 */
package com.jalvetra.pay.service;

import android.util.Log;

import com.jalvetra.pay.http.BaseCallback;

import org.json.JSONObject;

/**
 * 登录密码重置 验证手机验证码
 * 
 */
final class LoginResetMobileListener extends BaseCallback {

	final LoginService userService;

	LoginResetMobileListener(LoginService userService) {
		this.userService = userService;
	}

	@Override
	public final void onSuccess(String jsonString) {
		super.onSuccess(jsonString);
		Log.i(LoginService.TAG,  "returncontent="+jsonString);
		try {
			JSONObject result = new JSONObject(jsonString);
			if("0000".equals(result.getString("returnCode"))){
				userService.listener.onCode(108);
			}else{
				userService.listener.onMessage(result.getString("returnMessage"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A missing returnCode or returnMessage throws JSONException and lands here, so the
			// listener receives the exception text.
			userService.listener.onMessage(e.getMessage());
		} 

	}

	@Override
	public final void onFailure(Throwable error, String msg) {
		super.onFailure(error, msg);
		Log.i(LoginService.TAG, "onFailure().....");
		userService.listener.onMessage(msg);
	}
}
