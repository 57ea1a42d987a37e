/*
 * Mutable holder for a single byte array, set by field assignment.
 */
package com.valvotra.ec;

public class EncodedBytes {

    public byte[] data;

}
