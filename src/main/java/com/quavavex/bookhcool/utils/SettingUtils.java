/*
 * Wrappers over one SharedPreferences file for string settings, plus a helper that turns a bitmap
 * into PNG bytes. Writes use commit(), so they are on disk before the call returns.
 */
package com.quavavex.bookhcool.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** App settings in SharedPreferences "bookhcool"; an absent key reads as null. */
public class SettingUtils {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("bookhcool", Context.MODE_PRIVATE);
	}

	public static String getSettingPropAsString(Context context, String key) {
		return prefs(context).getString(key, null);
	}

	public static void putSettingProp(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static void removeSettingProp(Context context, String key) {
		prefs(context).edit().remove(key).commit();
	}

	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality of 100 has no effect. Recycling happens after compress,
		// so the bytes are already in out. When needRecycle is true, the caller must not use bmp
		// again.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (needRecycle) {
			bmp.recycle();
		}
		return out.toByteArray();
	}
}
