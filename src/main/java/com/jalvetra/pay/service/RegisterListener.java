/*
 * Reports the registration reply to LoginService.listener: returnCode 0000 as code 102, other
 * codes as their returnMessage, and exceptions or network failures as their message text.
 */
package com.jalvetra.pay.service;

import com.jalvetra.pay.http.BaseCallback;

import org.json.JSONObject;

final class RegisterListener extends BaseCallback {

	final LoginService userService;

	RegisterListener(LoginService userService) {
		this.userService = userService;
	}

	@Override
	public final void onSuccess(String jsonString) {
		super.onSuccess(jsonString);
		try {
			JSONObject result = new JSONObject(jsonString);
			// A missing returnCode throws JSONException, which the catch reports as its message.
			if("0000".equals(result.getString("returnCode"))){
				userService.listener.onCode(102);
			}else{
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
		userService.listener.onMessage(msg);
	}
}
