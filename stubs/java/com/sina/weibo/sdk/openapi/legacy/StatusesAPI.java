// Stand-in for the Sina Weibo SDK 2.x statuses API: posting always succeeds (main thread).
package com.sina.weibo.sdk.openapi.legacy;

import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

public class StatusesAPI {
	public static String last; // the last status posted

	public StatusesAPI(Oauth2AccessToken token) {
	}

	/**
	 * Posts nothing; the SDK sends the status to Weibo.
	 */
	public void uploadUrlText(String status, String imageUrl, String pic_id, String lat, String lon,
			final RequestListener listener) {
		last = status;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onComplete("{\"id\":" + System.currentTimeMillis() + "}");
			}
		});
	}
}
