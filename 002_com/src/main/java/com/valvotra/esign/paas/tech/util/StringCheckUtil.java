/*
 * Offers two checks on user strings: whether they contain any of a fixed set of path-like special
 * characters, and whether they contain characters at or above U+FFFF.
 */
package com.valvotra.esign.paas.tech.util;

import com.valvotra.seal.sdk.util.StringUtils;

import java.util.regex.Pattern;

public class StringCheckUtil {
    /**
     * Matches one or more of < > / \ | : " * ?; because containsSpecialChars uses find(), one such
     * character anywhere in the string is enough.
     */
    private static final Pattern SPECIAL_CHAR_PATTERN = Pattern.compile("[<>/\\\\|:\"*?]+");
    /**
     * regex: 8482(trademark),169(copyright),174(registered trademark)
     */
    public static String EXCLUDE_EMOJI_CHARS = "\u00ae|\u00a9|\u2122";

    public static boolean containsSpecialChars(String str) {
        if (StringUtils.isBlank(str)) {
            return false;
        } else {
            return SPECIAL_CHAR_PATTERN.matcher(str).find();
        }
    }

    /**
     * 是否包含码点不小于 0xFFFF 的字符（生僻字）
     */
    public static Boolean containsRarelyUsedWords(String fillValue) {
        if (StringUtils.isBlank(fillValue)) {
            return false;
        }
        int highMin = 0xffff;
        for (int index = 0; index < fillValue.length(); index++) {
            // Checks the code point starting at each char index, so a supplementary character such
            // as U+20000 returns true at its high surrogate.
            int codepoint = fillValue.codePointAt(index);
            if (codepoint >= highMin) {
                return true;
            }
        }
        return false;
    }
}
