/*
 * Runnable that performs one FileUploader upload off the UI thread and reports the outcome to a
 * Handler as a single Message. The Bundle carries a STATUS flag and the server RESPONSE text. The
 * message's what is FILE_UPLOADER_MSG for HTTP 200, and FILE_UPLOADER_MSG_ERROR for any other code
 * or an exception.
 */
package com.quavavex.bookhcool.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.List;
import java.util.Map;

public class FileUploaderThread implements Runnable {
	private List<File> files;
	private Map<String, String> parmMap;

	private Handler guiHandler;
	private String servletUrl;

	public static final int FILE_UPLOADER_MSG = 1024;
	public static final int FILE_UPLOADER_MSG_ERROR = 1025;

	public static final String STATUS = "status";
	public static final String RESPONSE = "response";

	public FileUploaderThread(String servletUrl, List<File> files, Map<String, String> parmMap, Handler guiHandler) {
		this.servletUrl = servletUrl;
		this.files = files;
		this.parmMap = parmMap;
		this.guiHandler = guiHandler;
	}

	@Override
	public void run() {
		FileUploader fileUploader = new FileUploader(servletUrl);
		Bundle bund = new Bundle();
		Message m = new Message();
		// STATUS starts as false, so the exception path reports false and carries no response.
		bund.putBoolean(STATUS, false);
		try {
			if (fileUploader.upload(parmMap, files)) {
				bund.putBoolean(STATUS, true);
				bund.putString(RESPONSE, fileUploader.getResponse());
				// A non-200 reply still carries STATUS true; only m.what tells success from error.
				if (fileUploader.getResult() == 200) {
					m.what = FILE_UPLOADER_MSG;
					m.setData(bund);
				} else {
					m.what = FILE_UPLOADER_MSG_ERROR;
					m.setData(bund);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			m.what = FILE_UPLOADER_MSG_ERROR;
			m.setData(bund);
		}
		// The message is sent from the worker thread and is delivered on the thread of the
		// Handler's Looper.
		this.guiHandler.sendMessage(m);
	}
}
