/*
 * Handles the reply to NetService.sendSmsCode. It reports result 103006 when the return code is
 * "0000" and the server message otherwise.
 */
package com.jalvetra.pay.service;

import org.json.JSONException;
import org.json.JSONObject;

import com.jalvetra.pay.http.BaseCallback;
import com.jalvetra.pay.utils.LogUtils;

/**
 * 主服务回调实现类
 */
 final class SmsCodeHandler extends BaseCallback {

	 final NetService service;

	SmsCodeHandler(NetService payService) {
		this.service = payService;
	}

	@Override
	public final void onSuccess(String s) {
		super.onSuccess(s);
		LogUtils.printLog("sms>>>>>"+s);
		try {
			JSONObject json = new JSONObject(s);
			String returnCode = NetService.getReturnCode(json);
			// A null code from getReturnCode simply fails this match and reaches onError.
			if ("0000".equals(returnCode)) {
				service.callback.onResult(103006, null);
			}else{
				service.callback.onError(NetService.getReturnMessage(json));
			}
		} catch (JSONException jsone) {
			jsone.printStackTrace();
			// Both kinds of failure report the same fixed SMS-code error text through onFailure.
			onFailure(jsone, "短信校验码获取错误");
		} catch (Exception e) {
			e.printStackTrace();
			onFailure(e, "短信校验码获取错误");
		}

	}
	
	@Override
	public final void onFailure(Throwable error, String errorMsg) {
		super.onFailure(error, errorMsg);
		service.callback.onError(errorMsg);
	}

}
