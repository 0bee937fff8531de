/*
 * Handles the reply to sendResetSms for both login and pay resets; a returnCode other than 0000
 * sends its returnMessage to LoginService.listener.
 */
package com.jalvetra.pay.service;

import android.util.Log;

import com.jalvetra.pay.http.BaseCallback;

import org.json.JSONObject;

/**
 * 忘记密码第一步的请求回调，只在失败时通知
 * 
 */
final class ResetSmsListener extends BaseCallback {

	final LoginService userService;

	ResetSmsListener(LoginService userService) {
		this.userService = userService;
	}

	@Override
	public final void onSuccess(String jsonString) {
		super.onSuccess(jsonString);
		Log.i(LoginService.TAG,  "returncontent="+jsonString);
		try {
			JSONObject result = new JSONObject(jsonString);
			// A reply without returnCode throws here and is still reported, by its exception text,
			// through the catch.
			if(!"0000".equals(result.getString("returnCode"))){
				userService.listener.onMessage(result.getString("returnMessage"));
			}
		} catch (Exception e) {
			e.printStackTrace();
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
