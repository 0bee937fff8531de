/*
 * Four static strings shared across the process, each null until assigned.
 */
package com.jalvetra.pay.utils;

public final class AppConfig {
	public static String serverUrl;
	public static String pageUrl;
	public static String verifyImageUrl;
	public static String mode;
}
