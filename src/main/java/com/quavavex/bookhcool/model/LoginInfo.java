/*
 * Holds the read-only account fields returned by the login and profile calls. face_120 and avatar
 * are separate image URLs: the profile screen shows face_120 when it loads and avatar after an
 * upload.
 */
package com.quavavex.bookhcool.model;

/** Login / profile data returned by the account calls. */
public class LoginInfo {
	String userid;
	String username;
	String useraccount;
	String face_120;
	String avatar;
	boolean hasmsg;
	/**
	 * sex holds a code string that the profile screen shows through sexText.
	 */
	String sex, area, signed, rolename;

	public String getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	public String getUseraccount() {
		return useraccount;
	}

	public String getFace_120() {
		return face_120;
	}

	public String getAvatar() {
		return avatar;
	}

	public boolean isHasmsg() {
		return hasmsg;
	}

	public String getSex() {
		return sex;
	}

	public String getArea() {
		return area;
	}

	public String getSigned() {
		return signed;
	}

	public String getRolename() {
		return rolename;
	}
}
