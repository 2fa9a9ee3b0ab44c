/*
 * Toast calls work from any thread by reposting themselves to the main looper. Progress dialogs
 * are shown at once and can be closed through safeCloseProgressDialog.
 */
package com.quavavex.bookhcool.ws;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Toasts and progress dialogs. */
public class DialogUtils {

	public static void showToast(final Context context, final String msg) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					showToast(context, msg);
				}
			});
			return;
		}
		// A null message shows an empty toast instead of failing.
		Toast.makeText(context, msg == null ? "" : msg, Toast.LENGTH_SHORT).show();
	}

	public static void toastMessage(Activity activity, String msg) {
		showToast(activity, msg);
	}

	public static ProgressDialog showProcessDialog(Context context, String msg) {
		ProgressDialog pd = new ProgressDialog(context);
		pd.setMessage(msg);
		// Only outside touches are blocked; the back key can still cancel the dialog.
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		return pd;
	}

	public static void safeCloseProgressDialog(ProgressDialog pd) {
		// A null or already closed dialog is skipped, and any exception from dismiss is ignored.
		try {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
		} catch (Exception e) {
		}
	}
}
