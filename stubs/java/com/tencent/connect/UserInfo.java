// Stand-in for the Tencent QQ open SDK user info: answers a fixed profile (main thread).
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UserInfo {
	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	/**
	 * Answers a fixed nickname and an empty figure URL without the network request the SDK makes.
	 */
	public void getUserInfo(final IUiListener listener) {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("ret", 0);
		values.put("openid", token.getOpenId());
		values.put("nickname", "QQ用户");
		values.put("figureurl", "");
		final JSONObject json = new JSONObject(values);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onComplete(json);
			}
		});
	}
}
