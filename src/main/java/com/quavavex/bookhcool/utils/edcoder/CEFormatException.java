/*
 * Checked IOException subtype that only carries a message string.
 */
package com.quavavex.bookhcool.utils.edcoder;

import java.io.IOException;

public class CEFormatException extends IOException {
    public CEFormatException(String s) {
        super(s);
    }
}
