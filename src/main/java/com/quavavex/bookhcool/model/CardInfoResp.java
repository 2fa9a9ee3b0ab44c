package com.quavavex.bookhcool.model;

import java.util.List;

/** Response whose data is a list of CardInfo. */
public class CardInfoResp extends BaseHttpCallResp {
	/**
	 * Null if the response carries no data.
	 */
	List<CardInfo> data;

	public List<CardInfo> getData() {
		return data;
	}
}
