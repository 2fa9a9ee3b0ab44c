package com.quavavex.bookhcool.model;

import java.util.List;

/** Province list response; unlike BaseHttpCallResp its status is a String ("200"). */
public class AreaiResp {
	/**
	 * Compared as a String, e.g. "200". The int check of BaseHttpCallResp does not apply.
	 */
	String status;
	AreaProvinceListInfo data;

	public String getStatus() {
		return status;
	}

	public AreaProvinceListInfo getData() {
		return data;
	}
}
