/*
 * A mutable holder for one byte array, kept in a public field with no checks.
 */
package com.valvotra.security.sm;

public class EsByteArrayWrapper
{
  public byte[] data;

  public EsByteArrayWrapper()
  {
  }
}
