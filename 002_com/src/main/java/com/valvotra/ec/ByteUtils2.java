package com.valvotra.ec;

import com.valvotra.tgtext.bouncycastle.util.BigIntegers;

import java.math.BigInteger;

/**
 * Hex and little-endian integer conversions used by the SM2, SM3 and PDF signing code.
 */
public class ByteUtils2 {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/** A value of the 256-bit SM2 field as the fixed 32-byte string SM2 hashes, leading zeros kept. */
	public static byte[] toUnsignedBytes(BigInteger value) {
		return BigIntegers.asUnsignedByteArray(32, value);
	}

	public static String toHexString(byte[] bytes) {
		char[] out = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			out[2 * i] = HEX[(bytes[i] >> 4) & 0xF];
			out[2 * i + 1] = HEX[bytes[i] & 0xF];
		}
		return new String(out);
	}

	public static String encodeHexString(byte[] bytes) {
		return toHexString(bytes);
	}

	public static int byteArrayToInt(byte[] b) {
		return ByteUtils.bytesToInt(b, 0, EsByteOrder.LittleEndian);
	}

	public static byte[] intToByteArray(int n) {
		byte[] b = new byte[4];
		ByteUtils.intToBytes(b, 0, n, EsByteOrder.LittleEndian);
		return b;
	}

	public static byte[] longToByteArray(long n) {
		byte[] b = new byte[8];
		for (int i = 0; i < 8; i++) {
			b[i] = (byte) n;
			n >>>= 8;
		}
		return b;
	}
}
