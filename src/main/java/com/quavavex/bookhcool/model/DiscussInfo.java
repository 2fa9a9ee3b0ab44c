/*
 * Holds one comment on a topic: author, text, like count and flag, reply count and its replies.
 * The like count, like flag and reply count have setters, so they can change after loading. The
 * reply list is returned as the live list, so a caller that adds to it changes this object.
 */
package com.quavavex.bookhcool.model;

import java.util.ArrayList;
import java.util.List;

/** A top-level comment of a topic, with its replies. */
public class DiscussInfo {
	String commentid;
	String userid;
	String username;
	String face;
	String content;
	String isvip;
	/**
	 * Counts are stored as strings.
	 */
	String count_cmts_like;
	String count_child_cmts;
	boolean islike;
	/**
	 * Starts as an empty list rather than null when no value is assigned.
	 */
	List<DiscussItemInfo> childcomts = new ArrayList<DiscussItemInfo>();

	public String getCommentid() {
		return commentid;
	}

	public String getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	public String getFace() {
		return face;
	}

	public String getContent() {
		return content;
	}

	public String getIsvip() {
		return isvip;
	}

	public String getCount_cmts_like() {
		return count_cmts_like;
	}

	public void setCount_cmts_like(String count_cmts_like) {
		this.count_cmts_like = count_cmts_like;
	}

	public String getCount_child_cmts() {
		return count_child_cmts;
	}

	public void setCount_child_cmts(String count_child_cmts) {
		this.count_child_cmts = count_child_cmts;
	}

	public boolean isIslike() {
		return islike;
	}

	public void setIslike(boolean islike) {
		this.islike = islike;
	}

	public List<DiscussItemInfo> getChildcomts() {
		return childcomts;
	}
}
