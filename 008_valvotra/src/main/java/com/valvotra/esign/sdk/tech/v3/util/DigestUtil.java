package com.valvotra.esign.sdk.tech.v3.util;

import com.valvotra.tech.sdk.utils.BytesFormatter;

import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Digest Utility.
 *
 */
public class DigestUtil {
  private static final Logger logger = LoggerFactory.getLogger(DigestUtil.class);
  /**
   * JCA algorithm names are case-insensitive, so this resolves to SHA-256.
   */
  public static final String SHA256_ALGORITHM = "sha-256";
  
  /**
   * Compute sha-256 digest of the given data byte array and format it as a string.
   * 
   * @param data data to compute
   * @return string form of the computed digest.
   * @throws SuperException failed to get the message digest
   */
  public static String sha256Hex(byte[] data) throws SuperException {
    // Each call gets its own MessageDigest, so concurrent callers share no digest state.
    MessageDigest messageDigest = getMessageDigest(SHA256_ALGORITHM);
    byte[] digest = computeDigest(data, messageDigest);
    return BytesFormatter.format(digest);
  }

  /**
   * get message digest with given algorithm.
   *
   * @param algorithm algorithm
   * @return message digest with given algorithm. On error, throws SuperException.
   * @throws SuperException wrapping NoSuchAlgorithmException
   */
  public static MessageDigest getMessageDigest(String algorithm) throws SuperException {
    try {
      return MessageDigest.getInstance(algorithm);
    } catch (NoSuchAlgorithmException nsae) {
      logger.error("get message digest failed.", nsae);
      throw ErrorsDiscriptor.MESSAGE_DIGEST_ERROR.e(nsae);
    }
  }


  /**
   * Compute digest of give message digest.
   *
   * @param data           file byte data
   * @param messageDigest message digest
   * @return digest of giving file data with given message digest.
   */
  public static byte[] computeDigest(byte[] data, MessageDigest messageDigest) {
    messageDigest.update(data);
    // digest() resets the instance, so the same MessageDigest can be reused for the next input.
    byte[] digest = messageDigest.digest();
    return digest;
  }

  /**
   * Unlike getMessageDigest, an unknown name surfaces as NoSuchAlgorithmException rather than
   * SuperException, and nothing is logged.
   */
  public static byte[] computeDigestByName(byte[] data, String messageDigestName)
          throws NoSuchAlgorithmException {
    MessageDigest messageDigest = MessageDigest.getInstance(messageDigestName);
    messageDigest.update(data);
    byte[] digest = messageDigest.digest();
    return digest;
  }
}
