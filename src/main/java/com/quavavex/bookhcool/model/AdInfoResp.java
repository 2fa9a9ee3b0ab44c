package com.quavavex.bookhcool.model;

import java.util.List;

/** Response whose data is a list of ad image URLs. */
public class AdInfoResp extends BaseHttpCallResp {
	/**
	 * Left null unless the parsed body fills it.
	 */
	List<String> data;

	public List<String> getData() {
		return data;
	}
}
