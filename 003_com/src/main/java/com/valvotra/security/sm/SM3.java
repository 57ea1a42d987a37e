package com.valvotra.security.sm;

import org.bouncycastle.crypto.digests.SM3Digest;

/**
 * SM3 digest (GB/T 32905) fed in blocks.
 */
public class SM3
{
  private final SM3Digest digest = new SM3Digest();

  public void BlockUpdate(byte[] data)
  {
    BlockUpdate(data, 0, data.length);
  }

  public void BlockUpdate(byte[] data, int off, int len)
  {
    digest.update(data, off, len);
  }

  /**
   * The 32-byte digest of everything fed so far; the digest then starts over.
   */
  public byte[] DoFinal()
  {
    byte[] out = new byte[digest.getDigestSize()];
    digest.doFinal(out, 0);
    return out;
  }
}
