package com.valvotra.tgpdfsign.sign;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>字符串工具类</p>
 */
public final class StringUtil2 {

    /**
     * <p>私有构造函数</p>
     */
    private StringUtil2() {
    }

    /**
     * <p>判断给定的字符串是否为null、空白或"null"</p>
     * @param str 待判断的字符串
     * @return 字符串是否为null、空白或"null"
     */
    public static boolean isNull(String str) {
        // Returns true for null, whitespace-only text and "null" in any letter case. The "null"
        // check uses the untrimmed string, so " null " counts as not null.
        boolean res = (null == str) || (str.trim().length() <= 0);
        if (!res) {
            res = isEqualIgnoreCase(str, "null");
        }
        return res;
    }

    /**
     * <p>判断两个字符串是否相等(忽略大小写)</p>
     * @param src 字符串1
     * @param dst 字符串2
     * @return 两个字符串是否相等(忽略大小写)
     */
    public static boolean isEqualIgnoreCase(String src, String dst) {
        if ((null == src) || (null == dst)) {
            return false;
        }

        // The lower-casing uses the default locale.
        String srcArr = src.toLowerCase();
        String dstArr = dst.toLowerCase();

        return srcArr.equals(dstArr);
    }

    /**
     * <p>判断两个字符串是否相等</p>
     * @param src 字符串1
     * @param dst 字符串2
     * @return 是否相等
     */
    public static boolean isEqual(String src, String dst) {
        if ((null == src) || (null == dst)) {
            return false;
        }
        return src.equals(dst);
    }
    /**
     * 将字符串中的空格，制表，换行去掉
     * @param str 字符串
     * @return 去掉后的字符串
     */
    public static String clearBlank(String str) {
        String newString = null;
        // Returns null for every input that isNull accepts, including the text "null".
        if(isNull(str)){
            return newString;
        }else{
            // Removes every whitespace character, e.g. "a b\tc\n" becomes "abc".
            Pattern p = Pattern.compile("\\s*|\r|\n");  
            Matcher m = p.matcher(str);  
            newString = m.replaceAll("");  
        }
        return newString;
    }

}
