/*
 * Splits a distinguished-name string on commas and each item at its first '=' into a map; items
 * lacking '=' are skipped, repeated keys keep the last value, nothing is trimmed ("C=CN, O=x"
 * gives keys "C" and " O"), and null yields an empty map.
 */
package com.valvotra.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 数字证书相关工具类
 */
public class CertUtil {
    /**
     * 将字符串转换成Map对象
     *
     * @param dn 格式如 C=""
     */
    public static Map<String, String> getMapFromDn(String dn) {
        Map<String, String> result = new HashMap<>();
        if (null != dn) {
            String[] dnItems = dn.split(",");
            for (String item : dnItems) {
                int index = item.indexOf('=');
                if (index < 0) {
                    continue;
                }
                String _k = item.substring(0, index);
                String _v = item.substring(index + 1);
                result.put(_k, _v);
            }
        }
        return result;

    }

}
