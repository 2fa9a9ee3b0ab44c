/*
 * Response wrapper that adds a list of SearchHotWordInfo entries to BaseHttpCallResp.
 */
package com.quavavex.bookhcool.model;

import java.util.List;

public class SearchHotWordResp extends BaseHttpCallResp {
	List<SearchHotWordInfo> data;

	public List<SearchHotWordInfo> getData() {
		return data;
	}

	public void setData(List<SearchHotWordInfo> data) {
		this.data = data;
	}
}
