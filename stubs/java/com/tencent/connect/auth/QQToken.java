// Stand-in for the Tencent QQ open SDK token: the app id and the signed-in openid.
package com.tencent.connect.auth;

public class QQToken {
	private final String appId;
	private String openId;

	public QQToken(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}
}
