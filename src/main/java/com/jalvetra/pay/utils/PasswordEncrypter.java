/*
 * Each instance holds one Encrypt_RSA, and encrypt returns its native result for the given text.
 */
package com.jalvetra.pay.utils;

public final class PasswordEncrypter {

	private Encrypt_RSA rsa = new Encrypt_RSA();

	public final String encrypt(String plaintext) {
		return rsa.encrypt_RSA(plaintext);
	}
}
