package com.valvotra.tech.sdk.utils;

import esign.utils.coding.Coder;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Base64 digests of UTF-8 text sent to the server: SHA-256 of event content, MD5 (Content-MD5) of
 * uploads. null when the JDK lacks the algorithm.
 */
public abstract class DigestUtil {

    public static String digest(String content) {
        return digest("SHA-256", content);
    }

    public static String md5(String content) {
        return digest("MD5", content);
    }

    private static String digest(String algorithm, String content) {
        try {
            return Coder.BASE64.encode(MessageDigest.getInstance(algorithm).digest(content.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
