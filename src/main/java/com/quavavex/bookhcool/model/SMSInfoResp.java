/*
 * Response wrapper that carries a single SMSInfo as data.
 */
package com.quavavex.bookhcool.model;

public class SMSInfoResp extends BaseHttpCallResp {

	SMSInfo data;

	public SMSInfo getData() {
		return data;
	}

	public void setData(SMSInfo data) {
		this.data = data;
	}
	
}
