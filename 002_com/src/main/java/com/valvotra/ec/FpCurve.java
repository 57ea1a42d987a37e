/*
 * Curve over the prime field q whose elements are FpFieldElement. The constructor stores its two
 * extra values in the base class's generatorX and generatorY. decompressPoint uses them as a and b
 * in y² = x³ + ax + b, and FpPoint.twice reads generatorX as a. A single infinity point with null
 * coordinates is shared by every caller. Equality and hashing depend on q and those two values.
 */
package com.valvotra.ec;

import java.math.BigInteger;

public class FpCurve extends ECCurve2 {

	private final BigInteger q;

	private final FpPoint infinity;

	public FpCurve(BigInteger q, BigInteger x, BigInteger y) {
		this.q = q;
		// Must come after q is assigned, because createFieldElement builds each FpFieldElement
		// with q.
		this.generatorX = createFieldElement(x);
		this.generatorY = createFieldElement(y);
		this.infinity = new FpPoint(this, null, null);
	}
	
	public BigInteger getQ() {
		return this.q;
	}
	
	@Override
	public int getFieldSize() {
		// For a 256-bit q this gives 256, which decodePoint turns into (256 + 7) >> 3 = 32 bytes
		// per coordinate.
		return q.bitLength();
	}

	@Override
	public final FieldElement createFieldElement(final BigInteger x) {
		return new FpFieldElement(q, x);
	}
	
	@Override
	public CurvePoint createPoint(
            BigInteger    x,
            BigInteger    y,
            boolean       withCompression)
        {
            return new FpPoint(this, createFieldElement(x), createFieldElement(y), withCompression);
        }
	
	@Override
	public CurvePoint getInfinity() {
		return infinity;
	}

	@Override
	protected CurvePoint decompressPoint(int yTilde, BigInteger X1) {
		FieldElement x = createFieldElement(X1);
		FieldElement alpha = x.square().add(generatorX).multiply(x).add(generatorY);
		FieldElement beta = alpha.sqrt();

		// A null square root means no point on the curve has this x, so the encoding is rejected.
		if (beta == null) {
			throw new ArithmeticException("Invalid point compression");
		}

		BigInteger betaValue = beta.toBigInteger();

		// beta and q - beta are the two roots; the low bit of beta is compared with yTilde, the
		// low bit of the 0x02/0x03 prefix, to keep the matching one.
		int bit0 = betaValue.testBit(0) ? 1 : 0;
		if (bit0 != yTilde) {
			// Use the other root
			beta = createFieldElement(q.subtract(betaValue));
		}

		return new FpPoint(this, x, beta, true);
	}

	@Override
	public boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }

        if (!(obj instanceof FpCurve))
        {
            return false;
        }

        FpCurve value = (FpCurve)obj;

        return generatorX.equals(value.generatorX) && generatorY.equals(value.generatorY) && q.equals(value.q);
        
    }

	@Override
	public int hashCode() {
        // Uses the same three values as equals, so curves that are equal always hash alike.
        return generatorX.hashCode() ^ generatorY.hashCode() ^ q.hashCode();
    }
	
}
