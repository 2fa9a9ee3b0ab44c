/*
 * Holds a list of KuZiXunInfo entries; it does not extend BaseHttpCallResp.
 */
package com.quavavex.bookhcool.model;

import java.util.List;

public class KuZiXunInfoResp {
	List<KuZiXunInfo> data;

	public List<KuZiXunInfo> getData() {
		return data;
	}

	public void setData(List<KuZiXunInfo> data) {
		this.data = data;
	}
	
}
