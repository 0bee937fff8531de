/*
 * Turns the balancePay reply into a result on the shared NetService callback. A "0000" return
 * code, compared ignoring case, gives 101000. A non-empty balance field stores a new UserInfo in
 * LoginService and gives 101001 with the server message. Every other reply goes to onError. On a
 * transport failure, the timeout message becomes 1536.
 */
package com.jalvetra.pay.service;

import org.json.JSONException;
import org.json.JSONObject;

import com.jalvetra.pay.model.UserInfo;
import com.jalvetra.pay.http.BaseCallback;
import com.jalvetra.pay.utils.LogUtils;

/**
 * 主服务回调处理类实现类
 */
final class BalancePayHandler extends BaseCallback {

	/**
	 * Every outcome is reported through this service's callback field, so setCallback must have
	 * been called before the reply arrives.
	 */
	final NetService service;

	BalancePayHandler(NetService payService) {
		this.service = payService;
	}

	@Override
	public final void onSuccess(String s) {
		super.onSuccess(s);
		// The waiting indicator is hidden before the body is parsed, so it is gone on every
		// outcome, including parse errors.
		LogUtils.dismissWaiting();
		try {
			LogUtils.printLog("yepay content>>>>>>>>>>>>"+s);
			JSONObject json = new JSONObject(s);
			String returnCode = NetService.getReturnCode(json);
			if ("0000".equalsIgnoreCase(returnCode)) {
				LogUtils.printLog("yepay returnCode>>>>>>>>>>>>"+returnCode);
				service.callback.onResult(101000, null);
			} else if(NetService.optString(json,"balance") != null ){
					// optString returns "" rather than null for a missing key, so this empty test
					// decides the case. For example, {"returnCode":"1001","balance":"12.00"}
					// stores the user and reports 101001.
					if(!"".equals(NetService.optString(json,"balance"))){
					    UserInfo user=new UserInfo(NetService.optString(json,"username"), NetService.optString(json,"mail"), NetService.optString(json,"phone"),
					    	NetService.optString(json,"balance"), NetService.optString(json,"defaultSubAccountId"));
						LoginService.getInstance().setUser(user);
					   service.callback.onResult(101001, NetService.getReturnMessage(json));
					}else{
						service.callback.onError(NetService.getReturnMessage(json));
					}
			}else{
				service.callback.onError(NetService.getReturnMessage(json));
			}
		} catch (JSONException jsone) {
			jsone.printStackTrace();
			service.callback.onError("json format error");
		} catch (Exception e) {
			// This catch also receives anything thrown inside the callback methods, since they are
			// called within the try block.
			e.printStackTrace();
			service.callback.onError("data error");
		}

	}
	
	@Override
	public final void onFailure(Throwable error, String errorMsg) {
		super.onFailure(error, errorMsg);
		error.printStackTrace();
		LogUtils.dismissWaiting();
		LogUtils.printLog(error.getMessage()+"pay error>>>>" +errorMsg);
		// Only this exact timeout text becomes result 1536 instead of an error. A null errorMsg
		// fails isNotEmpty and goes to onError.
		if (LogUtils.isNotEmpty(errorMsg)&& errorMsg.equals("链接超时，请确认网络正常后重试")) {
			service.callback.onResult(1536, "支付超时,请联系商户确认支付结果");
		} else {
			service.callback.onError(errorMsg);
		}
	}
}
