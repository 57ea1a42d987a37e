package com.valvotra.ec;

import java.math.BigInteger;

public class FpPoint extends CurvePoint {
	
	public FpPoint(ECCurve2 curve, FieldElement x, FieldElement y) {
		this(curve, x, y, false);
	}
	
	public FpPoint(ECCurve2 curve, FieldElement x, FieldElement y, boolean withCompression) {
        super(curve, x, y, withCompression);
        // Either both coordinates are set or both are null; the both-null case is the point at
        // infinity.
        if ((x != null && y == null) || (x == null && y != null))
        {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        }
    }
	

	@Override
	protected boolean getCompressionYTilde() {
		// Parity of y, the same bit that decodePoint reads from the 02/03 prefix.
		return getY().toBigInteger().testBit(0);
	}

	/**
	 * Adds another point to this point.
	 */
	@Override
	public CurvePoint add(CurvePoint other) {
		if (isInfinity()) {
			return other;
		}
		if (other.isInfinity()) {
			return this;
		}

		// Equal x gives either the same point, which needs doubling because the slope below would
		// divide by zero, or its negation.
		if (x.equals(other.x)) {
			if (y.equals(other.y)) {
				// same point
				return twice();
			}
			// the point and its negation
			return curve.getInfinity();
		}

		// Chord slope (y2 - y1) / (x2 - x1); x is known to differ here, so the divisor is nonzero.
		FieldElement gamma = other.y.subtract(y).divide(other.x.subtract(x));
		FieldElement x3 = gamma.square().subtract(x).subtract(other.x);
		FieldElement y3 = gamma.multiply(x.subtract(x3)).subtract(y);

		return new FpPoint(curve, x3, y3);
	}

	/**
	 * Doubles this point.
	 */
	@Override
	public CurvePoint twice() {

		if (isInfinity()) {
			return this;
		}

		// A tangent at y = 0 is vertical, so the doubled point is infinity.
		if (y.toBigInteger().signum() == 0) {
			// if y1 == 0, then (x1, y1) == (x1, -y1)
            // and hence this = -this and thus 2(x1, y1) == infinity
            return curve.getInfinity();
		}

		FieldElement two = curve.createFieldElement(BigInteger.valueOf(2));
        FieldElement three = curve.createFieldElement(BigInteger.valueOf(3));
        // Tangent slope (3x^2 + a) / 2y, with generatorX serving as the coefficient a.
        FieldElement lambda = x.square().multiply(three).add(curve.getGeneratorX()).divide(y.multiply(two));
        FieldElement x3 = lambda.square().subtract(x.multiply(two));
        FieldElement y3 = lambda.multiply(x.subtract(x3)).subtract(y);

        return new FpPoint(curve, x3, y3, this.withCompression);
	}

	/**
	 * Subtracts another point from this point.
	 */
	@Override
	public CurvePoint subtract(CurvePoint other) {
	    // Checked first because negating infinity would call negate on a null y.
	    if (other.isInfinity()) {
	        return this;
	    }

	    return add(other.negate());
	}

	/**
	 * Return the point <code>-this</code> in <code>Fp</code>.
	 */
	@Override
	public CurvePoint negate() {
		// The result keeps x and flips y modulo the field size.
		return new FpPoint(curve, x, y.negate(), withCompression);
	}

}
