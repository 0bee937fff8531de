package com.jalvetra.pay.stub;

import com.jalvetra.pay.utils.Encrypt_RSA;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the password-encryption library (Encrypt_RSA's two native libraries, not to be had here):
 * in every Robolectric run it replaces the library loading and the native call, and encrypts with RSA
 * under the pay-server stand-in's public key, answering Base64. The server stand-in decrypts.
 */
@Implements(Encrypt_RSA.class)
public class ShadowEncryptRsa {

	/**
	 * Empty, so Robolectric skips Encrypt_RSA's own static initializer entirely.
	 */
	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	public String encrypt_RSA(String plaintext) {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, PayServerKeys.publicKey());
			return Base64.getEncoder().encodeToString(cipher.doFinal(plaintext.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
