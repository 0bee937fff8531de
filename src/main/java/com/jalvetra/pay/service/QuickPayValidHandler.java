/*
 * Handles the reply to NetService.quickNetPayValidCode. A "0000" code gives result 103006, "1002"
 * gives result 1002, and anything else becomes an error with the server message.
 */
package com.jalvetra.pay.service;

import org.json.JSONException;
import org.json.JSONObject;

import com.jalvetra.pay.http.BaseCallback;
import com.jalvetra.pay.utils.LogUtils;

/**
 * 主服务回调处理类实现类~网关支付处理回调类
 */
final class QuickPayValidHandler extends BaseCallback {

	final NetService service;

	QuickPayValidHandler(NetService payService) {
		this.service = payService;
	}
	@Override
	public final void onSuccess(String s) {
		super.onSuccess(s);
		// Unlike PayHandler, this handler does not dismiss the waiting indicator on any path.
		LogUtils.printLog("content>>>>>>>>>>"+s);
		try {
			JSONObject json = new JSONObject(s);
			String returnCode = NetService.getReturnCode(json);
			if (LogUtils.isNotEmpty(returnCode)&&"0000".equals(returnCode)) {
				service.callback.onResult(103006, null);
		    }else if (LogUtils.isNotEmpty(returnCode)&&"1002".equals(returnCode)) {
		    	service.callback.onResult(1002,null);
		    }else{
				service.callback.onError(NetService.getReturnMessage(json));
			}
		} catch (JSONException jsone) {
			jsone.printStackTrace();
			// Parse errors go through onFailure, which reports the fixed text through onError.
			onFailure(jsone, "json format error");
		} catch (Exception e) {
			e.printStackTrace();
			onFailure(e, "data error");
		}
	}
	@Override
	public final void onFailure(Throwable error, String errorMsg) {
		super.onFailure(error, errorMsg);
		service.callback.onError(errorMsg);
	}

}
