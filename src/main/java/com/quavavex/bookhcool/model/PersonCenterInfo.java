/*
 * Read-only message record: six string fields with getters and no setters. A message's date and
 * its time are kept as two separate strings.
 */
package com.quavavex.bookhcool.model;

/** A personal-center message; topicid "0" = no linked topic. */
public class PersonCenterInfo {
	String face;
	String username;
	String content;
	String mdate;
	String mtime;
	String topicid;

	public String getFace() {
		return face;
	}

	public String getUsername() {
		return username;
	}

	public String getContent() {
		return content;
	}

	public String getMdate() {
		return mdate;
	}

	public String getMtime() {
		return mtime;
	}

	public String getTopicid() {
		return topicid;
	}
}
