/*
 * Response wrapper that adds a list of MainListInfo entries to BaseHttpCallResp.
 */
package com.quavavex.bookhcool.model;

import java.util.List;

public class MainListInfoResp extends BaseHttpCallResp {
	List<MainListInfo> data;

	public List<MainListInfo> getData() {
		return data;
	}

	public void setData(List<MainListInfo> data) {
		this.data = data;
	}
}
