/*
 * Holds one fixed curve's domain parameters as BigIntegers and hands each out as a 32-byte
 * big-endian array through toBytes32 and toFixedBytes. It also has standalone helpers that convert
 * int and long values to little-endian byte arrays and back. Every getter builds a new array on
 * each call, so callers may change the result without affecting later calls.
 */
package com.valvotra;

import java.math.BigInteger;

public class CurveParams {
	private static BigInteger prime = new BigInteger(
			"FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFF" + "FFFFFFFF00000000FFFFFFFFFFFFFFFF",
			16);

	private static BigInteger curveA = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFF" + "FFFFFFFF00000000FFFFFFFFFFFFFFFC",
			16);

	private static BigInteger curveB = new BigInteger("28E9FA9E9D9F5E344D5A9E4BCF6509A7" + "F39789F515AB8F92DDBCBD41"
			+ "4D940E93", 16);

	private static BigInteger order = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFF" + "7203DF6B21C6052B53BBF409"
			+ "39D54123", 16);

	private static BigInteger generatorX = new BigInteger("32C4AE2C1F1981195F9904466A39C9948FE30BBFF2660BE171" + "5A4589334C74C7",
			16);
	private static BigInteger generatorY = new BigInteger("BC3736A2F4F6779C59BDCEE36B69215" + "3D0A9877CC62A474002DF32E52139F0A0",
			16);

	public static byte[] getPrimeBytes() {
		return toBytes32(prime);
	}

	public static byte[] getCurveABytes() {
		return toBytes32(curveA);
	}

	public static byte[] getB() {
		return toBytes32(curveB);
	}

	public static byte[] getOrderBytes() {

		return toBytes32(order);
	}

	public static byte[] getGeneratorXBytes() {
		return toBytes32(generatorX);
	}

	public static byte[] getGeneratorYBytes() {
		return toBytes32(generatorY);
	}

	/**
	 * Least significant byte first: 0x01020304 becomes {0x04, 0x03, 0x02, 0x01}.
	 */
	public static byte[] intToLeBytes(int a) {
		byte[] ret = new byte[4];
		ret[0] = (byte) (0xFF & (a >> 0));
		ret[1] = (byte) (0xFF & (a >> 8));
		ret[2] = (byte) (0xFF & (a >> 16));
		ret[3] = (byte) (0xFF & (a >> 24));
		return ret;
	}

	/**
	 * Inverse of intToLeBytes; only the first four bytes are read, and an array shorter than four
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static int leBytesToInt(byte[] b) {
		return 0 | (b[0] & 0xFF) << 0 | (b[1] & 0xFF) << 8
				| (b[2] & 0xFF) << 16 | (b[3] & 0xFF) << 24;
	}

	/**
	 * Same little-endian order as intToLeBytes, over eight bytes; the shift is arithmetic, so a
	 * negative value yields 0xFF in its top byte.
	 */
	public static byte[] longToLeBytes(long a) {
		byte[] ret = new byte[8];
		for (int i = 0; i < 8; i++) {
			ret[i] = (byte) (0xFF & (a >> (i * 8)));
		}
		return ret;
	}

	public static byte[] toBytes32(BigInteger bi) {
		return toFixedBytes(bi, 32);
	}

	/**
	 * Left-pads the big-endian value with zeros to exactly count bytes. BigInteger.toByteArray may
	 * add a leading 0 sign byte, so count + 1 bytes is accepted only when that first byte is 0.
	 * Example with count 1: 0xFF encodes as {0x00, 0xFF}, length 2, so the 0 is dropped and {0xFF}
	 * is returned. Null input, or a value needing more than count bytes, returns null.
	 */
	public static byte[] toFixedBytes(BigInteger bi, int count) {
		if (bi == null)
			return null;
		byte[] ret = new byte[count];
		int valueLen = bi.toByteArray().length;
		if (valueLen > count + 1) {
			return null;
		} else if (valueLen == count + 1) {
			// A count + 1 encoding whose first byte is nonzero cannot be cut to count bytes
			// without losing data, so null is returned.
			if (bi.toByteArray()[0] != 0)
				return null;
			System.arraycopy(bi.toByteArray(), 1, ret, 0, count);
			return ret;
		} else {
			// Shorter values are right-aligned; e.g. 0x0102 with count 4 gives {0, 0, 0x01, 0x02}.
			System.arraycopy(bi.toByteArray(), 0, ret, count - valueLen,
					valueLen);
			return ret;
		}
	}
}
