/*
 * String helpers for blank checks, splitting, null-tolerant comparison, random alphanumerics, list
 * mapping and query-parameter lookup; string2List relies on isNull, and listTrans on the nested
 * IItemTrans callback.
 */
package com.valvotra.utils;

import com.valvotra.guava.common.base.Splitter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * @Description: 字符串相关工具类
 */
public class StringUtil {
    /**
     * 判断字符串是否为null,或者纯空
     * 
     * <pre>
     * 输入       返回
     * null       true
     * &quot;&quot;         true
     * &quot;   &quot;       true
     * &quot;xxx&quot;      false
     * </pre>
     * 
     * @param str
     * @return
     */
    public static boolean isNull(String str) {
        if (null == str || str.trim().length() <= 0) {
            return true;
        }
        else {
            return false;
        }
    }

    public static List<String> string2List(String str, String separator) {
        List<String> slist = new ArrayList<String>();
        // Blank input, a blank separator or the literal text "null" give an empty list; the
        // separator is quoted so it matches literally, and String.split drops trailing empties
        // ("a|b||" with "|" gives [a, b]).
        if (StringUtil.isNull(str) || StringUtil.isNull(separator) || str.equals("null")) {
            return slist;
        }
        String[] s = str.split(Pattern.quote(separator));
        for (String _str : s) {
            slist.add(_str);
        }
        return slist;
    }

    /**
     * 字符串比较（忽略大小写）
     * 
     * @param str1
     * @param str2
     * @return
     */
    public static boolean isEqualIgnoreCase(String str1, String str2) {
        // Both sides are lower-cased with the default locale; either argument null, including
        // both, gives false.
        if (null != str1 && null != str2) {
            return str1.toLowerCase().equals(str2.toLowerCase());
        }
        else {
            return false;
        }
    }

    /**
     * Unlike Objects.equals, two null arguments give false.
     */
    public static boolean isEqual(String str1, String str2) {
        if (null != str1 && null != str2) {
            return str1.equals(str2);
        }
        else {
            return false;
        }
    }

    /**
     * 生成随机字符串（长度按入参）
     * 
     * @param len
     * @return
     */
    public static String getRandomStr(int len) {
        // Each position first picks uppercase, lowercase or digit with equal chance; a len of zero
        // or less gives an empty string.
        Random ran = new Random();
        StringBuffer retStr = new StringBuffer();

        for (int i = 0; i < len; i++) {
            int span = ran.nextInt(3);
            switch (span) {
                case 0:
                    // 生成A~Z的字母
                    retStr.append(String.valueOf((char) Math.round(Math.random() * 25 + 65)));
                    break;
                case 1:
                    // 生成a~z的字母
                    retStr.append(String.valueOf((char) Math.round(Math.random() * 25 + 97)));
                    break;
                case 2:
                    // 生成0~9的数字
                    retStr.append(String.valueOf(new Random().nextInt(10)));
                    break;
                default:
                    break;
            }
        }

        return retStr.toString();
    }

    /**
     * 将list对象转换成另一种类型
     * 
     * @param list
     * @param trans IItemTrans接口的实现类
     * @return
     */
    public static <T, R> List<R> listTrans(List<T> list, IItemTrans<T, R> trans) {
        // Items the callback maps to null are dropped, so the result can be shorter than the
        // input.
        List<R> result = new ArrayList<R>();
        for (T item : list) {
            R r = trans.to(item);
            if (null != r) {
                result.add(r);
            }
        }
        return result;
    }

    public static String getParam(String returnURI, String param) {
        try {
            // Everything after the first '?' is searched, or the whole string when there is none,
            // since indexOf then gives -1.
            returnURI =
                    returnURI.substring(returnURI.indexOf("?") + 1, returnURI.length());
            // Example: "p?a=1&b" with "a" gives "1", with "b" gives "" (key without '='), with "c"
            // gives null; values are not URL-decoded, and an exception such as a null URI gives
            // "".
            for (String pair : Splitter.on("&").split(returnURI)) {
                int idx = pair.indexOf("=");
                String key = idx < 0 ? pair : pair.substring(0, idx);
                if (key.equals(param)) {
                    return idx < 0 ? "" : pair.substring(idx + 1);
                }
            }
            return null;
        }
        catch (Exception e) {}
        return "";
    }

    /**
     * Mapping callback for listTrans; returning null skips the item.
     */
    public static interface IItemTrans<T, R> {
        public R to(T var);
    }
}
