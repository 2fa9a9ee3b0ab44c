/*
 * Response wrapper that carries a single LoginInfo as data.
 */
package com.quavavex.bookhcool.model;

public class LoginInfoResp extends BaseHttpCallResp {
	LoginInfo data;

	public LoginInfo getData() {
		return data;
	}

	public void setData(LoginInfo data) {
		this.data = data;
	}
	
}
