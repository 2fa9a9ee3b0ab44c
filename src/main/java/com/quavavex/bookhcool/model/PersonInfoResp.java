/*
 * Response wrapper that carries a single PersonInfo as data.
 */
package com.quavavex.bookhcool.model;

public class PersonInfoResp extends BaseHttpCallResp {
	PersonInfo data;

	public PersonInfo getData() {
		return data;
	}

	public void setData(PersonInfo data) {
		this.data = data;
	}
	
}
