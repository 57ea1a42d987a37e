package com.valvotra.tech.sdk.bean;

import com.valvotra.tech.sdk.constants.AlgorithmType;

import esign.utils.asserts.AssertSupport;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;

public class SignatureConfig
{

  /** 签名方式 */
  private AlgorithmType algorithm = AlgorithmType.HMACSHA256;

  /** 签名公钥值 */
  private String esignPublicKey = null;

  /** 签名私钥值 */
  private String privateKey = null;

  /**
   * @return the algorithm
   */
  public AlgorithmType getAlgorithm()
  {
    return algorithm;
  }

  /**
   * @param algorithm
   *          the algorithm to set
   */
  public void setAlgorithm(AlgorithmType algorithm)
  {
    this.algorithm = algorithm;
  }

  /**
   * @return the esignPublicKey
   */
  public String getEsignPublicKey()
  {
    return esignPublicKey;
  }

  /**
   * @param esignPublicKey
   *          the esignPublicKey to set
   */
  public void setEsignPublicKey(String esignPublicKey)
  {
    this.esignPublicKey = esignPublicKey;
  }

  /**
   * @return the privateKey
   */
  public String getPrivateKey()
  {
    return privateKey;
  }

  /**
   * @param privateKey
   *          the privateKey to set
   */
  public void setPrivateKey(String privateKey)
  {
    this.privateKey = privateKey;
  }

  /**
   * Keys are required only for RSA. With the default HMACSHA256, or any other algorithm, this
   * never throws, even when both keys are null.
   */
  public void validate() throws SuperException
  {
    if (getAlgorithm() == AlgorithmType.RSA)
    {
      // privateKey is checked before esignPublicKey, so only the first missing key is reported.
      AssertSupport.assertNotnull(getPrivateKey(),
          ErrorsDiscriptor.SPEC_EMPTY_INPUT.e("privateKey"));
      AssertSupport.assertNotnull(getEsignPublicKey(),
          ErrorsDiscriptor.SPEC_EMPTY_INPUT.e("esignPublicKey"));
    }
  }
}
