package com.valvotra.tech.sdk.utils;

public class Base64Utils {

	public static String encodeBase64(byte[] bytes) {
		return Base64Codec.getEncoder().encodeToString(bytes);
	}

	public static byte[] decodeBase64(String eSignSeal) {
		// getBytes uses the platform charset; Base64 text is plain ASCII. Null input throws.
		return Base64Codec.getDecoder().decode(eSignSeal.getBytes());
	}
}
