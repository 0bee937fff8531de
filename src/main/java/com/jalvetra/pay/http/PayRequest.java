/*
 * Collects form fields and renders them as a URL-encoded body in insertion order; HttpClient sends
 * that body as the POST payload.
 */
package com.jalvetra.pay.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数：按放入顺序组成表单（UTF-8）
 */
public class PayRequest {

	/**
	 * LinkedHashMap keeps the first insertion position, so putting an existing key again replaces
	 * its value without moving it.
	 */
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	/**
	 * A null value is sent as an empty field.
	 */
	public void put(String key, String value) {
		params.put(key, value == null ? "" : value);
	}

	@Override
	public String toString() {
		StringBuilder body = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (body.length() > 0) body.append('&');
				// URLEncoder turns a space into '+'; e.g. put("a", "x y") then put("b", null)
				// gives "a=x+y&b=".
				body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return body.toString();
	}
}
