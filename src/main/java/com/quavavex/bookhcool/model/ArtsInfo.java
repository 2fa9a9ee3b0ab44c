/*
 * Holds one artist row; only the follow state can change after loading, through setIsfollow.
 */
package com.quavavex.bookhcool.model;

/** An artist row; isfollow: 1 = not followed, 2 = followed, 3 = mutual. */
public class ArtsInfo {
	String userid;
	String username;
	String avatar;
	String spacename;
	String isvip;
	int isfollow;

	public String getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getSpacename() {
		return spacename;
	}

	public String getIsvip() {
		return isvip;
	}

	/**
	 * Returns the int code despite its is prefix.
	 */
	public int isIsfollow() {
		return isfollow;
	}

	public void setIsfollow(int isfollow) {
		this.isfollow = isfollow;
	}
}
