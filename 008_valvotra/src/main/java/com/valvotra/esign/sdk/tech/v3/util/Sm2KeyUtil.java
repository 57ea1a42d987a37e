/*
 * Turns a certificate's public key into an Sm2PublicKey by cutting the raw point out of the
 * SubjectPublicKeyInfo bit string and decoding it on the SM2 curve from Sm2CurveParams.
 */
package com.valvotra.esign.sdk.tech.v3.util;

import com.valvotra.esign.sdk.tech.v3.util.Sm2PublicKey;
import com.valvotra.tgtext.bouncycastle.asn1.DERBitString;
import com.valvotra.tgtext.bouncycastle.asn1.x509.Certificate;
import com.valvotra.tgtext.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import com.valvotra.tgtext.bouncycastle.math.ec.ECPoint;

import java.io.IOException;
import java.math.BigInteger;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Sm2KeyUtil {
	
	private static Logger logger = LoggerFactory.getLogger(Sm2KeyUtil.class);
	
	public static Sm2PublicKey toPublicKey(Certificate cert) throws IOException, CertificateException, NoSuchProviderException {
		SubjectPublicKeyInfo spki = cert.getSubjectPublicKeyInfo();
		
		DERBitString DERbstring = spki.getPublicKeyData();

		//sm2公钥是65位
		byte[] rawPubkey = DERbstring.getEncoded();
		// getEncoded() returns the whole DER BIT STRING, with the tag, length and unused-bits byte
		// ahead of the key. For a 65-byte point these are 3 bytes, so the copy starts at offset 3.
		// A shorter key makes arraycopy throw.
		byte[] realRawPubkey = new byte[65];
		System.arraycopy(rawPubkey, 3, realRawPubkey, 0, 65);
		
		return new Sm2PublicKey(decodeEcPoint(realRawPubkey));
	}
	
	/**
	 * Expects a 65-byte point with the format byte first, X in bytes 1 to 32 and Y in bytes 33 to
	 * 64. The returned point comes from passing the whole array to the curve's decodePoint.
	 */
	public static ECPoint decodeEcPoint(byte[] data) {
		byte[] x = new byte[32];
		byte[] y = new byte[32];
		System.arraycopy(data, 1, x, 0, 32);
		System.arraycopy(data, 33, y, 0, 32);
		
		BigInteger xx = new BigInteger(1,x);
		BigInteger yy = new BigInteger(1,y);
		
		return Sm2CurveParams.SM2_CURVE_PARAMS.getCurve().decodePoint(data);
		
	}
}
