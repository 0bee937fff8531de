/*
 * Turns the payRequest reply into a transaction id for the caller. Every outcome, including parse
 * and transport failures, is delivered through onResult as 1003 with the transId or 1004 with a
 * reason, never through onError.
 */
package com.jalvetra.pay.service;

import org.json.JSONException;
import org.json.JSONObject;

import com.jalvetra.pay.http.BaseCallback;
import com.jalvetra.pay.utils.LogUtils;

/**
 * 主服务回调处理类实现类~获取交易流水号回调类
 */
final class TransIdHandler extends BaseCallback {

	final NetService service;

	TransIdHandler(NetService payService) {
		this.service = payService;
	}
	@Override
	public final void onSuccess(String s) {
		super.onSuccess(s);
		LogUtils.dismissLoading();
		LogUtils.printLog("transid>>>>>>>>>>>"+s);
		try {
			JSONObject json = new JSONObject(s);
			String returnCode = NetService.getReturnCode(json);
			if ("0000".equals(returnCode)) {
				// transId is read from the top level only. If it is absent, 1003 is reported with
				// an empty string.
				String transid = NetService.optString(json,"transId");
				service.callback.onResult(1003, transid);
			}else{
				service.callback.onResult(1004, NetService.getReturnMessage(json));
			}
		} catch (JSONException jsone) {
			jsone.printStackTrace();
			service.callback.onResult(1004, "transidFail");
		} catch (Exception e) {
			e.printStackTrace();
			service.callback.onResult(1004, "transidFail");
		}
	}
	
	@Override
	public final void onFailure(Throwable error, String errorMsg) {
		super.onFailure(error, errorMsg);
		LogUtils.dismissLoading();
		service.callback.onResult(1004, "transidFail");
	}

}
