package com.jalvetra.pay.service;

/**
 * 主服务回调接口
 */
public interface ServiceCallback2 {

	  /**
	   * Two outcomes: onSuccess carries a result object, and onError carries a message.
	   */
	  public abstract void onSuccess(Object paramObject);

	  public abstract void onError(String paramString);
}
