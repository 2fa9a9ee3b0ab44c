/*
 * Shared base for the app's activities. It drops itself from the application's activity registry
 * when destroyed, starts other activities with Serializable extras, and reads or writes whole
 * files as UTF-8. It also builds random strings and launches the system crop. Subclasses that call
 * startPhotoZoom get the crop back in onActivityResult with request code 3.
 */
package com.quavavex.bookhcool;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.quavavex.bookhcool.adapter.BaseListAdaper;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Base of every activity: navigation with extras, small file helpers, the share sheet and the
 * photo crop.
 */
public class BaseActivity extends FragmentActivity {

	@Override
	protected void onDestroy() {
		// Runs before super.onDestroy so the application's list stops holding this activity while
		// it is torn down.
		BookCoolApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	public void ToActivity(Class<?> cls, Map<String, Serializable> params) {
		Intent intent = new Intent(this, cls);
		// A null map starts the target with no extras.
		if (params != null) {
			for (Map.Entry<String, Serializable> e : params.entrySet()) {
				intent.putExtra(e.getKey(), e.getValue());
			}
		}
		startActivity(intent);
	}

	public void ToActivityPushLeft(Class<?> cls, Map<String, Serializable> params) {
		ToActivity(cls, params);
		// Called right after startActivity so the slide-left animation applies to this start.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * Returns null when the launching intent has no extra under key.
	 */
	public Object getExtraParamValue(String key) {
		return getIntent().getSerializableExtra(key);
	}

	/**
	 * Throws if the package manager cannot resolve this package.
	 */
	public String getVersionName() throws Exception {
		return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
	}

	public static String readSDFile(String path) throws IOException {
		DataInputStream in = new DataInputStream(new FileInputStream(path));
		try {
			// The buffer is sized from the file length so that readFully fills it exactly;
			// readFully throws EOFException if the file is shorter when read.
			byte[] b = new byte[(int) new File(path).length()];
			in.readFully(b);
			return new String(b, "UTF-8");
		} finally {
			in.close();
		}
	}

	public void writeSDFile(String path, String content) throws IOException {
		File file = new File(path);
		// Creates any missing parent folders first; an existing file is overwritten, not appended
		// to.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(content.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	/** The adapters' share sheet, with the topic title as title and summary. */
	public void DialogShare(String summary, List<String> imgList, String topicid, String groupid) {
		new BaseListAdaper<Object>().DialogShare(this, summary, summary, imgList, topicid, groupid);
	}

	/** System crop of uri; the Bitmap comes back as extra "data" for request code 3. */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// Square crop, scaled to 300 by 300 pixels.
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	public String getRandomString(int length) {
		String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			// Each of the length characters is drawn uniformly from 36 lowercase letters and
			// digits. For example, length 4 might give "k3z9", and length 0 gives an empty string.
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}
}
