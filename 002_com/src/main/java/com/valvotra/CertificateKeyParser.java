/*
 * Pulls the public key out of an X.509 certificate's subjectPublicKeyInfo, either as an
 * EcPublicKey decoded by Sm2Curve or as raw bytes from a DER-encoded certificate. Both paths take
 * the DER encoding of the key's BIT STRING and copy 65 bytes starting at offset 3.
 */
package com.valvotra;

import com.valvotra.ec.EcPublicKey;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1InputStream;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Sequence;
import com.valvotra.tgtext.bouncycastle.asn1.x509.Certificate;

import java.io.IOException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CertificateKeyParser {
	private static Logger LOGGER = LoggerFactory
			.getLogger(CertificateKeyParser.class);

	public static EcPublicKey parsePublicKey(Certificate cert)
			throws IOException,	CertificateException, NoSuchProviderException {
		byte[] tmp = cert.getSubjectPublicKeyInfo().getPublicKeyData()
				.getEncoded();
		// The copy needs the encoded BIT STRING to hold at least 68 bytes (3 header bytes plus
		// 65); a shorter key makes arraycopy throw IndexOutOfBoundsException, and a longer one is
		// silently cut to 65 bytes.
		byte[] pubBs = new byte[65];
		// skip the BIT STRING tag, length and unused-bits bytes
		System.arraycopy(tmp, 3, pubBs, 0,
				pubBs.length);

		return new Sm2Curve().decodePublicKey(pubBs);

	}

	public static byte[] extractPublicKeyBytes(byte[] certificate)
			throws Exception {
		ASN1InputStream in = new ASN1InputStream(certificate);
		// Throws ClassCastException if the top-level DER object is not a SEQUENCE, before any
		// certificate parsing is attempted.
		ASN1Sequence seq = (ASN1Sequence) in.readObject();
		Certificate cert = Certificate.getInstance(seq);
		byte[] tmp = cert.getSubjectPublicKeyInfo().getPublicKeyData()
				.getEncoded();
		byte[] pubBs = new byte[65];
		// skip the BIT STRING tag, length and unused-bits bytes
		System.arraycopy(tmp, 3, pubBs, 0,
				pubBs.length);
		return pubBs;
	}
}
