/*
 * Mutable holder with public fields for the scalars, points and byte arrays of one elliptic-curve
 * cipher operation; it has no behaviour.
 */
package com.valvotra.ec;

import com.valvotra.tgtext.bouncycastle.math.ec.ECPoint;

import java.math.BigInteger;

public class EcCipherData {

	public BigInteger r;
	
	public ECPoint c1Point;
	
	public byte[] xBytes;
	
	public byte[] yBytes;
	
	public byte[] macBytes;
	
	public BigInteger tScalar;
	
	public BigInteger sScalar;
	
	public byte[] hashBytes;
	
	public ECPoint c2Point;
}
