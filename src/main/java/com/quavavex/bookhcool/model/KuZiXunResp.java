/*
 * Response wrapper that nests KuZiXunInfoResp, so entries are read as getData().getData().
 */
package com.quavavex.bookhcool.model;

public class KuZiXunResp extends BaseHttpCallResp {

	KuZiXunInfoResp data;
	public KuZiXunInfoResp getData() {
		return data;
	}

	public void setData(KuZiXunInfoResp data) {
		this.data = data;
	}
}
