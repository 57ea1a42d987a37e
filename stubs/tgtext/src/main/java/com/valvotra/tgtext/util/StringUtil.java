// Stand-in for the vendor PDF library's string helpers (com.valvotra.tgtext.util), written from its callers.
package com.valvotra.tgtext.util;

import java.util.ArrayList;
import java.util.List;

public class StringUtil {

    public static boolean isNull(String str) {
        return str == null || str.trim().isEmpty() || "null".equalsIgnoreCase(str.trim());
    }

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /** Splits on the separator, trimming items and dropping empty ones. */
    public static List<String> string2List(String str, String separator) {
        List<String> list = new ArrayList<>();
        if (str == null) {
            return list;
        }
        for (String s : str.split(java.util.regex.Pattern.quote(separator))) {
            if (!s.trim().isEmpty()) {
                list.add(s.trim());
            }
        }
        return list;
    }

    /** Maps every item of the list through the translator. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static List a(List list, IItemTrans trans) {
        List out = new ArrayList();
        if (list != null) {
            for (Object o : list) {
                out.add(trans.to(o));
            }
        }
        return out;
    }

    public interface IItemTrans<T, R> {
        R to(T item);
    }
}
