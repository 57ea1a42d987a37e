package com.valvotra.security.sm;

/**
 * A mutable holder for one int in a public field, which starts at zero.
 */
public class EsECIntegerWrapper
{
  public int value;

  public EsECIntegerWrapper()
  {
  }
}
