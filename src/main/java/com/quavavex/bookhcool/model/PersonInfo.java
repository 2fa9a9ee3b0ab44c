/*
 * Plain holder for one user's profile fields, filled through setters and read through getters with
 * no checks or conversions. In this document, PersonItemGuanZhuFragment reads only userid,
 * comparing it with the stored U_ID to pick which profile screen to open.
 */
package com.quavavex.bookhcool.model;

public class PersonInfo {

	String userid;
	String username;
	String isvip;
	String face;
	/**
	 * These count fields and following and follower are Strings, so numeric use needs parsing
	 * first, and a null value stays null.
	 */
	String count_topic;
	String count_like;
	String count_collect;
	String following;
	String follower;
	String face_200;
	/**
	 * This is the only boolean field; it defaults to false unless set.
	 */
	boolean hasmsg;
	
	String spaceimg;
	String rolename;
	/**
	 * This is an int rather than a boolean, so it defaults to 0 when unset.
	 */
	int isfollow;
	String signed;
	
	
	
	public int getIsfollow() {
		return isfollow;
	}

	public String getSigned() {
		return signed;
	}

	public void setSigned(String signed) {
		this.signed = signed;
	}

	/**
	 * Returns the same int as getIsfollow despite the boolean-style name, so callers compare it
	 * with a number rather than testing it as true or false.
	 */
	public int isIsfollow() {
		return isfollow;
	}

	public void setIsfollow(int isfollow) {
		this.isfollow = isfollow;
	}

	public String getRolename() {
		return rolename;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public String getSpaceimg() {
		return spaceimg;
	}

	public void setSpaceimg(String spaceimg) {
		this.spaceimg = spaceimg;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getIsvip() {
		return isvip;
	}

	public void setIsvip(String isvip) {
		this.isvip = isvip;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getCount_topic() {
		return count_topic;
	}

	public void setCount_topic(String count_topic) {
		this.count_topic = count_topic;
	}

	public String getCount_like() {
		return count_like;
	}

	public void setCount_like(String count_like) {
		this.count_like = count_like;
	}

	public String getCount_collect() {
		return count_collect;
	}

	public void setCount_collect(String count_collect) {
		this.count_collect = count_collect;
	}

	public String getFollowing() {
		return following;
	}

	public void setFollowing(String following) {
		this.following = following;
	}

	public String getFollower() {
		return follower;
	}

	public void setFollower(String follower) {
		this.follower = follower;
	}

	public String getFace_200() {
		return face_200;
	}

	public void setFace_200(String face_200) {
		this.face_200 = face_200;
	}

	public boolean isHasmsg() {
		return hasmsg;
	}

	public void setHasmsg(boolean hasmsg) {
		this.hasmsg = hasmsg;
	}
	
	
}
