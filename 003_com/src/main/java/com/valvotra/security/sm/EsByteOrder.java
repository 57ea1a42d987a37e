/*
 * Names the two byte orders, little-endian and big-endian, as enum constants.
 */
package com.valvotra.security.sm;

public enum EsByteOrder
{
  LittleEndian,
  BigEndian;

  private EsByteOrder()
  {
  }
}
