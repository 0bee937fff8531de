/*
 * Handles a payment reply for NetService: 0000 gives onResult(103000, null), 1002 gives
 * onResult(1002, null), and anything else gives onError with the parsed message. On a transport
 * failure, one specific timeout message text becomes onResult(1536) with a text asking the user to
 * confirm the result with the merchant. Every other failure goes to onError.
 */
package com.jalvetra.pay.service;

import com.jalvetra.pay.http.BaseCallback;
import com.jalvetra.pay.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class PayResultListener extends BaseCallback {

	final NetService owner;

	PayResultListener(NetService service) {
		owner = service;
	}

	@Override
	public final void onSuccess(String jsonString) {
		super.onSuccess(jsonString);
		LogUtils.dismissWaiting();
		try {
			LogUtils.printLog("misc yepay content>>>>>>>>>>>>"+ jsonString);
			JSONObject jsonObject = new JSONObject(jsonString);
			String responseCode = NetService.parseReturnCode(jsonObject);
			// Calling equalsIgnoreCase on the literal returns false for a null code, so a missing
			// code falls through to the message branch.
			if ("0000".equalsIgnoreCase(responseCode)) {
				owner.callback.onResult(103000, null);
			} else if (LogUtils.isNotEmpty(responseCode)&& ("1002".equals(responseCode))) {
				owner.callback.onResult(1002, null);
			} else {
				String message = NetService.parseReturnMessage(jsonObject);
				owner.callback.onError(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			owner.callback.onError("json format error");
		} catch (Exception e) {
			e.printStackTrace();
			owner.callback.onError("data error");
		}
	}

	@Override
	public final void onFailure(Throwable error, String msg) {
		super.onFailure(error, msg);
		error.printStackTrace();
		LogUtils.dismissWaiting();
		LogUtils.printLog(error.getMessage()+"misc pay error>>>>" + msg);
		if (LogUtils.isNotEmpty(msg)&&msg.equals("链接超时，请确认网络正常后重试")) {
			owner.callback.onResult(1536, "支付超时,请联系商户确认支付结果");
		} else {
			owner.callback.onError(msg);
			LogUtils.printLog(error.getMessage()+"pay error>>>>" + msg);
		}
	}
}
