/*
 * Checks an SM2/SM3 timestamp token, a DER-encoded PKCS #7 SignedData, against caller data.
 * verifySignature unwraps the SignedData, decodes its certificates, picks the one matching the
 * first signer's issuer and serial, records it in the static encodedCert, then compares SM3
 * digests and checks the SM2 signature over the signed attributes; verify only turns a false
 * result into an exception. encodedCert is shared by every caller, so getEncodedCert reflects
 * whichever call last matched a certificate.
 */
package com.valvotra.timestamp.utils;

import com.valvotra.SM2Util;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Integer;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1ObjectIdentifier;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1OctetString;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Sequence;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Set;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1TaggedObject;
import com.valvotra.tgtext.bouncycastle.asn1.pkcs.ContentInfo;
import com.valvotra.tgtext.bouncycastle.asn1.pkcs.SignedData;
import com.valvotra.tgtext.bouncycastle.asn1.pkcs.SignerInfo;
import com.valvotra.tgtext.bouncycastle.asn1.x500.X500Name;
import com.valvotra.tgtext.bouncycastle.asn1.x509.Certificate;
import com.valvotra.tgtext.bouncycastle.jce.provider.BouncyCastleProvider;

import java.security.MessageDigest;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;

public class TimestampVerifier {

	/**
	 * DER encoding of the signer certificate from the latest call that found one; it is written
	 * before the digest and signature checks, so it is set even when that call then returns false.
	 */
	private static byte[] encodedCert;

	public static byte[] getEncodedCert() {
		return encodedCert;
	}

	public static void setEncodedCert(byte[] encodedCert) {
		TimestampVerifier.encodedCert = encodedCert;
	}

	/**
	 * Returns normally on success and throws on a false result; parse errors raised inside
	 * verifySignature propagate unchanged.
	 */
	public static void verify(byte[] tsTokenByte, byte[] sourceByte,Date certValid) throws Exception {
		Boolean vf = verifySignature(tsTokenByte, sourceByte);
		if (!vf) {
			throw new Exception("验证失败");
		}
	}

