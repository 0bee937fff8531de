/*
 * Two helpers: one reads the signing-certificate serial of package com.jalvetra.pay through
 * PackageManager, and the other hashes a string to uppercase hex MD5. Both catch every Exception,
 * print it and return null.
 */
package com.jalvetra.pay.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public final class AppSecurityUtils {
	/**
	 * Returns the decimal serial number of the first signing certificate of package com.jalvetra.pay,
	 * whatever the context's own package. Returns null if lookup or parsing fails.
	 */
	public static String getSignatureSerial(Context context) {
		String serial = null;
		try {
			Signature[] signatures = context.getPackageManager().getPackageInfo(
					"com.jalvetra.pay", PackageManager.GET_SIGNATURES).signatures;

			CertificateFactory certFactory = CertificateFactory
					.getInstance("X.509");
			// Only the first signature is parsed; an empty array throws inside the try and yields
			// null.
			X509Certificate cert = (X509Certificate) certFactory
					.generateCertificate(new ByteArrayInputStream(signatures[0]
							.toByteArray()));

			serial = cert.getSerialNumber().toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return serial;
	}

	public static String md5Hex(String key) {
		try {
			MessageDigest md = MessageDigest
					.getInstance("MD5");
			// getBytes uses the platform default charset; a null key throws inside the try, so the
			// method returns null.
			md.update(key.getBytes());
			byte[] digest = md.digest();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < digest.length; i++) {
				String tmpStr = Integer.toHexString(digest[i] & 0xFF)
						.toUpperCase();
				// Bytes below 0x10 get a leading zero, e.g. 0x0A becomes "0A", so the result is
				// always 32 characters.
				if (tmpStr.length() == 1)
					sb.append("0").append(tmpStr);
				else {
					sb.append(tmpStr);
				}
			}

			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
