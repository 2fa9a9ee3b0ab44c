// Stand-in for the Tencent QQ open SDK share to a QQ friend: always succeeds (main thread).
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONObject;

public class QQShare {
	public static Bundle last; // the last share asked for

	public QQShare(Context context, QQToken token) {
	}

	/**
	 * Opens nothing, unlike the SDK, which hands off to QQ.
	 */
	public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
		last = params;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onComplete(new JSONObject());
			}
		});
	}
}
