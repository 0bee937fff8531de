/*
 * Loads two native libraries on class initialization; encrypt_RSA runs in native code.
 */
package com.jalvetra.pay.utils;

public class Encrypt_RSA {
	static {
		System.loadLibrary("tvpay-first");
		System.loadLibrary("unspay_rsa_jni");
	}

	public native String encrypt_RSA(String plaintext);
}
