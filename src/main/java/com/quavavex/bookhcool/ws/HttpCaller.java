/*
 * Runs a GET or POST on a new thread, reads the UTF-8 response body, parses it into the requested
 * class with JsonUtils, and posts an HttpCallResponse to a main-looper Handler so the callback
 * runs on the main thread. The params map becomes a form-urlencoded string: for GET it is appended
 * to the URL's query, and for POST it is sent as the body. Any exception, or a parse result of
 * null, becomes a failed response with a null entity. The callback is therefore invoked exactly
 * once per call.
 */
package com.quavavex.bookhcool.ws;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/** Runs a GET/POST off the main thread, binds the JSON body to a class and calls back on the main thread. */
public class HttpCaller {
	/**
	 * Milliseconds, used for both the connect timeout and the read timeout.
	 */
	private static final int TIMEOUT = 15000;

	public HttpCaller(Context context) {
	}

	public void sendGetRequest(String url, Map<String, Object> params, Class<?> cls, AsyncHttpCallHandle handle) {
		call(url, params, false, cls, handle);
	}

	public void sendPostRequest(String url, Map<String, Object> params, Class<?> cls, AsyncHttpCallHandle handle) {
		call(url, params, true, cls, handle);
	}

	private void call(final String url, final Map<String, Object> params, final boolean post, final Class<?> cls,
			final AsyncHttpCallHandle handle) {
		new Thread(new Runnable() {
			public void run() {
				HttpCallResponse resp;
				try {
					// Gson returns null for an empty body, so an empty reply counts as a failure
					// rather than a success.
					Object bean = JsonUtils.parseJsonToBean(request(url, params, post), cls);
					resp = new HttpCallResponse(bean != null, bean);
				} catch (Exception e) {
					resp = new HttpCallResponse(false, null);
				}
				final HttpCallResponse r = resp;
				// The new thread has no looper of its own, so the result is handed to the main
				// looper and the callback can touch views.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						handle.onComplete(r);
					}
				});
			}
		}).start();
	}

	private static String request(String url, Map<String, Object> params, boolean post) throws Exception {
		String form = "";
		// With null params the form stays empty: GET leaves the URL alone and POST sends a
		// zero-length body.
		if (params != null) {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, Object> e : params.entrySet()) {
				Object v = e.getValue();
				if (sb.length() > 0) {
					sb.append('&');
				}
				// Null values are sent as an empty value, so {"a": null} becomes "a=".
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(v == null ? "" : String.valueOf(v), "UTF-8"));
			}
			form = sb.toString();
		}
		if (!post && form.length() > 0) {
			// Endpoints already end in '?', so LOGIN plus {"u":1} becomes ".../api/login?&u=1".
			url += (url.indexOf('?') < 0 ? "?" : "&") + form;
		}
		// Runs after the form is appended; '%' is in the kept range, so the already-encoded params
		// pass through unchanged.
		HttpURLConnection conn = (HttpURLConnection) new URL(encodeIllegal(url)).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (post) {
				byte[] body = form.getBytes("UTF-8");
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				// The body length is known up front, so it is streamed with a fixed Content-Length
				// instead of being buffered.
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			// HttpURLConnection throws here for error statuses such as 404 or 500, which ends in a
			// failed response.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) != -1;) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/** Percent-encodes only the characters that may not appear in a URL (spaces, controls, non-ASCII ...). */
	private static String encodeIllegal(String url) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length();) {
			int cp = url.codePointAt(i);
			i += Character.charCount(cp);
			// Printable ASCII stays as it is, except for the listed characters; a space (0x20)
			// fails cp > ' ' and becomes "%20".
			if (cp > ' ' && cp < 127 && "\"<>\\^`{|}".indexOf(cp) < 0) {
				sb.append((char) cp);
			} else {
				// Each UTF-8 byte gets its own escape, so '中' becomes "%E4%B8%AD".
				for (byte x : new String(Character.toChars(cp)).getBytes("UTF-8")) {
					// Masking with 0xff turns the signed byte into 0..255, so the result is always
					// two hex digits.
					sb.append('%').append(String.format("%02X", x & 0xff));
				}
			}
		}
		return sb.toString();
	}
}
