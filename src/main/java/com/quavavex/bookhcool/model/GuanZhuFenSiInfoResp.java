package com.quavavex.bookhcool.model;

import java.util.List;

/** Response whose data is a following/followers list. */
public class GuanZhuFenSiInfoResp extends BaseHttpCallResp {
	/**
	 * Null if the response carries no data.
	 */
	List<PersonInfo> data;

	public List<PersonInfo> getData() {
		return data;
	}
}
