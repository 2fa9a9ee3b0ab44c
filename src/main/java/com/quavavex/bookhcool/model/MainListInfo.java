/*
 * Plain data holder for one list item, read through getters. Only the like and collect counts and
 * the like and collect flags have setters, so those four are the values callers change after the
 * object has been filled. The two lists start empty rather than null. Every other field is
 * package-private with no setter, so it can be filled only by code in this package or by
 * reflection.
 */
package com.quavavex.bookhcool.model;

import java.util.ArrayList;
import java.util.List;

/** A topic or art work: feed rows, detail, profile lists and search results. */
public class MainListInfo {
	String topicid;
	String userid;
	String groupid;
	String title;
	String content;
	String username;
	String useravatar;
	String avatar;
	String spaceroname;
	String qdaddress;
	String isvip;
	String addtime;
	/**
	 * Counts are strings, not numbers, so callers must parse them before any arithmetic.
	 * setCount_like and setCount_collect store whatever string they are given.
	 */
	String count_like;
	String count_collect;
	String count_comment;
	/**
	 * Both flags are primitives, so they read false until they are set.
	 */
	boolean islike;
	boolean iscollect;
	String isarts;
	/**
	 * imgPath and comments begin as empty lists. Their getters return these same list objects, so
	 * anything a caller adds or removes changes this object.
	 */
	List<String> imgPath = new ArrayList<String>();
	List<DiscussInfo> comments = new ArrayList<DiscussInfo>();
	String relaycontent;
	String relaycommentid;
	String author;
	String catename;
	String price;
	String arts_desc;

	public String getTopicid() {
		return topicid;
	}

	public String getUserid() {
		return userid;
	}

	public String getGroupid() {
		return groupid;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getUsername() {
		return username;
	}

	public String getUseravatar() {
		return useravatar;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getSpaceroname() {
		return spaceroname;
	}

	public String getQdaddress() {
		return qdaddress;
	}

	public String getIsvip() {
		return isvip;
	}

	public String getAddtime() {
		return addtime;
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

	public String getIsarts() {
		return isarts;
	}

	public List<String> getImgPath() {
		return imgPath;
	}

	public List<DiscussInfo> getComments() {
		return comments;
	}

	public String getRelaycontent() {
		return relaycontent;
	}

	public String getRelaycommentid() {
		return relaycommentid;
	}

	public String getAuthor() {
		return author;
	}

	public String getCatename() {
		return catename;
	}

	public String getPrice() {
		return price;
	}

	public String getArts_desc() {
		return arts_desc;
	}
}
