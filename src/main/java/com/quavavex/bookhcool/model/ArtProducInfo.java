/*
 * Data holder for one art work: ids, author, category, text, size, price, image URLs, counters,
 * and the viewer's like and collect flags. Only the like and collect counters and flags have
 * setters, so they are the only fields changed in place after loading.
 */
package com.quavavex.bookhcool.model;

import java.util.ArrayList;
import java.util.List;

/** An art work row of the hot/more lists. */
public class ArtProducInfo {
	String topicid;
	String groupid;
	String userid;
	String username;
	String catename;
	String content;
	/**
	 * Width, height and price are kept as unparsed strings.
	 */
	String width;
	String height;
	String price;
	/**
	 * Starts as an empty list rather than null when no value is assigned.
	 */
	List<String> imgPath = new ArrayList<String>();
	/**
	 * Counts are stored as strings.
	 */
	String count_like;
	String count_collect;
	String count_comment;
	boolean islike;
	boolean iscollect;

	public String getTopicid() {
		return topicid;
	}

	public String getGroupid() {
		return groupid;
	}

	public String getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	public String getCatename() {
		return catename;
	}

	public String getContent() {
		return content;
	}

	public String getWidth() {
		return width;
	}

	public String getHeight() {
		return height;
	}

	public String getPrice() {
		return price;
	}

	public List<String> getImgPath() {
		return imgPath;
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

	public boolean isIslike() {
		return islike;
	}

	public void setIslike(boolean islike) {
		this.islike = islike;
	}

	public boolean isIscollect() {
		return iscollect;
	}

	public void setIscollect(boolean iscollect) {
		this.iscollect = iscollect;
	}
}
