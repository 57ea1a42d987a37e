/*
 * Encodes and decodes standard Base64 with java.util.Base64, and adds the short names encode and
 * decode as aliases.
 */
package com.valvotra.tech.sdk.utils;

import java.util.Base64;

public class Base64Util {

    public static String encodeBase64(byte[] binaryData) {
        return Base64.getEncoder().encodeToString(binaryData);
    }

    public static byte[] decodeBase64(String base64String) {
        // The basic decoder rejects line breaks and any other characters outside the Base64
        // alphabet with IllegalArgumentException.
        return Base64.getDecoder().decode(base64String.getBytes());
    }

    /** The names other callers use for encodeBase64 / decodeBase64. */
    public static String encode(byte[] binaryData) {
        return encodeBase64(binaryData);
    }

    public static byte[] decode(String base64String) {
        return decodeBase64(base64String);
    }
}
