// Stand-in for the Tencent QQ open SDK error (never produced by the stand-in).
package com.tencent.tauth;

public class UiError {
}
