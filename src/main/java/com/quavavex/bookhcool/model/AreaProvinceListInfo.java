/*
 * Holds a list of provinces and an error string, with plain accessors and no checks.
 */
package com.quavavex.bookhcool.model;

import java.util.List;

public class AreaProvinceListInfo {

	List<AreaProvinceInfo> province;
	String error;
	public List<AreaProvinceInfo> getProvince() {
		return province;
	}
	public void setProvince(List<AreaProvinceInfo> province) {
		this.province = province;
	}
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
}
