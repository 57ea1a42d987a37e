/*
 * Implements arithmetic in the prime field of modulus q on BigInteger values. Every operation
 * reduces its result mod q and returns a new element, so each value stays in 0..q-1 as the
 * constructor demands.
 */
package com.valvotra.ec;

import java.math.BigInteger;

/**
 * Element of the prime field F_q.
 */
public class FpFieldElement extends FieldElement {

	private final BigInteger q;

	private final BigInteger x;

	public FpFieldElement(BigInteger q, BigInteger x) {
		// Rejects values outside 0..q-1; with q = 7, both 7 and -1 throw, so callers must reduce
		// values first.
		if (x.signum() < 0 || x.compareTo(q) >= 0) {
			throw new IllegalArgumentException("x value too large in field element");
		}
		this.q = q;
		this.x = x;
	}

	@Override
	public BigInteger toBigInteger() {
		return x;
	}

	@Override
	public String getFieldName() {
		return "Fp";
	}

	@Override
	public int getFieldSize() {
		return q.bitLength();
	}

	@Override
	public FieldElement add(FieldElement b) {
		return new FpFieldElement(q, x.add(b.toBigInteger()).mod(q));
	}

	@Override
	public FieldElement subtract(FieldElement b) {
		// BigInteger.mod never returns a negative value, so with q = 7, 2 - 5 gives 4, not -3, and
		// passes the constructor check.
		return new FpFieldElement(q, x.subtract(b.toBigInteger()).mod(q));
	}

	@Override
	public FieldElement multiply(FieldElement b) {
		return new FpFieldElement(q, x.multiply(b.toBigInteger()).mod(q));
	}

	@Override
	public FieldElement divide(FieldElement b) {
		// modInverse throws ArithmeticException when b is zero, so division by zero fails here.
		return new FpFieldElement(q, x.multiply(b.toBigInteger().modInverse(q)).mod(q));
	}

	@Override
	public FieldElement negate() {
		return new FpFieldElement(q, x.negate().mod(q));
	}

	@Override
	public FieldElement square() {
		return multiply(this);
	}

	@Override
	public FieldElement invert() {
		return new FpFieldElement(q, x.modInverse(q));
	}

	/**
	 * Square root for q = 3 mod 4 (the SM2 prime), else by Tonelli-Shanks; null if there is none.
	 */
	@Override
	public FieldElement sqrt() {
		if (x.signum() == 0) {
			return this;
		}
		BigInteger one = BigInteger.ONE;
		BigInteger qm1 = q.subtract(one);
		// Euler's criterion: for nonzero x, x^((q-1)/2) equals 1 only when x is a square.
		if (!x.modPow(qm1.shiftRight(1), q).equals(one)) {
			return null;
		}
		// For odd q, bit 1 set means q = 3 mod 4, where x^((q+1)/4) is a root. With q = 7 and x =
		// 2 that gives 4, and 4*4 = 16 = 2 mod 7.
		if (q.testBit(1)) {
			return new FpFieldElement(q, x.modPow(q.shiftRight(2).add(one), q));
		}
		int s = qm1.getLowestSetBit();
		BigInteger t = qm1.shiftRight(s);
		BigInteger z = BigInteger.valueOf(2);
		while (z.modPow(qm1.shiftRight(1), q).equals(one)) {
			z = z.add(one);
		}
		BigInteger c = z.modPow(t, q);
		BigInteger r = x.modPow(t.add(one).shiftRight(1), q);
		BigInteger u = x.modPow(t, q);
		// Tonelli-Shanks with q-1 = t*2^s. For q = 13 and x = 10: s = 2, t = 3, z = 2, c = 8, r =
		// 9, u = 12; then i = 1 gives r = 7, and 7*7 = 49 = 10 mod 13.
		while (!u.equals(one)) {
			int i = 0;
			BigInteger v = u;
			while (!v.equals(one)) {
				v = v.multiply(v).mod(q);
				i++;
			}
			BigInteger b = c.modPow(one.shiftLeft(s - i - 1), q);
			r = r.multiply(b).mod(q);
			c = b.multiply(b).mod(q);
			u = u.multiply(c).mod(q);
			s = i;
		}
		return new FpFieldElement(q, r);
	}

	@Override
	public byte[] getEncoded() {
		byte[] v = ByteUtils.asUnsignedByteArray(x);
		int len = (q.bitLength() + 7) >> 3;
		byte[] out = new byte[len];
		System.arraycopy(v, 0, out, len - v.length, v.length);
		return out;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof FpFieldElement && q.equals(((FpFieldElement) other).q)
				&& x.equals(((FpFieldElement) other).x);
	}

	@Override
	public int hashCode() {
		return q.hashCode() ^ x.hashCode();
	}
}
