/*
 * Handles the reply to sendRegisterSms. Any returnCode other than 0000 sends its returnMessage to
 * LoginService.listener, while success is reported as code 101 only when the caller's type is
 * unsregister.
 */
package com.jalvetra.pay.service;

import android.util.Log;

import com.jalvetra.pay.http.BaseCallback;

import org.json.JSONObject;

final class SmsVericodeListener extends BaseCallback {

	final LoginService userService;
	private final String type;

	SmsVericodeListener(LoginService userService,String type) {
		this.userService = userService;
		this.type=type;
	}

	@Override
	public final void onSuccess(String jsonString) {
		super.onSuccess(jsonString);
		Log.i(LoginService.TAG,  "returncontent="+jsonString);
		try {
			JSONObject result = new JSONObject(jsonString);
			if("0000".equals(result.getString("returnCode"))){
				Log.i(LoginService.TAG,  "send onSuccess...");
				// Any other type, e.g. register, gets no callback on success. A null type throws
				// NullPointerException, and the catch reports its message.
				if(type.equals("unsregister")){
					userService.listener.onCode(101);
				}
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
		Log.i(LoginService.TAG, "onFailure().....");
		userService.listener.onMessage(msg);
	}
}
