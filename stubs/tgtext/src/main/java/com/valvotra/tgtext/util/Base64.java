// Stand-in for the vendor PDF library's Base64 codec (com.valvotra.tgtext.util), written from its callers.
package com.valvotra.tgtext.util;

public class Base64 {
    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    /** Lenient: line breaks and other non-alphabet characters are skipped. */
    public static byte[] decode(String data) {
        return java.util.Base64.getMimeDecoder().decode(data);
    }
}
