// Replacement for xUtils 2.x HttpUtils: downloads a URL into a file on a thread, answers on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	/**
	 * autoResume and autoRename are ignored here, while xUtils uses them to resume a partial file
	 * and to rename it from the response headers.
	 */
	public void download(final String url, final String target, boolean autoResume, boolean autoRename,
			final RequestCallBack<File> callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				final File file = new File(target);
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					try {
						if (conn.getResponseCode() >= 400) {
							throw new IOException("HTTP " + conn.getResponseCode());
						}
						InputStream in = conn.getInputStream();
						OutputStream out = new FileOutputStream(file);
						try {
							byte[] buf = new byte[8192];
							for (int n; (n = in.read(buf)) > 0;) {
								out.write(buf, 0, n);
							}
						} finally {
							out.close();
							in.close();
						}
					} finally {
						conn.disconnect();
					}
					main.post(new Runnable() {
						public void run() {
							callback.onSuccess(new ResponseInfo<File>(file));
						}
					});
				} catch (final IOException e) {
					file.delete();
					main.post(new Runnable() {
						public void run() {
							callback.onFailure(new HttpException(e), e.getMessage());
						}
					});
				}
			}
		}).start();
	}
}
