// Stand-in for the vendor PDF library's text helper (com.valvotra.tgtext.util), written from its callers.
package com.valvotra.tgtext.util;

public class TextUtils {
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
