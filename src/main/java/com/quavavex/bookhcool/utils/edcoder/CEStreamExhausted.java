package com.quavavex.bookhcool.utils.edcoder;

import java.io.IOException;

/*
 * 解码器无法从输入流取得所需码流时抛出此异常
 */

@SuppressWarnings("serial")
public class CEStreamExhausted extends IOException {
}
