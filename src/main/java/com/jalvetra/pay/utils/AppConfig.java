package com.jalvetra.pay.utils;

/**
 * Process-wide mutable strings. Each is null until assigned.
 */
public final class AppConfig {
	public static String firstValue;
	public static String secondValue;
	public static String thirdValue;
	public static String fourthValue;
}
