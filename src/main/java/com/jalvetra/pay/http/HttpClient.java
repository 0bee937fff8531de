/*
 * Runs each request on its own new thread, reads the whole reply into memory and hands the outcome
 * to the callback on the main thread through mainHandler. The public post and get methods only
 * pick the HTTP method and wrap the callback in a Reply: text callbacks get the body decoded as
 * UTF-8, and stream callbacks get it wrapped in a ByteArrayInputStream. sessionCookie is shared by
 * every request of one client: exchange stores it from a reply and sends it with each later
 * request. Requests run in parallel, so their callbacks can arrive in any order.
 */
package com.jalvetra.pay.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 支付服务的HTTP客户端：后台线程发送请求并读完应答，在主线程回调；
 * 保存服务端设置的会话Cookie，随之后的每个请求发回
 */
public class HttpClient {

	private static final int TIMEOUT_MILLIS = 30000;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Volatile because each request thread reads and writes it, and getSessionCookie may read it
	 * from any thread.
	 */
	private volatile String sessionCookie;

	/** The session cookie (NAME=value) that the server set, or null before any reply set one. */
	public String getSessionCookie() {
		return sessionCookie;
	}

	public void post(String url, PayRequest params, BaseCallback callback) {
		send("POST", url, params, text(callback));
	}

	public void post(String url, PayRequest params, final StreamCallback callback) {
		send("POST", url, params, new Reply() {
			public void done(byte[] body) {
				callback.onSuccess(new ByteArrayInputStream(body));
			}

			public void failed(Throwable error, String message) {
				callback.onFailure(error, message);
			}
		});
	}

	public void get(String url, BaseCallback callback) {
		send("GET", url, null, text(callback));
	}

	private static Reply text(final BaseCallback callback) {
		return new Reply() {
			public void done(byte[] body) {
				callback.onSuccess(new String(body, StandardCharsets.UTF_8));
			}

			public void failed(Throwable error, String message) {
				callback.onFailure(error, message);
			}
		};
	}

	private interface Reply {
		void done(byte[] body);

		void failed(Throwable error, String message);
	}

	private void send(final String method, final String url, final PayRequest params, final Reply reply) {
		// The form is built on the caller's thread before the worker starts, so later puts on the
		// same PayRequest don't reach this request; a GET's empty body is never written.
		final String body = params == null ? "" : params.toString();
		new Thread(new Runnable() {
			public void run() {
				Runnable answer;
				try {
					final byte[] content = exchange(method, url, body);
					answer = new Runnable() {
						public void run() {
							reply.done(content);
						}
					};
				} catch (final Exception e) {
					answer = new Runnable() {
						public void run() {
							// A SocketTimeoutException (connect or read past 30 seconds) gets the
							// timeout text; every other exception, including the IOException for a
							// non-200 status, gets the general network text.
							reply.failed(e, e instanceof SocketTimeoutException ? "链接超时，请确认网络正常后重试"
									: "网络异常，请稍后重试");
						}
					};
				}
				// Success and failure are both posted, so callbacks always run on the main thread
				// and may touch views.
				mainHandler.post(answer);
			}
		}).start();
	}

	private byte[] exchange(String method, String url, String body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT_MILLIS);
			conn.setReadTimeout(TIMEOUT_MILLIS);
			conn.setRequestMethod(method);
			if (sessionCookie != null) conn.setRequestProperty("Cookie", sessionCookie);
			if ("POST".equals(method)) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes(StandardCharsets.UTF_8));
				out.close();
			}
			int status = conn.getResponseCode();
			String cookie = conn.getHeaderField("Set-Cookie");
			// Stored before the status check, so an error reply still updates the session; only
			// the part before the first ';' is kept, e.g. "SID=ab12; Path=/" becomes "SID=ab12".
			if (cookie != null) sessionCookie = cookie.split(";", 2)[0];
			// Any status other than 200, redirects included, ends as a failure without reading the
			// body.
			if (status != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + status);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			for (int n; (n = in.read(chunk)) != -1;) buffer.write(chunk, 0, n);
			in.close();
			return buffer.toByteArray();
		} finally {
			conn.disconnect();
		}
	}
}
