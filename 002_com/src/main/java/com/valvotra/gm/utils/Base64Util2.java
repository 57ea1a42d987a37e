package com.valvotra.gm.utils;

import java.util.Base64;

/**
 * Base64 for seal, certificate and time-stamp data; decoding skips line breaks.
 */
public class Base64Util2 {

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text) {
        return Base64.getMimeDecoder().decode(text);
    }
}
