// Stand-in for the vendor PDF library's string helpers (com.valvotra.tgtext.util), written from its callers.
package com.valvotra.tgtext.util;

import java.util.ArrayList;
import java.util.List;

public class StringUtil {

    public static boolean isNull(String str) {
        return str == null || str.trim().isEmpty();
    }

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /** Splits on the separator (a regular expression); empty for a blank string or separator. */
    public static List<String> string2List(String str, String separator) {
        List<String> list = new ArrayList<>();
        if (isNull(str) || isNull(separator) || "null".equals(str)) {
            return list;
        }
        for (String s : str.split(separator)) {
            list.add(s);
        }
        return list;
    }

    /** Maps every item of the list through the translator; null results are left out. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static List a(List list, IItemTrans trans) {
        List out = new ArrayList();
        if (list != null) {
            for (Object o : list) {
                Object r = trans.to(o);
                if (r != null) {
                    out.add(r);
                }
            }
        }
        return out;
    }

    public interface IItemTrans<T, R> {
        R to(T item);
    }
}
