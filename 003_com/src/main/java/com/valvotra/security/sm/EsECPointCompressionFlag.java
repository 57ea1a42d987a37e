package com.valvotra.security.sm;

/**
 * Three point-compression modes: None, Compression and HyBird.
 */
public enum EsECPointCompressionFlag
{
  None,
  Compression,
  HyBird;
}
