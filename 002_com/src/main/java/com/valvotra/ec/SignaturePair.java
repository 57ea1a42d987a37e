/*
 * Immutable pair holding the two BigInteger parts of a signature, r and s.
 */
package com.valvotra.ec;

import java.math.BigInteger;

public class SignaturePair {

	public final BigInteger rValue;
	
	public final BigInteger sValue;

	public SignaturePair(BigInteger r, BigInteger s) {
		this.rValue = r;
		this.sValue = s;
	}

}
