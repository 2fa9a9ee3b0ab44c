/*
 * Response wrapper that carries one MainListInfo, unlike the list-based responses.
 */
package com.quavavex.bookhcool.model;

public class MainDetailResp extends BaseHttpCallResp {

	MainListInfo data;

	public MainListInfo getData() {
		return data;
	}

	public void setData(MainListInfo data) {
		this.data = data;
	}
	
}
