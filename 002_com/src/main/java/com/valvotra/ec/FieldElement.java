/*
 * Abstract element of a finite field whose arithmetic methods return new elements, while
 * toBigInteger and getEncoded expose its value. toString renders the encoding as uppercase hex
 * through ByteUtils.toHex. FpCurve creates its elements through createFieldElement.
 */
package com.valvotra.ec;

import java.math.BigInteger;

public abstract class FieldElement {

	public abstract BigInteger toBigInteger();
	
	public abstract String getFieldName();
	
	public abstract int getFieldSize();
	
	public abstract FieldElement add(FieldElement b);
	
	public abstract FieldElement subtract(FieldElement b);
	
	public abstract FieldElement multiply(FieldElement b);
	
	public abstract FieldElement divide(FieldElement b);
	
	public abstract FieldElement negate();
	
	public abstract FieldElement square();
	
	public abstract FieldElement invert();
	
	public abstract FieldElement sqrt();
	
	public abstract byte[] getEncoded();
	
	  /**
     * @return a hex encoded version of the encoded field element value.
     */
    @Override
    public String toString()
    {
        return ByteUtils.toHex(getEncoded());
    }
}
