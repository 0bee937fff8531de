/*
 * Empty base for binary reply callbacks; subclasses override what they need.
 */
package com.jalvetra.pay.http;

import java.io.InputStream;

/**
 * 二进制应答回调基类（验证码图片）
 */
public class StreamCallback {

	public void onSuccess(InputStream inputStream) {
	}

	public void onFailure(Throwable error, String content) {
	}
}
