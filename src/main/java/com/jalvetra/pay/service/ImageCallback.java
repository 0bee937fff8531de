/*
 * Receives either a result object on success or an error message.
 */
package com.jalvetra.pay.service;

/**
 * 验证码图片回调接口
 */
public interface ImageCallback {

	  public abstract void onSuccess(Object paramObject);

	  public abstract void onError(String paramString);
}