	/**
	 * Returns true only when the signature verifies and both digest checks pass, and false when no
	 * embedded certificate matches the signer; malformed ASN.1 surfaces as exceptions from the
	 * parsing calls and casts.
	 */
	public static boolean verifySignature(byte[] tsTokenByte, byte[] sourceByte)
			throws Exception {
		//DigestAlgorithm 国密使用sm3算法
		ASN1Sequence ASN1Seq = ASN1Sequence.getInstance(tsTokenByte);
		// Element 0 of the outer ContentInfo is the content type; element 1 is the explicit tag
		// wrapping the SignedData.
		ASN1TaggedObject DLTag = (ASN1TaggedObject) ASN1Seq.getObjectAt(1);
		SignedData signedData = SignedData.getInstance((ASN1Sequence) DLTag.getObject());
		byte[] descriptionInDataByte = null;
		byte[] digestInDataByte = null;
		ContentInfo contentInfo = signedData.getContentInfo();
		ASN1OctetString str = (ASN1OctetString) contentInfo.getContent();
		if (str != null) {
			descriptionInDataByte = str.getOctets();
			// For content other than plain PKCS #7 data, the octets are parsed as a sequence and
			// element 1 of its element 2 is taken as the data digest; plain data content leaves
			// digestInDataByte null, so the data-digest check below stays true.
			if (!"1.2.840.113549.1.7.1".equals(contentInfo
					.getContentType().getId())) {
				ASN1Sequence seq = ASN1Sequence.getInstance(str
						.getOctets());
				ASN1Sequence seq1 = (ASN1Sequence) seq.getObjectAt(2);
				ASN1OctetString oct = (ASN1OctetString) seq1.getObjectAt(1);
				digestInDataByte = oct.getOctets();
			}
		}
		ASN1Set set = signedData.getCertificates();
		Iterator v = set.iterator();
		ArrayList certArr= new ArrayList();
		while (v.hasNext()) {
			Certificate cert = Certificate.getInstance((ASN1Sequence) v.next());
			certArr.add(cert);
		}
		SignerInfo signerInfo = null;
		// Only the first SignerInfo is examined; any further signers are ignored.
		Iterator signerInfoIterator = signedData.getSignerInfos().iterator();
		if (signerInfoIterator.hasNext()) {
			signerInfo = SignerInfo.getInstance(signerInfoIterator.next());
		}
		Certificate usedCert = null;
		ASN1Integer serial = signerInfo
				.getIssuerAndSerialNumber().getCertificateSerialNumber();//证书序列号
		X500Name issuer =  signerInfo.getIssuerAndSerialNumber()
				.getName();//颁发者
		// Issuer name and serial number must both match, as in IssuerAndSerialNumber; the first
		// matching certificate wins.
		for (Object certObj : certArr) {
			Certificate candidate = (Certificate) certObj;
			//验证颁发者和序列号一致，确定用于签名校验的证书
			if (candidate.getIssuer().equals(issuer)
					&& serial.equals(candidate.getSerialNumber())) {
				usedCert = candidate;
				setEncodedCert(usedCert.getEncoded());
				break;
			}
		}
		if (usedCert == null) {
			return false;
		}
		byte[] digestByte = null;
		byte[] descriptionByte = null;
		boolean flag = false;
		byte[] signedAttributeOfSignerInfoByte = null;
		byte[] signedAttributeOfSignerInfoWithDEREncode = null;
		ASN1Set signedAttributeOfSignerInfo = signerInfo
				.getAuthenticatedAttributes();
		// The signed attributes are encoded twice, default and DER, and the signature check later
		// accepts a match against either encoding of the same set.
		signedAttributeOfSignerInfoByte = signedAttributeOfSignerInfo
				.getEncoded();
		signedAttributeOfSignerInfoWithDEREncode = signedAttributeOfSignerInfo.getEncoded("DER");
		// Scans for the PKCS #9 messageDigest attribute; if several appear the last wins, and if
		// none does, digestByte stays null and the message-digest comparison fails.
		for (int i = 0; i < signedAttributeOfSignerInfo.size(); i++) {
			ASN1Sequence oo = (ASN1Sequence) signedAttributeOfSignerInfo
					.getObjectAt(i);
			ASN1ObjectIdentifier value = (ASN1ObjectIdentifier) oo
					.getObjectAt(0);
			if (value.getId().equals("1.2.840.113549.1.9.4")) {
				ASN1Set setvalue = (ASN1Set) oo.getObjectAt(1);
				ASN1OctetString messigest = (ASN1OctetString) setvalue
						.getObjectAt(0);
				digestByte = messigest.getOctets();
			}

		}
		// MessageDigest.getInstance("SM3") needs the Bouncy Castle provider; it is registered once
		// per JVM and later calls find it present.
		if (Security.getProvider("BC") == null) {
			Security.addProvider(new BouncyCastleProvider()); // 这样就不会出现没有BC的问题了
		}
		
		MessageDigest md = MessageDigest.getInstance("SM3");
		byte[] signatureByte = signerInfo.getEncryptedDigest().getOctets();
		if (signedAttributeOfSignerInfoByte != null||signedAttributeOfSignerInfoWithDEREncode != null) {
            // digest() resets md, so the same instance can hash the encapsulated content next.
            md.update(sourceByte);
            byte[] digest = md.digest();
            boolean dataDigestMatched = true;
            boolean descriptionDigestMatched = false;
            if (digestInDataByte != null) { // 数据摘要
                // Matches if the stored digest equals the SM3 hash of sourceByte or sourceByte
                // itself, so callers may pass either the raw data or its precomputed hash.
                dataDigestMatched = Arrays.equals(digest, digestInDataByte)
                        || Arrays.equals(sourceByte, digestInDataByte);
                md.update(descriptionInDataByte);
                descriptionByte = md.digest();
                descriptionDigestMatched = Arrays.equals(descriptionByte, digestByte);
            }
            // For plain-data tokens descriptionDigestMatched stays false, so the signed attribute
            // must equal SM3(sourceByte) directly.
            boolean messageDigestMatched = Arrays.equals(digest, digestByte) || descriptionDigestMatched;
            // signer pub key 
            boolean signatureValid = SM2Util.verify(usedCert.getSubjectPublicKeyInfo().getPublicKeyData().getOctets(),
                    signedAttributeOfSignerInfoByte,signatureByte)||SM2Util.verify(usedCert.getSubjectPublicKeyInfo().getPublicKeyData().getOctets(),
					signedAttributeOfSignerInfoWithDEREncode,signatureByte);
            // Example: if the token's stored digest is the SM3 hash of some bytes, passing those
            // bytes satisfies dataDigestMatched; passing other bytes makes the result false even
            // when the signature verifies.
            flag = messageDigestMatched && signatureValid && dataDigestMatched;

		}
		return flag;
	}
	
