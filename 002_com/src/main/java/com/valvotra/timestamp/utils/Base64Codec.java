package com.valvotra.timestamp.utils;

import java.util.Base64;

/**
 * Base64 text of time-stamp requests, responses and tokens; decoding skips line breaks.
 */
public class Base64Codec {

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text) {
        return Base64.getMimeDecoder().decode(text);
    }
}
