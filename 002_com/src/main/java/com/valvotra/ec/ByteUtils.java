/*
 * Static helpers for the EC code that convert between primitive values and bytes. They turn a long
 * into 8 big-endian bytes, move int arrays to and from bytes in either EsByteOrder, render bytes
 * as uppercase hex and turn a BigInteger into unsigned bytes. They also make random bytes, reverse
 * int arrays, unbox Byte arrays and test for all-zero bytes. No state is kept, and the array
 * variants write into caller-supplied buffers at caller-given offsets without checking bounds, so
 * a bad offset surfaces as ArrayIndexOutOfBoundsException.
 */
package com.valvotra.ec;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;

public class ByteUtils {

    public static byte[] longToBytes(long value) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(8);
        DataOutputStream dos = new DataOutputStream(baos);
        // DataOutputStream writes big-endian, so 1L becomes 00 00 00 00 00 00 00 01.
        dos.writeLong(value);
        byte[] bytes = baos.toByteArray();
        baos.close();
        
        return bytes;
    }
	/**
	 * @Desc generate random bytes with a specified length.
	 */
	public static byte[] randomBytes(int length) {
		// A length of 0 yields an empty array, and a negative length throws
		// NegativeArraySizeException.
		byte[] unscaledRandomValue = new byte[length];
		SecureRandom random = new SecureRandom();
		random.nextBytes(unscaledRandomValue);
		return unscaledRandomValue;
	}

	/**
	 * @Desc transform bytes to hex string
	 */
	public static String toHexRange(byte[] bytes, int from,int length) {
		// Each byte becomes two hex characters, so the builder is sized at twice the length.
		StringBuilder sb = new StringBuilder(length << 1);
		
		for (int index = 0; index < length; index++) {
			byte b = bytes[from++];
			// Masking before the shift drops sign extension, so byte -1 (0xFF) yields "F" then "F"
			// rather than a negative digit.
			sb.append(Integer.toHexString((b & 0xF0) >>> 4).toUpperCase());
			sb.append(Integer.toHexString(b & 0x0F).toUpperCase());
		}
		return sb.toString();
	}

	public static String toHex(byte[] bytes) {
		return toHexRange(bytes, 0, bytes.length);
	} 
	
	/**
	 * A from equal to bytes.length gives an empty string.
	 */
	public static String toHexFrom(byte[] bytes, int from) {
		return toHexRange(bytes, from, bytes.length - from);
	}

	public static void intsToBytes(byte[] dst, int dstOffset, int[] ints, int intsOffset, int intsLength, EsByteOrder bo) {
		if (bo.equals(EsByteOrder.LittleEndian)) {
			for (int i = 0; i < intsLength; i++) {
				// Little-endian writes the low byte first, so 0x11223344 becomes 44 33 22 11; the
				// big-endian branch below writes 11 22 33 44.
				int n = ints[intsOffset++];
				dst[dstOffset++] = (byte) ((n >> 0) & 0xFF);
				dst[dstOffset++] = (byte) ((n >> 8) & 0xFF);
				dst[dstOffset++] = (byte) ((n >> 16) & 0xFF);
				dst[dstOffset++] = (byte) (n >>> 24);
			}
		} else {
			for (int i = 0; i < intsLength; i++) {
				int n = ints[intsOffset++];
				dst[dstOffset++] = (byte) (n >>> 24);
				dst[dstOffset++] = (byte) ((n >> 16) & 0xFF);
				dst[dstOffset++] = (byte) ((n >> 8) & 0xFF);
				dst[dstOffset++] = (byte) ((n >> 0) & 0xFF);
			}
		}
	}

	public static void intToBytes(byte[] dst, int dstOffset, int n, EsByteOrder bo) {
		if (bo.equals(EsByteOrder.LittleEndian)) {
			dst[dstOffset++] = (byte) ((n >> 0) & 0xFF);
			dst[dstOffset++] = (byte) ((n >> 8) & 0xFF);
			dst[dstOffset++] = (byte) ((n >> 16) & 0xFF);
			dst[dstOffset++] = (byte) (n >>> 24);
		} else {
			dst[dstOffset++] = (byte) (n >>> 24);
			dst[dstOffset++] = (byte) ((n >> 16) & 0xFF);
			dst[dstOffset++] = (byte) ((n >> 8) & 0xFF);
			dst[dstOffset++] = (byte) ((n >> 0) & 0xFF);
		}
	}

	public static void bytesToInts(int[] ints, int intsOffset, byte[] bytes, int bytesOffset, int bytesLength, EsByteOrder bo) {
		int i;
		if (bo.equals(EsByteOrder.LittleEndian)) {
			// Each step consumes four bytes for one int; the top byte is left unmasked because
			// shifting it by 24 discards its sign-extension bits.
			for (i = 0; i < bytesLength; i += 4) {
				ints[intsOffset++] = (0xFF & bytes[bytesOffset++]) | (0xFF & bytes[bytesOffset++]) << 8
						| (0xFF & bytes[bytesOffset++]) << 16 | bytes[bytesOffset++] << 24;
			}
		} else {
			for (i = 0; i < bytesLength; i += 4) {
				ints[intsOffset++] = bytes[bytesOffset++] << 24 | (0xFF & bytes[bytesOffset++]) << 16
						| (0xFF & bytes[bytesOffset++]) << 8 | (0xFF & bytes[bytesOffset++]);
			}
		}
	}

	public static int bytesToInt(byte[] bytes, int bytesOffset, EsByteOrder bo) {
		if (bo.equals(EsByteOrder.LittleEndian)) {
			// Masking the lower bytes with 0xFF keeps a byte such as 0x80 at 128 instead of -128,
			// which would otherwise set all the upper bits.
			return (0xFF & bytes[bytesOffset++]) | (0xFF & bytes[bytesOffset++]) << 8 | (0xFF & bytes[bytesOffset++]) << 16
					| bytes[bytesOffset++] << 24;
		}

		return bytes[bytesOffset++] << 24 | (0xFF & bytes[bytesOffset++]) << 16 | (0xFF & bytes[bytesOffset++]) << 8
				| (0xFF & bytes[bytesOffset++]);
	}

	public static void reverse(int[] a) {
		reverseRange(a, 0, a.length);
	}

	public static void reverseRange(int[] a, int from, int length) {
		int i = from;
		// j starts at the last index of the range and the swaps meet in the middle, so a length of
		// 0 or 1 leaves the array unchanged.
		int j = from + length - 1;
		while (i < j) {
			int t = a[i];
			a[i] = a[j];
			a[j] = t;
			i++;
			j--;
		}
	}

	public static byte[] unboxBytes(Byte[] bytes) {
		byte[] result = new byte[bytes.length];
		int index = 0;
		for (Byte b : bytes) {
			// Unboxing a null element throws NullPointerException.
			result[index++] = b.byteValue();
		}

		return result;
	}

	/**
	 * Return the passed in value as an unsigned byte array.
	 * 
	 * @param value
	 *            value to be converted.
	 * @return a byte array without a leading zero byte if present in the
	 *         signed encoding.
	 */
	public static byte[] asUnsignedByteArray(BigInteger value) {
		byte[] bytes = value.toByteArray();
		// toByteArray is two's complement, so 255 encodes as 00 FF and comes back as FF; zero
		// encodes as a single 00 byte and comes back as an empty array.
		if (bytes[0] == 0) {
			byte[] tmp = new byte[bytes.length - 1];

			System.arraycopy(bytes, 1, tmp, 0, tmp.length);

			return tmp;
		}

		return bytes;
	}
	
	   public static boolean isAllZero(byte[] values) {
	        for (byte value : values) {
	            if (value != 0) {
	                return false;
	            }
	        }
	        // An empty array counts as all zero.
	        return true;
	    }
}
