/*
 * Category id and name, both strings, exposed only through getters.
 */
package com.quavavex.bookhcool.share.model;

/** A circle category. */
public class Mark {
	String cateid;
	String catename;

	public String getCateid() {
		return cateid;
	}

	public String getCatename() {
		return catename;
	}
}
