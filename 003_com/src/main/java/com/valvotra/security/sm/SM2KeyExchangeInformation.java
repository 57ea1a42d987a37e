package com.valvotra.security.sm;

import java.math.BigInteger;

/**
 * Holds key-exchange state in public fields, all null until assigned: a key pair, the partner's
 * public key, and values named r, R, Z, S1 and S2 with their partner counterparts.
 */
public class SM2KeyExchangeInformation
{
  public BigInteger PrivateKey;
  public EsECPoint PublicKey;
  public BigInteger r;
  public EsECPoint R;
  public byte[] Z;
  public byte[] PartnerZ;
  public EsECPoint PartnerPublicKey;
  public EsECPoint PartnerR;
  public byte[] S1;
  public byte[] S2;
  public byte[] PartnerS;

  public SM2KeyExchangeInformation()
  {
  }
}
