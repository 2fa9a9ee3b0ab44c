/*
 * Response wrapper that adds a list of PersonCenterInfo entries to BaseHttpCallResp.
 */
package com.quavavex.bookhcool.model;

import java.util.List;

public class PersonCenterResp extends BaseHttpCallResp {
	List<PersonCenterInfo> data;

	public List<PersonCenterInfo> getData() {
		return data;
	}

	public void setData(List<PersonCenterInfo> data) {
		this.data = data;
	}
	
}
