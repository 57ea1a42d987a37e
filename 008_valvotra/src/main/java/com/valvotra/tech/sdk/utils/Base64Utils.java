/*
 * Encodes bytes to standard Base64 text and decodes it back, using java.util.Base64.
 */
package com.valvotra.tech.sdk.utils;

public class Base64Utils {

	public static String encodeBase64(byte[] bytes) {
		return java.util.Base64.getEncoder().encodeToString(bytes);
	}

	public static byte[] decodeBase64(String eSignSeal) {
		return java.util.Base64.getDecoder().decode(eSignSeal.getBytes());
	}
}
