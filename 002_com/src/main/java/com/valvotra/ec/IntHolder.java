package com.valvotra.ec;

/**
 * Out-parameter for methods that also return a value; decodePoint writes the byte count here.
 */
public class IntHolder {

	/**
	 * The value of this <code>int</code> holder.
	 */
	public int value;

	/**
	 * A default constructor.
	 */
	public IntHolder() {
	}
}
