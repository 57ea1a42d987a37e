/*
 * Base type for points of an ECCurve2. It stores the curve, the two coordinates and a compression
 * flag, and leaves the group operations to subclasses. It defines equality and hashing so that the
 * point at infinity is handled apart from points with coordinates.
 */
package com.valvotra.ec;

/**
 * A point of an ECCurve2; both coordinates null is the point at infinity.
 */
public abstract class CurvePoint {

	protected final ECCurve2 curve;

	protected final FieldElement x;

	protected final FieldElement y;

	protected final boolean withCompression;

	protected CurvePoint(ECCurve2 curve, FieldElement x, FieldElement y, boolean withCompression) {
		this.curve = curve;
		this.x = x;
		this.y = y;
		this.withCompression = withCompression;
	}

	public ECCurve2 getCurve() {
		return curve;
	}

	public FieldElement getX() {
		return x;
	}

	public FieldElement getY() {
		return y;
	}

	public boolean isInfinity() {
		return x == null && y == null;
	}

	protected abstract boolean getCompressionYTilde();

	public abstract CurvePoint add(CurvePoint other);

	public abstract CurvePoint subtract(CurvePoint other);

	public abstract CurvePoint negate();

	public abstract CurvePoint twice();

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof CurvePoint)) {
			return false;
		}
		CurvePoint o = (CurvePoint) obj;
		// Infinity has null coordinates, so it is compared by flag only. Two infinities are equal,
		// while infinity and a finite point never are; this keeps x.equals from being called on
		// null.
		if (isInfinity() || o.isInfinity()) {
			return isInfinity() && o.isInfinity();
		}
		return x.equals(o.x) && y.equals(o.y);
	}

	@Override
	public int hashCode() {
		return isInfinity() ? 0 : x.hashCode() ^ y.hashCode();
	}
}
