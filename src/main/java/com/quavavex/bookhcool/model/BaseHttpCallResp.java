package com.quavavex.bookhcool.model;

/** Response envelope: int status (200 = ok) and msg; data is declared by each subclass. */
public class BaseHttpCallResp {
	/**
	 * 0 when the body has no status, which never matches 200.
	 */
	int status;
	String msg;

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}
}
