package com.valvotra.seal.sdk.util;

/** Blank checks of the seal drawing code. */
public final class StringUtils {

    private StringUtils() {
    }

    /** True for null, "" and whitespace-only text. */
    public static boolean isBlank(String str) {
        return null == str || str.trim().isEmpty();
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }
}
