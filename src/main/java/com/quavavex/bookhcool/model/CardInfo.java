/*
 * Pairs a role id with its display name.
 */
package com.quavavex.bookhcool.model;

/** A role card. */
public class CardInfo {
	String roleid;
	String rolename;

	public String getRoleid() {
		return roleid;
	}

	public String getRolename() {
		return rolename;
	}
}
