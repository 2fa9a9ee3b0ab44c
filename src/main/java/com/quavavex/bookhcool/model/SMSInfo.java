/*
 * Plain holder for telphone, verifynum and outtime, all kept as Strings with no parsing or
 * validation.
 */
package com.quavavex.bookhcool.model;

public class SMSInfo {
	String telphone;
	String verifynum;
	String outtime;
	
	public String getTelphone() {
		return telphone;
	}
	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}
	public String getVerifynum() {
		return verifynum;
	}
	public void setVerifynum(String verifynum) {
		this.verifynum = verifynum;
	}
	public String getOuttime() {
		return outtime;
	}
	public void setOuttime(String outtime) {
		this.outtime = outtime;
	}
	
	
}
