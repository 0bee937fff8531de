/*
 * Reports the outcome of the pay-password check posted by NetService.checkPassword. A "0000"
 * return code, compared ignoring case, gives result 102006, and any other code goes to onError
 * with the server's message.
 */
package com.jalvetra.pay.service;

import org.json.JSONException;
import org.json.JSONObject;

import com.jalvetra.pay.http.BaseCallback;
import com.jalvetra.pay.utils.LogUtils;

/**
 * 主服务回调处理类实现类
 */
final class CheckPasswordHandler extends BaseCallback {

	final NetService service;

	CheckPasswordHandler(NetService payService) {
		this.service = payService;
	}

	@Override
	public final void onSuccess(String s) {
		super.onSuccess(s);
		LogUtils.dismissWaiting();
		LogUtils.printLog("check pas content>>>>"+s);
		try {
			JSONObject json = new JSONObject(s);
			String returnCode = NetService.getReturnCode(json);
			if ("0000".equalsIgnoreCase(returnCode)) {
				LogUtils.printLog("yepay returnCode>>>>>>>>>>>>"+returnCode);
				service.callback.onResult(102006, "check success");
			} else{
				service.callback.onError(NetService.getReturnMessage(json));
			}
		} catch (JSONException jsone) {
			// An unparseable body and any other exception are reported with two different fixed
			// messages, so the caller can tell a malformed reply from an unexpected failure.
			jsone.printStackTrace();
			service.callback.onError("服务器异常");
		} catch (Exception e) {
			e.printStackTrace();
			service.callback.onError("系统异常");
		}

	}
	
	@Override
	public final void onFailure(Throwable error, String errorMsg) {
		super.onFailure(error, errorMsg);
		LogUtils.dismissWaiting();
		service.callback.onError(errorMsg);
	}
}
