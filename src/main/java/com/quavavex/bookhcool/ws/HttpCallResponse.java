package com.quavavex.bookhcool.ws;

/** Result of one HttpCaller request: success flag and the bound response object. */
public class HttpCallResponse {
	private final boolean success;
	/**
	 * Cast to the type the request bound, and only after checking success.
	 */
	private final Object entity;

	public HttpCallResponse(boolean success, Object entity) {
		this.success = success;
		this.entity = entity;
	}

	public boolean isSuccess() {
		return success;
	}

	public Object getResponseEntiy() {
		return entity;
	}
}
