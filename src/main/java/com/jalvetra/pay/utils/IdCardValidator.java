/*
 * Checks 15- or 18-character identity numbers. All characters must be digits, except an optional
 * final X on 18-character numbers. The first two digits must be a listed region code, and the
 * embedded birth date must be real and fall between 1900 and the current year. 18-character
 * numbers must also end in the right check character.
 */
package com.jalvetra.pay.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class IdCardValidator {

	// 地区代码常量
	private static final Map<Integer, String> provinceNames = new HashMap<Integer, String>(
			24);

	// 校验码常量
	private static final int[] checkCharacters = { '1', '0', 'X', '9', '8',
			'7', '6', '5', '4', '3', '2' };

	// 加权因子常量
	private final static int[] weights = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9,
			10, 5, 8, 4, 2 };

	/**
	 * 验证身份证号是否合法
	 */
	public static boolean isValidIdCard(String idcard) {
		boolean result = false;

		if (null == idcard)
			return false;

		// Any other length, including empty, returns false.
		if (15 == idcard.length() || 18 == idcard.length()) {
			char[] cs = idcard.toUpperCase().toCharArray();
			int sum = 0;

			// 校验位数
			for (int i = 0; i < cs.length; i++) {
				// A final X of an 18-character number, in either case after toUpperCase, ends the
				// scan. Any other non-digit fails.
				if (cs.length == 18 && i == cs.length - 1 && cs[i] == 'X') {
					break;
				}

				if (cs[i] < '0' || cs[i] > '9') {
					return false;
				}

				// The last character is never weighted, so sum covers the first 17 digits of an
				// 18-character number.
				if (i < cs.length - 1) {
					sum += (cs[i] - '0') * weights[i];
				}
			}

			// 检查地区代码
			if (!provinceNames.containsKey(Integer
					.valueOf(idcard.substring(0, 2)))) {
				return false;
			}

			// 检查年月日
			int year = idcard.length() == 15 ? Integer.parseInt("19"
					+ idcard.substring(6, 8)) : Integer.parseInt(idcard
					.substring(6, 10));

			int nowYear = Calendar.getInstance().get(Calendar.YEAR);

			if (year < 1900 || year > nowYear) {
				return false;
			}

			int month = idcard.length() == 15 ? Integer.parseInt(idcard
					.substring(8, 10)) : Integer.parseInt(idcard.substring(10,
					12));

			if (month <= 0 || month > 12) {
				return false;
			}

			int day = idcard.length() == 15 ? Integer.parseInt(idcard
					.substring(10, 12)) : Integer.parseInt(idcard.substring(12,
					14));

			if (day <= 0 || day > 31) {
				return false;
			}

			// Month and day are not zero-padded, e.g. "1985-3-12"; the strict parser still reads
			// them and rejects dates past the month's end, such as 2-30.
			String birthday = year + "-" + month + "-" + day;

			if (!isValidBirthDate(birthday)) {
				return false;
			}

			if (idcard.length() == 15) {
				return true;
			}

			// lastChar comes from the uppercased text, so a lowercase x passes. Example: a sum of
			// 134 gives 134 % 11 = 2, so the last character must be 'X'.
			int lastChar = cs[cs.length - 1];
			int checker = checkCharacters[sum % 11];

			// 检查校验码
			if (lastChar == checker) {
				result = true;
			}
		}

		return result;
	}

	/**
	 * 按 yyyy-MM-dd 严格解析出生日期，能解析则合法
	 */
	private static boolean isValidBirthDate(String birthDate) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		df.setLenient(false);

		try {
			Date date = df.parse(birthDate);
			return null != date;
		} catch (Exception e) {
			return false;
		}
	}

	// 初始化地区代码
	static {
		provinceNames.put(11, "北京");
		provinceNames.put(12, "天津");
		provinceNames.put(13, "河北");
		provinceNames.put(14, "山西");
		provinceNames.put(15, "内蒙古");
		provinceNames.put(21, "辽宁");
		provinceNames.put(22, "吉林");
		provinceNames.put(23, "黑龙江");
		provinceNames.put(31, "上海");
		provinceNames.put(32, "江苏");
		provinceNames.put(33, "浙江");
		provinceNames.put(34, "安徽");
		provinceNames.put(35, "福建");
		provinceNames.put(36, "江西");
		provinceNames.put(37, "山东");
		provinceNames.put(41, "河南");
		provinceNames.put(42, "湖北");
		provinceNames.put(43, "湖南");
		provinceNames.put(44, "广东");
		provinceNames.put(45, "广西");
		provinceNames.put(46, "海南");
		provinceNames.put(50, "重庆");
		provinceNames.put(51, "四川");
		provinceNames.put(52, "贵州");
		provinceNames.put(53, "云南");
		provinceNames.put(54, "西藏");
		provinceNames.put(61, "陕西");
		provinceNames.put(62, "甘肃");
		provinceNames.put(63, "青海");
		provinceNames.put(64, "宁夏");
		provinceNames.put(65, "新疆");
		provinceNames.put(71, "台湾");
		provinceNames.put(81, "香港");
		provinceNames.put(82, "澳门");
		provinceNames.put(91, "国外");
	}
}
