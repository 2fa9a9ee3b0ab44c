package com.quavavex.bookhcool.model;

/** A city with its province name. */
public class AreaListInfo {
	/**
	 * The province this city belongs to, kept by name.
	 */
	String proname;
	String city;

	public String getProname() {
		return proname;
	}

	public String getCity() {
		return city;
	}
}
