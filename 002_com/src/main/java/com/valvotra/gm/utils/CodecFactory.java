package com.valvotra.gm.utils;

/**
 * Gives the codecs of the GM package.
 */
public class CodecFactory {

    private static final Base64Util2 BASE64 = new Base64Util2();

    public static Base64Util2 getBase64Codec() {
        return BASE64;
    }
}
