/*
 * Response wrapper that adds a list of ArtProducInfo entries to BaseHttpCallResp.
 */
package com.quavavex.bookhcool.model;

import java.util.List;

public class ArtProductInfoResp extends BaseHttpCallResp {
	List<ArtProducInfo> data;

	public List<ArtProducInfo> getData() {
		return data;
	}

	public void setData(List<ArtProducInfo> data) {
		this.data = data;
	}
	
}
