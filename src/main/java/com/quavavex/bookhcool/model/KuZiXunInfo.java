/*
 * Holds one news article: title, author id, image paths, counters, and the viewer's like and
 * collect marks. Counters and marks are strings with setters, so a toggle writes a new string
 * value.
 */
package com.quavavex.bookhcool.model;

import java.util.ArrayList;
import java.util.List;

/** A news article; islike/iscollect are "1"/"0" strings. */
public class KuZiXunInfo {
	String articleid;
	String title;
	String userid;
	/**
	 * Starts as an empty list rather than null when no value is assigned.
	 */
	List<String> path = new ArrayList<String>();
	String count_like;
	String count_collect;
	String count_comment;
	String islike;
	String iscollect;

	public String getArticleid() {
		return articleid;
	}

	public String getTitle() {
		return title;
	}

	public String getUserid() {
		return userid;
	}

	public List<String> getPath() {
		return path;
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

	public String getCount_comment() {
		return count_comment;
	}

	public String getIslike() {
		return islike;
	}

	public void setIslike(String islike) {
		this.islike = islike;
	}

	public String getIscollect() {
		return iscollect;
	}

	public void setIscollect(String iscollect) {
		this.iscollect = iscollect;
	}
}
