/*
 * Fixes the LogUtils and NetService rules that the payment and account flows rely on, each as a
 * few accepted and rejected inputs.
 */
package com.jalvetra.pay.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalvetra.pay.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import org.junit.Test;

/** The rules the jobs rest on: order time, amounts, identity checks and the server's reply codes. */
public class RulesTest {

	@Test
	public void anOrderTimeIsAfterTodayOnlyFromTomorrowOn() {
		SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
		long now = System.currentTimeMillis();
		// The date is taken from the clock, so the test holds on any day: tomorrow at 000000
		// counts as after today.
		assertTrue(LogUtils.isDateAfterToday(day.format(new Date(now + 86400000L)) + "000000"));
		// Today at 235959 does not count, so the check compares days and ignores the time of day.
		assertFalse(LogUtils.isDateAfterToday(day.format(new Date(now)) + "235959"));
		// A fixed past date must stay "not after today" whatever the clock says.
		assertFalse(LogUtils.isDateAfterToday("20240101120000"));
	}

	@Test
	public void amountsTakeAtMostTwoDecimalsAndMustBePositive() {
		assertTrue(LogUtils.isValidAmount("10.00"));
		// Three decimal places fail isValidAmount, as the two-decimal message in the pay screen
		// expects.
		assertFalse(LogUtils.isValidAmount("10.001"));
		// Zero and the empty string are both invalid amounts, so a missing amount is refused like
		// a zero one.
		assertTrue(LogUtils.isInvalidAmount("0"));
		assertTrue(LogUtils.isInvalidAmount(""));
		assertFalse(LogUtils.isInvalidAmount("10.00"));
	}

	@Test
	public void identityChecksAcceptOnlyWellFormedPhonesNamesIdNumbersAndPasswords() {
		assertTrue(LogUtils.isMobileNumber("13800000001"));
		// Eleven digits alone are not enough; this number differs from the accepted one only in
		// its second digit.
		assertFalse(LogUtils.isMobileNumber("12800000001"));
		assertTrue(LogUtils.isChineseName("张三"));
		assertFalse(LogUtils.isChineseName("Zhang"));
		assertTrue(LogUtils.isValidIdCardNumber("11010519491231002X"));
		// This number differs from the accepted one only in its last character, so the check reads
		// that character and not just the length and digits.
		assertFalse(LogUtils.isValidIdCardNumber("110105194912310021"));
		// A five-character password is refused, and so is one mixing Chinese characters with
		// letters.
		assertFalse(LogUtils.isValidPassword("abc12"));
		assertFalse(LogUtils.isValidPassword("密码abcdef"));
	}

	@Test
	public void replyCodesAreReadFromTheTopOrTheNestedResponse() throws Exception {
		// An empty returnCode at the top falls back to resultCode.
		assertEquals("0000", NetService.getReturnCode(new JSONObject("{\"returnCode\":\"\",\"resultCode\":\"0000\"}")));
		// Codes and messages nested under unsPayResponse are read as well as top-level ones.
		assertEquals("1002", NetService.getReturnCode(new JSONObject("{\"unsPayResponse\":{\"returnCode\":\"1002\"}}")));
		assertEquals("会话超时", NetService.getReturnMessage(new JSONObject("{\"unsPayResponse\":{\"returnMessage\":\"会话超时\"}}")));
	}
}
