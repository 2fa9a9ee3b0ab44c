// Stand-in for the Sina Weibo SDK 2.x exception (never thrown by the stand-in).
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
}
