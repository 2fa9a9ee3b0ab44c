/*
 * Pairs a keyname with searchnum; searchnum is a String, so numeric ordering needs parsing.
 */
package com.quavavex.bookhcool.model;

public class SearchHotWordInfo {

	String searchnum;
	String keyname;
	public String getSearchnum() {
		return searchnum;
	}
	public void setSearchnum(String searchnum) {
		this.searchnum = searchnum;
	}
	public String getKeyname() {
		return keyname;
	}
	public void setKeyname(String keyname) {
		this.keyname = keyname;
	}
	
	
}
