/*
 * Null-safe emptiness checks: a null collection counts as empty, so isNotEmpty(null) is false.
 */
package com.valvotra.esign.sdk.tech.v3.util;

import java.util.Collection;

public class CollectionUtil {

    public static boolean isNotEmpty(Collection collection) {
        return !isEmpty(collection);
    }

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }
}
