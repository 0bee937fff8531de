/*
 * Result contract for NetService replies: onResult carries a numeric code and an optional payload,
 * and onError carries a message.
 */
package com.jalvetra.pay.service;

// 结果回调：返回码与结果对象，或错误信息
public interface PayCallback {
	void onResult(int code, Object result);

	void onError(String error);
}
