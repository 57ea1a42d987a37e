package com.valvotra;

import com.valvotra.tgtext.bouncycastle.util.encoders.Hex;

/**
 * Hex text of binary values (seal images, digests, certificates in the signature XML).
 */
public class HexEncoder {

	public static String encode(byte[] data) {
		return Hex.toHexString(data);
	}

	public static byte[] decode(String hex) {
		return Hex.decode(hex);
	}
}
