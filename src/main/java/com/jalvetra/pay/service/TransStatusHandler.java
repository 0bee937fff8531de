/*
 * Reads the trans-status reply as pipe-separated text rather than JSON and maps its status field
 * to a 1003 result of success, wait, fail or cancel.
 */
package com.jalvetra.pay.service;

import com.jalvetra.pay.http.BaseCallback;
import com.jalvetra.pay.utils.LogUtils;

/**
 * 主服务回调处理类实现类
 */
final class TransStatusHandler extends BaseCallback {

	final NetService service;

	TransStatusHandler(NetService payService) {
		this.service = payService;
	}

	@Override
	public final void onSuccess(String s) {
		super.onSuccess(s);
		LogUtils.dismissWaiting();
		LogUtils.printLog("response>>>>>>"+s);
		try {
			if (LogUtils.isNotEmpty(s)) {
				// Field 3 holds the return code and field 5 the status. For example,
				// "a|b|c|0000|d|4" reports "fail". A reply with fewer fields throws
				// ArrayIndexOutOfBoundsException, which is caught below as "data error".
				String[] fields=s.split("\\|");
				if ("0000".equals(fields[3])) {
					String statusCode= fields[5];
					LogUtils.printLog(">>>"+fields[3]);
			        if (statusCode.equals("3")) {
				        service.callback.onResult(1003, "success");
			        }else if (statusCode.equals("0")) {
				        service.callback.onResult(1003, "wait");
			        }else if (statusCode.equals("4")) {
				        service.callback.onResult(1003, "fail");
			        }else if (statusCode.equals("6")) {
				        service.callback.onResult(1003, "cancel");
			        }else {
				        // Unknown status codes are reported as "wait" rather than as an error, and
				        // so is a non-"0000" code in field 3.
				        service.callback.onResult(1003, "wait");
			        }
		            
				}else{
					service.callback.onResult(1003, "wait");
				}
			} else {
				service.callback.onError("data error");
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.dismissWaiting();
			onFailure(e, "data error");
		}
	}
	
	@Override
	public final void onFailure(Throwable error, String errorMsg) {
		super.onFailure(error, errorMsg);
		LogUtils.dismissWaiting();
		service.callback.onError(errorMsg);
	}
}
