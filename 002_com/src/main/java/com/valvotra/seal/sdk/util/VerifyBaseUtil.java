package com.valvotra.seal.sdk.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * verify util
 *
 */
public class VerifyBaseUtil {

    private VerifyBaseUtil() {
    }

    /**
     * 判断字符串是否包含英文字母
     *
     * @param str         content
     * @return is or not
     */
    public static boolean judgeContainsStr(String str) {
        // matches() needs the whole string, so the surrounding ".*" turns this into a containment
        // test. Since "." does not match line terminators, text containing a newline returns
        // false.
        String regex = ".*[a-zA-Z]+.*";
        Matcher m = Pattern.compile(regex).matcher(str);
        return m.matches();
    }

    /**
     * 判断字符串是否包含中文汉字
     *
     * @param str content
     * @return is or not
     */
    public static boolean judgeContainsChiese(String str) {
        // Covers only the basic CJK block U+4E00 to U+9FA5.
        String regex = ".*[\\u4e00-\\u9fa5]+.*";
        Matcher m = Pattern.compile(regex).matcher(str);
        return m.matches();
    }

    /**
     * 判断企业社会信用代码
     *
     * @param creditCode 企业社会信用代码
     * @return is or not
     */
    public static boolean judgeEntityCode(String creditCode) {
        // Checks only for exactly 18 digits or uppercase letters. No check digit is verified.
        String regex = "[0-9A-Z]{18}";
        Matcher m = Pattern.compile(regex).matcher(creditCode);
        return m.matches();
    }

}
