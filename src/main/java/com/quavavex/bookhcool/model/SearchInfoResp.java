/*
 * Response wrapper whose data is one SearchInfo holding both result lists.
 */
package com.quavavex.bookhcool.model;

public class SearchInfoResp extends BaseHttpCallResp {
	SearchInfo data;

	public SearchInfo getData() {
		return data;
	}

	public void setData(SearchInfo data) {
		this.data = data;
	}
	
}
