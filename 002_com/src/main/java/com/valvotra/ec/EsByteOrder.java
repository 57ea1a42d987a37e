package com.valvotra.ec;

/**
 * Byte order for the int/byte conversions of ByteUtils.
 */
public enum EsByteOrder {
	BigEndian, LittleEndian
}
