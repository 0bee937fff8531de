package com.jalvetra.pay.service;

/**
 * Listener used by LoginService's card handlers: numeric codes for success, text for everything else.
 */
public interface RegisterCallback {

	public abstract void onMessage(String respCode);

	public abstract void onCode(int respCode);

}
