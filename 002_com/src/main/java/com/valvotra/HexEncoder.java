package com.valvotra;

import java.util.Base64;

/**
 * Base64 text of binary values (seal structures and images, digests, signatures, certificates in
 * the signature XML), as its callers read and write them.
 */
public class HexEncoder {

	public static String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String text) {
		return Base64.getMimeDecoder().decode(text);
	}
}
