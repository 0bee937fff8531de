/*
 * Interprets the quickNetPay reply. A "0000" code becomes result 100000 and "1002" becomes result
 * 1002 with no data. Any other code goes to onError with the server message.
 */
package com.jalvetra.pay.service;

import org.json.JSONException;
import org.json.JSONObject;

import com.jalvetra.pay.http.BaseCallback;
import com.jalvetra.pay.utils.LogUtils;

/**
 * 主服务回调处理类实现类~网关支付处理回调类
 * PayHandler.java
 */
final class PayHandler extends BaseCallback {

	final NetService service;

	PayHandler(NetService payService) {
		this.service = payService;
	}
	@Override
	public final void onSuccess(String s) {
		super.onSuccess(s);
		LogUtils.dismissWaiting();
		LogUtils.printLog("pay content>>>>>>>>>>"+s);
		try {
			JSONObject json = new JSONObject(s);
			String returnCode = NetService.getReturnCode(json);
			if (LogUtils.isNotEmpty(returnCode)&&"0000".equals(returnCode)) {
				service.callback.onResult(100000, "success");
		    }else if (LogUtils.isNotEmpty(returnCode)&&"1002".equals(returnCode)) {
		    	service.callback.onResult(1002,null);
		    }else{
				service.callback.onError(NetService.getReturnMessage(json));
			}
		} catch (JSONException jsone) {
			jsone.printStackTrace();
			// Parse errors and other exceptions are routed through onFailure, which hides the
			// waiting indicator again. Because these texts are not the timeout message, they end
			// in onError.
			onFailure(jsone, "json format error");
		} catch (Exception e) {
			e.printStackTrace();
			onFailure(e, "data error");
		}
	}
	
	@Override
	public final void onFailure(Throwable error, String errorMsg) {
		super.onFailure(error, errorMsg);
		LogUtils.dismissWaiting();
		LogUtils.printLog(error.getMessage()+"pay error>>>>" +errorMsg);
		// Only this exact timeout text becomes result 1536, carrying a message that asks the user
		// to confirm the payment with the merchant.
		if (LogUtils.isNotEmpty(errorMsg)&&errorMsg.equals("链接超时，请确认网络正常后重试")) {
			service.callback.onResult(1536, "支付超时,请联系商户确认支付结果");
		} else {
			service.callback.onError(errorMsg);
		}
	}

}
