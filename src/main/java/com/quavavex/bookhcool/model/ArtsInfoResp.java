/*
 * Response wrapper that adds a list of ArtsInfo entries to BaseHttpCallResp.
 */
package com.quavavex.bookhcool.model;

import java.util.List;

public class ArtsInfoResp extends BaseHttpCallResp {
	List<ArtsInfo> data;

	public List<ArtsInfo> getData() {
		return data;
	}

	public void setData(List<ArtsInfo> data) {
		this.data = data;
	}
}
