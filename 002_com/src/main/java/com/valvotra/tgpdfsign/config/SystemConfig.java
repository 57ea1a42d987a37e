/*
 * Holds process-wide static settings; SealInfo.toXml reads signatureAlgorithm to decide whether to
 * emit an algType element.
 */
package com.valvotra.tgpdfsign.config;

public class SystemConfig {
	
	/**
	 * 系统使用的签名算法
	 */
	public static SignatureAlgorithm signatureAlgorithm = SignatureAlgorithm.SGD_SHA256_RSA;


	public static enum SignatureAlgorithm {
		
		// RSA算法(SHA1)
		SGD_SHA1_RSA,

		// 国密算法
		SGD_SM3_SM2,

		// RSA2
		SGD_SHA256_RSA
	}
	
	public static int hashMultiplier = 31;
}
