// Stand-in for the vendor PDF library's byte encoder (com.valvotra.tgtext.util): bytes as lower-case hex.
package com.valvotra.tgtext.util;

public class ByteEncoder {
    public static String encode(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte x : data) {
            sb.append(Character.forDigit((x >> 4) & 0xF, 16)).append(Character.forDigit(x & 0xF, 16));
        }
        return sb.toString();
    }
}
