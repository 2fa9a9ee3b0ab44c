// Stand-in for the Tencent QQ open SDK: login answers a stable openid, Qzone share succeeds (main thread).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Tencent {
	public static Bundle last; // the last share asked for
	private final QQToken token;

	private Tencent(String appId) {
		token = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public QQToken getQQToken() {
		return token;
	}

	/**
	 * Only checks that an openid is set, with no access token or expiry check as in the SDK.
	 */
	public boolean isSessionValid() {
		return token.getOpenId() != null;
	}

	/**
	 * Sets a derived openid and answers at once, with no QQ sign-in screen as in the SDK.
	 */
	public int login(Activity activity, String scope, IUiListener listener) {
		String openId = "qq" + Integer.toHexString(String.valueOf(token.getAppId()).hashCode());
		token.setOpenId(openId);
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("ret", 0);
		values.put("openid", openId);
		values.put("access_token", "qqtoken" + openId);
		values.put("expires_in", 7776000);
		answer(listener, new JSONObject(values));
		return 0;
	}

	public void logout(Context context) {
		token.setOpenId(null);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		last = params;
		answer(listener, new JSONObject());
	}

	private static void answer(final IUiListener listener, final Object response) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onComplete(response);
			}
		});
	}
}
