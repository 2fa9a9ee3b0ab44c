/*
 * Holds one reply: its id, author and text, plus the user and comment it answers. Unlike the
 * read-only row types, every field has a setter, so a reply can be filled in code as well as
 * parsed.
 */
package com.quavavex.bookhcool.model;

/** A reply to a comment. */
public class DiscussItemInfo {
	String commentid;
	String userid;
	String username;
	String content;
	String to_user;
	String to_userid;
	String to_comment_id;

	public String getCommentid() {
		return commentid;
	}

	public void setCommentid(String commentid) {
		this.commentid = commentid;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTo_user() {
		return to_user;
	}

	public void setTo_user(String to_user) {
		this.to_user = to_user;
	}

	public String getTo_userid() {
		return to_userid;
	}

	public void setTo_userid(String to_userid) {
		this.to_userid = to_userid;
	}

	public String getTo_comment_id() {
		return to_comment_id;
	}

	public void setTo_comment_id(String to_comment_id) {
		this.to_comment_id = to_comment_id;
	}
}
