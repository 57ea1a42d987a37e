// Stand-in for the vendor PDF library's Base64 helper (com.valvotra.tgtext.util), written from its callers.
package com.valvotra.tgtext.util;

public class Base64Util extends Base64 {
    public static byte[] decodeBase64(String data) {
        return decode(data);
    }
}
