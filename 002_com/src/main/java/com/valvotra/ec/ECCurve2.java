package com.valvotra.ec;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * Curve coefficients live in generatorX and generatorY; subclasses use them in the point
 * arithmetic.
 */
public abstract class ECCurve2 {

	protected FieldElement generatorX;

	protected FieldElement generatorY;
	
	public abstract int getFieldSize();
	
	public abstract FieldElement createFieldElement(BigInteger x);
	
	public abstract CurvePoint createPoint(BigInteger x, BigInteger y, boolean withCompression);
	
	public abstract CurvePoint getInfinity();
	
	protected abstract CurvePoint decompressPoint(int yTilde, BigInteger X1);
	
	public FieldElement getGeneratorX() {
		return generatorX;
	}
	
	public FieldElement getGeneratorY() {
		return generatorY;
	}
	
	/**
	 * Decode a point on this curve from its encoding starting at offset. The
	 * different encodings are taken account of, including point compression.
	 * The number of bytes read is stored in len.
	 * @return The decoded point, or null if the encoding is invalid or truncated.
	 */
	public CurvePoint decodePoint(byte[] encoded, int offset, IntHolder len) {
		CurvePoint p = null;
		// Bytes per coordinate, rounded up: a 256-bit field gives 32, so compressed is 33 bytes
		// and uncompressed 65.
		int expectedLength = (getFieldSize() + 7) >> 3;

		// The first byte selects the format; offset must already index a valid byte of encoded.
		switch (encoded[offset]) {
		case 0x00: // infinity
			len.value = 1;
			p = this.getInfinity();
			break;

		case 0x02: // compressed
		case 0x03: // compressed
			len.value = expectedLength + 1;
			// A truncated buffer returns null, but len already holds the length that was expected.
			if (offset + len.value > encoded.length) {
				return null;
			}
			// The low bit of the 02/03 prefix picks which square root decompressPoint keeps.
			int yTilde = encoded[offset] & 1;
			BigInteger X1 = new BigInteger(1, Arrays.copyOfRange(encoded, offset + 1, offset + 1 + expectedLength));

			p = decompressPoint(yTilde, X1);
			break;

		case 0x04: // uncompressed
		case 0x06: // hybrid
		case 0x07: { // hybrid
			// Prefix byte plus X and Y of expectedLength bytes each: 65 bytes for a 256-bit field.
			len.value = (expectedLength << 1) + 1;
			if (offset + len.value > encoded.length) {
				return null;
			}
			BigInteger X = new BigInteger(1, Arrays.copyOfRange(encoded, offset + 1, offset + 1 + expectedLength));
			BigInteger Y = new BigInteger(1, Arrays.copyOfRange(encoded, offset + 1 + expectedLength, offset + 1 + expectedLength
					+ expectedLength));

			p = new FpPoint(this, this.createFieldElement(X), this.createFieldElement(Y), false);
			break;
		}

		default:
			// An unknown prefix reports zero bytes consumed.
			len.value = 0;
			return null;
		}

		return p;
	}
}
