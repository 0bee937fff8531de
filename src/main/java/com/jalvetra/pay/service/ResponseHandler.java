/*
 * Passes the raw reply body of a quick-pay request to the shared callback as result 100000,
 * without parsing it. Any error code inside the body is left for the caller to find, and transport
 * failures go to onError.
 */
package com.jalvetra.pay.service;

import com.jalvetra.pay.http.BaseCallback;
import com.jalvetra.pay.utils.LogUtils;

/**
 * 主服务回调处理类实现类
 */
final class ResponseHandler extends BaseCallback {

	final NetService service;

	ResponseHandler(NetService payService) {
		this.service = payService;
	}

	@Override
	public final void onSuccess(String s) {
		super.onSuccess(s);
		LogUtils.dismissWaiting();
		LogUtils.printLog("response>>>>>>"+s);
		service.callback.onResult(100000, s);
	}
	
	@Override
	public final void onFailure(Throwable error, String errorMsg) {
		super.onFailure(error, errorMsg);
		LogUtils.dismissWaiting();
		service.callback.onError(errorMsg);
	}
}
