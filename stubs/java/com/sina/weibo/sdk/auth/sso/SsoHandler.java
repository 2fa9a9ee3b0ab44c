// Stand-in for the Sina Weibo SDK 2.x SSO: authorize answers a token stable for the app (main thread).
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
	private final String uid;

	public SsoHandler(Activity activity, WeiboAuth auth) {
		uid = "wb" + Integer.toHexString(activity.getPackageName().hashCode());
	}

	/**
	 * Answers at once with a made-up token and shows no Weibo client or web sign-in, unlike the
	 * SDK.
	 */
	public void authorize(final WeiboAuthListener listener) {
		final Bundle values = new Bundle();
		values.putString("uid", uid);
		values.putString("access_token", "wbtoken" + uid);
		values.putString("expires_in", "86400");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onComplete(values);
			}
		});
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
