package com.jalvetra.pay.service;

/**
 * Listener of LoginService (login, registration, password resets): numeric codes for success, text for
 * everything else.
 */
public interface LoginServiceListener {

	public abstract void onMessage(String message);

	/**
	 * Each success has its own code, such as 109, 110, 112 and 113 from the reset listeners.
	 */
	public abstract void onCode(int respCode);

}
