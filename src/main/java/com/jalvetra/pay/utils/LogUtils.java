/*
 * Static helpers shared by the payment screens: dialogs, input checks, number and card formatting,
 * query-string parsing and the HttpClient. Dialog references live in static fields, so show and
 * dismiss calls pair across screens. Error text flows from showErrorMessage into showAlert, which
 * rewrites messages before display. showPaymentConfirm ends the payment through PayTimeoutListener
 * when the user confirms.
 */
package com.jalvetra.pay.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetra.pay.R;
import com.jalvetra.pay.http.HttpClient;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers for dialogs, validation and the shared HTTP client. At most one loading and one
 * waiting dialog are referenced at a time.
 */
public final class LogUtils {

	static Dialog dialog = null;
	public static HttpClient httpClient;
	private static ProgressDialog loadingDialog = null;
	public static ProgressDialog waitingDialog;

	public static String formatNumber(String format, Double number) {
		DecimalFormat df = new DecimalFormat(format);

		// Values below 1 get a leading "0": format "#.00" and 0.5 give ".50", which is returned as
		// "0.50".
		return number.doubleValue() < 1 ? "0" + df.format(number) : df
				.format(number);
	}

	public static void dismissLoading() {
		// The reference is cleared only while the dialog is showing; a hidden dialog stays
		// referenced, and showLoadingDialog then creates none.
		if ((loadingDialog != null) && (loadingDialog.isShowing())) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	public static void dismissWaiting() {
		if ((waitingDialog != null) && (waitingDialog.isShowing())) {
			waitingDialog.dismiss();
			waitingDialog = null;
		}
	}

	public static void showWaiting(Context ctx) {
		// Creates a dialog when none exists, replaces one that exists but is hidden, and leaves a
		// showing one alone.
		if ((waitingDialog == null) || ("".equals(waitingDialog))) {
			waitingDialog = new ProgressDialog(ctx);

			waitingDialog.setTitle("请稍后");
			waitingDialog.setMessage("正在通信中。。。");

			waitingDialog.setCancelable(false);
			waitingDialog.show();
		} else if (!waitingDialog.isShowing()) {
			waitingDialog.dismiss();
			waitingDialog = null;
			waitingDialog = new ProgressDialog(ctx);

			waitingDialog.setTitle("请稍后");
			waitingDialog.setMessage("正在通信中。。。");

			waitingDialog.setCancelable(false);
			waitingDialog.show();
		}
	}

	public static void printLog(String paramString) {
		System.out.println(paramString);
	}

	public static void showAlert(String message, Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle(R.string.prompt);

		// Null or empty messages skip the rewriting and are passed to setMessage unchanged.
		if (isNotEmpty(message)) {
			// Messages not starting with a CJK ideograph become "系统异常", so codes and English text
			// are not shown as is. The password-error code is mapped below.
			if (!message.substring(0, 1).matches(".*[\u4e00-\u9faf].*")
					&& !message.equals("error.transaction.pay_password_error_continue"))
				message = "系统异常";
		}

		if ((isNotEmpty(message)) && (message.equals("1111")))
			message = "系统异常";
		else if ((isNotEmpty(message))
				&& (message.equals("error.transaction.pay_password_error_continue"))) {
			message = "密码错误";
		}

		builder.setMessage(message);

		builder.setPositiveButton(R.string.confirm, new DismissDialogListener());

		builder.create();
		builder.show();
	}

	public static void showErrorMessage(String errCode, String errMessage,
			Context context) {
		if (isNotEmpty(errCode)) {
			if (errCode.equals("1002")) {
				LayoutInflater inflater = LayoutInflater.from(context);
				View view = inflater.inflate(R.layout.show_error, null);
				TextView errMsgInfo = (TextView) view
						.findViewById(R.id.errMsgInfo);
				errMsgInfo.setText(errMessage);
				Toast toast = new Toast(context);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(view);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}

			// The prefixed text starts with a CJK character, so showAlert keeps it; e.g. code "E1"
			// and "fail" become "错误码:E1\nfail".
			errMessage = "错误码:".concat(errCode).concat("\n").concat(errMessage);
		}

		showAlert(errMessage, context);
	}

	public static void showLoadingDialog(Context context) {
		// Nothing new is shown while a dialog is still referenced; the custom layout is set after
		// show.
		if ((loadingDialog == null) || ("".equals(loadingDialog))) {
			loadingDialog = new ProgressDialog(context);

			loadingDialog.setCancelable(false);
			loadingDialog.show();
			loadingDialog.setContentView(R.layout.progress_dialog);
		}
	}

	public static Map parseQueryString(String queryString) {
		String[] pairs = queryString.split("&");

		Map queryMap = new HashMap();
		for (int i = 0; i < pairs.length; i++) {
			String[] param = pairs[i].split("=");

			// Each pair is split on "=" and only the text between the first and second "=" is
			// kept: "a=1&b&c=x=y" gives a→"1", b→"" and c→"x". A repeated key keeps its last
			// value.
			queryMap.put(pairs[i].split("=")[0], param.length > 1 ? pairs[i]
					.split("=")[1] : "");
		}

		return queryMap;
	}

	public static void showPaymentConfirm(String errMessage, Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle(R.string.prompt);
		builder.setMessage(errMessage);

		// Confirm ends the payment with a "0004" result through PayTimeoutListener; cancel only
		// closes the dialog.
		builder.setPositiveButton(R.string.confirm, new PayTimeoutListener());

		builder.setNegativeButton(R.string.paycancel,
				new CancelDialogListener());

		builder.create();
		builder.show();
	}

	/**
	 * Lazily creates one shared HttpClient. After resetHttpClient, the next call builds a new one.
	 */
	public static HttpClient getHttpClient() {
		if (httpClient == null) {
			// The second null check inside the lock stops two threads from both building a client.
			synchronized (HttpClient.class) {
				if (httpClient == null) {
					httpClient = new HttpClient();
				}
			}
		}

		return httpClient;
	}

	public static boolean isNotEmpty(String content) {
		if ((content != null) && (!"".equals(content))) {
			return true;
		}

		return false;
	}

	public static void resetHttpClient() {
		if (httpClient != null)
			httpClient = null;
	}

	public static boolean isMobileNumber(String mobileNumber) {
		// Matches exactly 11 digits starting with 13, 14, 15 or 18.
		String regex = "^((13|15|18|14)(\\d{9}))$";
		return Pattern.compile(regex).matcher(mobileNumber).matches();
	}

	public static boolean isEmail(String email) {
		String check = "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";
		Pattern regex = Pattern.compile(check);

		Matcher matcher = regex.matcher(email);
		return matcher.matches();
	}

	public static boolean isValidPassword(String str) {
		if (Pattern.compile("[\\u4e00-\\u9fa5]").matcher(str).find()) {
			return false;
		}
		if (str.length() <= 5) {
			return false;
		}
		if (str.length() >= 21) {
			return false;
		}

		return true;
	}

	public static boolean isDateAfterToday(String expDate) {
		SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd");

		// The first 8 characters of expDate are compared with today as yyyyMMdd numbers, which
		// order like the dates; a date equal to today returns false.
		long date = Long.parseLong(expDate.substring(0, 8));

		long today = Long.valueOf(s.format(new Date())).longValue();

		System.out.println(today + "<><><><><>" + date);
		return date > today;
	}

	public static boolean isInvalidAmount(String amount) {
		// Non-numeric text makes Double.valueOf throw NumberFormatException; zero, negatives and
		// text of 13 or more characters count as invalid.
		if ((!isNotEmpty(amount)) || !(Double.valueOf(amount).doubleValue() > 0.0D)
				|| (amount.length() >= 13)) {
			return true;
		}

		return false;
	}

	public static boolean isChineseName(String name) {
		return name.matches("[一-龥]{1,10}");
	}

	public static boolean isValidIdCardNumber(String idCardNo) {
		return IdCardValidator.isValidIdCard(idCardNo);
	}

	public static boolean isValidAmount(String amount) {
		// Allows up to two decimals and a bare trailing point: "12", "12." and "12.34" match,
		// while "12.345" and ".5" do not.
		return amount.matches("^[0-9]+(\\.[0-9]{0,2})?$");
	}

	public static String formatCardNumber(String str) {
		str = str.replaceAll(" ", "");
		int strlength = str.length();

		StringBuilder buffer = new StringBuilder();

		for (int i = 0; i < strlength; i++) {
			buffer.append(str.charAt(i));
			// A space follows the 4th, 8th, 12th and 16th characters, so "1234567890" becomes
			// "1234 5678 90" and a 16-digit number ends with a space.
			if ((i != 3) && (i != 7) && (i != 11) && (i != 15))
				continue;
			buffer.append('\040');
		}

		return buffer.toString();
	}
}
