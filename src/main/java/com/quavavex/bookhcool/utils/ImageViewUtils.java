/*
 * Routes all three display methods to one process-wide ImageLoader, initialised on first use, with
 * shared options that cache in memory and on disk. getHttpBitmap and GetImageStr work without the
 * loader. The first downloads and decodes a bitmap directly, and the second reads a local file
 * into a Base64 string.
 */
package com.quavavex.bookhcool.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Image loading (Universal-Image-Loader) and image file helpers. */
public class ImageViewUtils {
	/**
	 * Built once and shared by every display call, so all of them cache the same way.
	 */
	private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder().cacheInMemory(true)
			.cacheOnDisk(true).build();

	private static ImageLoader loader(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			// Initialised only on the first call, since isInited is then true. It uses the
			// application context, so the global loader keeps no reference to the calling
			// activity.
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		return loader;
	}

	public static void setImagefromUrl(Context context, String url, ImageView iv) {
		loader(context).displayImage(url, iv, OPTIONS);
	}

	public static void setImagefromUrlArt(Context context, String url, ImageView iv) {
		loader(context).displayImage(url, iv, OPTIONS);
	}

	/**
	 * Takes the context from the view itself, for callers that have none.
	 */
	public static void setImagefromUrlLoader(String url, ImageView iv) {
		loader(iv.getContext()).displayImage(url, iv, OPTIONS);
	}

	/** Synchronous download and decode; call off the main thread. */
	public static Bitmap getHttpBitmap(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Both timeouts are 15 seconds. A stalled server ends in a SocketTimeoutException thrown
		// to the caller.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		try {
			InputStream in = conn.getInputStream();
			// decodeStream returns null when the bytes are not an image, so callers get null
			// rather than an exception.
			Bitmap bmp = BitmapFactory.decodeStream(in);
			in.close();
			return bmp;
		} finally {
			// The connection is closed even when getInputStream throws, for example on an HTTP
			// error status.
			conn.disconnect();
		}
	}

	/** The file's bytes as Base64 (NO_WRAP), or null if it cannot be read. */
	public static String GetImageStr(String path) {
		try {
			FileInputStream in = new FileInputStream(path);
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			// Copies the file in 8 KB chunks until read returns -1.
			for (int n; (n = in.read(b)) != -1;) {
				buf.write(b, 0, n);
			}
			in.close();
			return Base64.encodeToString(buf.toByteArray(), Base64.NO_WRAP);
		} catch (IOException e) {
			return null;
		}
	}
}
