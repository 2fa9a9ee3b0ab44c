/*
 * Saves the token's uid, token string and expiry time under three keys and rebuilds a new
 * Oauth2AccessToken from them on read. A write replaces all three values at once, and a null token
 * writes nothing.
 */
package com.quavavex.bookhcool.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/** Keeps the Weibo access token in SharedPreferences. */
public class AccessTokenKeeper {
	private static final String PREFS = "com_weibo_sdk_android";

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		if (token == null) {
			return;
		}
		// commit() writes synchronously, so a read made right after this call sees the new values.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("uid", token.getUid())
				.putString("access_token", token.getToken()).putLong("expires_in", token.getExpiresTime()).commit();
	}

	/** Never null: an empty (invalid) token when nothing is stored. */
	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences p = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setUid(p.getString("uid", ""));
		token.setToken(p.getString("access_token", ""));
		token.setExpiresTime(p.getLong("expires_in", 0));
		return token;
	}
}
