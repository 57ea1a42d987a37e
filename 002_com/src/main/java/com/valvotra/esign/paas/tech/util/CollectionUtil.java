/*
 * Null-safe emptiness checks for any Collection, where null counts as empty.
 */
package com.valvotra.esign.paas.tech.util;

import java.util.Collection;

/**
 * 集合判空
 */
public class CollectionUtil {

    private CollectionUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        // Short-circuits, so a null collection returns true without calling isEmpty().
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        // isNotEmpty(null) therefore returns false.
        return !isEmpty(collection);
    }
}
