/*
 * Handles the login reply. On returnCode 0000 it builds a UserInfo from username, mail, phone,
 * balance, defaultSubAccountId and mobileStatus, stores it in LoginService and reports code 100.
 * Other codes, parse errors and transport failures become a message to LoginService.listener.
 */
package com.jalvetra.pay.service;

import android.util.Log;

import com.jalvetra.pay.model.UserInfo;
import com.jalvetra.pay.http.BaseCallback;

import org.json.JSONObject;

final class LogonListener extends BaseCallback {

	final LoginService userService;

	LogonListener(LoginService userService) {
		this.userService = userService;
	}

	@Override
	public final void onSuccess(String jsonString) {
		super.onSuccess(jsonString);
		Log.i(LoginService.TAG, "listener success .."+"content="+jsonString);
		try {
			JSONObject result = new JSONObject(jsonString);
			if("0000".equals(result.getString("returnCode"))){
				// Every field is read with a throwing getter, so one missing key skips setUser and
				// sends the exception text instead.
				String username = result.getString("username");
				String mail = result.getString("mail");
				String phone = result.getString("phone");			
				String balance = result.getString("balance");
				String subAccountId = result.getString("defaultSubAccountId");
				boolean mobileStatus = result.getBoolean("mobileStatus");
				UserInfo user = new UserInfo(username,mail,phone,subAccountId,balance,mobileStatus);
				//set User
				userService.setUser(user);
				userService.listener.onCode(100);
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
