/*
 * Empty callback for text replies; subclasses override the method they need.
 */
package com.jalvetra.pay.http;

/**
 * 文本应答回调基类：两个方法都不做事，由各处理类覆盖
 */
public class BaseCallback {

	public void onSuccess(String content) {
	}

	public void onFailure(Throwable error, String content) {
	}
}