	/**
	 * Sample run: decodes an embedded Base64 token and verifies it against the bytes of "111"; an
	 * exception signals failure.
	 */
	public static void main(String[] args) throws Exception {
		byte[] timestampStamp =Base64Codec.decode("MIAGCSqGSIb3DQEHAqCAMIID+QIBAzEOMAwGCCqBHM9VAYMRBQAwZwYLKoZIhvcNAQkQAQSgWARWMFQCAQEGAikBMDAwDAYIKoEcz1UBgxEFAAQg1XRIl+R/tteLcm6f8Mn6cOABOg1PCnV6+OwLgSZkuCgCCCeduH1i7x9QGA8yMDIyMTIwOTA5NTAwM1qgggHxMIIB7TCCAZGgAwIBAgIIJ524fWLvH1AwDAYIKoEcz1UBg3UFADArMQswCQYDVQQGEwJDTjENMAsGA1UECgwEWkhDQTENMAsGA1UEAwwEWkhDQTAeFw0yMjExMTgwODU1NDJaFw0yNTExMTcwODU1NDJaMF4xCzAJBgNVBAYTAkNOMQswCQYDVQQIDAJ6ajEOMAwGA1UECwwFZXNpZ24xDjAMBgNVBAoMBWVzaWduMQswCQYDVQQHDAJoejEVMBMGA1UEAwwMdHNzLmVzaWduLmNuMFkwEwYHKoZIzj0CAQYIKoEcz1UBgi0DQgAES7YGpEMBa/uobxn/8b1OZpOW884KCAKnrfryklZnxftIwhUSEvMqvzTAFbAF7xv5o5nUBICFAF+eo8CvdjZKXaNqMGgwDgYDVR0PAQH/BAQDAgbAMBYGA1UdJQEB/wQMMAoGCCsGAQUFBwMIMB0GA1UdDgQWBBR7O2ZgOHw73xnQXOn7XzKuinbvtDAfBgNVHSMEGDAWgBS0L0KCO445DM0281i2r3R10XbHFzAMBggqgRzPVQGDdQUAA0gAMEUCIAEsIzjjqM6X5kV1RrbkbbwXekQvLZrj51Ejn9PvyXVxAiEA0R1x1yw7hr5XibG9/eMoLXL3XB8vhc+YnT7Wi8nXVTIxggGEMIIBgAIBATA3MCsxCzAJBgNVBAYTAkNOMQ0wCwYDVQQKDARaSENBMQ0wCwYDVQQDDARaSENBAggnnbh9Yu8fUDAMBggqgRzPVQGDEQUAoIHbMBoGCSqGSIb3DQEJAzENBgsqhkiG9w0BCRABBDAcBgkqhkiG9w0BCQUxDxcNMjIxMjA5MDk1MDAzWjApBgkqhkiG9w0BCTQxHDAaMAwGCCqBHM9VAYMRBQChCgYIKoEcz1UBg3UwLwYJKoZIhvcNAQkEMSIEIMNnE/OD7vMxuBiFbSu42WQ9zCeZtEaE7ZQ2S4I+jGFPMEMGCyqGSIb3DQEJEAIvMTQwMjAwMC4wCgYIKoEcz1UBgxEEIGpjN/Gcjn5TNHWdG8CBBOWrVF0XXpS2ht6V3pvlB4usMAoGCCqBHM9VAYN1BEgwRgIhAN/M9+66ziitjagJshsHmgY9Yz/z3MKnyFd7zMYPyWvcAiEAqVZXDS5umHM2t3NNjv6RCLoA0tJHLjxGpKn8f9ijDHChAAAAAAA=\n");
		byte[] originData="111".getBytes();

		verify(timestampStamp, originData,null);
	}

}
