/*
 * Holds a province name and the city entries under it, read through two getters.
 */
package com.quavavex.bookhcool.model;

import java.util.List;

/** A province with its cities. */
public class AreaProvinceInfo {
	String province;
	List<AreaListInfo> citys;

	public String getProvince() {
		return province;
	}

	public List<AreaListInfo> getCitys() {
		return citys;
	}
}
