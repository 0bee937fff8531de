/*
 * Callback for checking the pay-password reset code. A returnCode of 0000 maps to code 106 on
 * LoginService.listener, and other return codes map to their returnMessage.
 */
package com.jalvetra.pay.service;

import android.util.Log;

import com.jalvetra.pay.http.BaseCallback;

import org.json.JSONObject;

/**
 * 校验验证码
 *
 */
final class PayResetCodeListener extends BaseCallback {

	 final LoginService userService;

	PayResetCodeListener(LoginService userService) {
		this.userService = userService;
	}

	@Override
	public final void onSuccess(String jsonString) {
		super.onSuccess(jsonString);
		Log.i(LoginService.TAG, "returncontent="+jsonString);
		try {
			JSONObject result = new JSONObject(jsonString);
			if("0000".equals(result.getString("returnCode"))){
				userService.listener.onCode(106);
			}else{
				userService.listener.onMessage(result.getString("returnMessage"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// JSON errors, including a missing returnCode, are reported by their exception text.
			userService.listener.onMessage(e.getMessage());
		} 
	}

	@Override
	public final void onFailure(Throwable error, String msg) {
		super.onFailure(error, msg);
		Log.i(LoginService.TAG, "onFailure().....");
		// Network failures pass the HTTP layer's message through unchanged.
		userService.listener.onMessage(msg);
	}
}
