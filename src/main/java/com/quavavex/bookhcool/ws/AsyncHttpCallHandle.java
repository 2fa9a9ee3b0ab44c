package com.quavavex.bookhcool.ws;

/** Callback of HttpCaller, run on the main thread. */
public interface AsyncHttpCallHandle {
	/**
	 * Check isSuccess() before casting the response entity.
	 */
	void onComplete(HttpCallResponse callresp);
}
