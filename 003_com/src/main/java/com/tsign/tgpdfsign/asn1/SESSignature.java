package com.tsign.tgpdfsign.asn1;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;

/**
 * A seal signature (GB/T 38540 SES_Signature):
 * <pre>
 * SES_Signature ::= SEQUENCE {
 *   toSign         TBS_Sign,          -- version, eseal, timeInfo, dataHash BIT STRING, propertyInfo, ...
 *   cert           OCTET STRING,      -- signer certificate
 *   signatureAlgID OBJECT IDENTIFIER, -- 1.2.156.10197.1.501 SM3withSM2
 *   signature      BIT STRING,
 *   timeStamp  [0] BIT STRING OPTIONAL }
 * </pre>
 */
public class SESSignature extends ASN1Object {
	private final ASN1Sequence toSign;
	private final ASN1OctetString cert;
	private final ASN1ObjectIdentifier signatureAlgID;
	private final DERBitString signature;
	private final DERBitString timeStamp;

	private SESSignature(ASN1Sequence seq) {
		toSign = ASN1Sequence.getInstance(seq.getObjectAt(0));
		cert = ASN1OctetString.getInstance(seq.getObjectAt(1));
		signatureAlgID = ASN1ObjectIdentifier.getInstance(seq.getObjectAt(2));
		signature = DERBitString.convert(org.bouncycastle.asn1.ASN1BitString.getInstance(seq.getObjectAt(3)));
		timeStamp = seq.size() > 4
				? DERBitString.convert(org.bouncycastle.asn1.ASN1BitString.getInstance(
						(ASN1TaggedObject) seq.getObjectAt(4), false))
				: null;
	}

	public static SESSignature getInstance(Object obj) {
		if (obj instanceof SESSignature) {
			return (SESSignature) obj;
		}
		if (obj == null) {
			throw new IllegalArgumentException("null seal signature");
		}
		return new SESSignature(ASN1Sequence.getInstance(obj));
	}

	public ASN1Sequence getToSign() {
		return toSign;
	}

	/** The data hash inside the signed part (its fourth element). */
	public byte[] getDataHash() {
		return org.bouncycastle.asn1.ASN1BitString.getInstance(toSign.getObjectAt(3)).getOctets();
	}

	public byte[] getCert() {
		return cert.getOctets();
	}

	public ASN1ObjectIdentifier getSignatureAlgID() {
		return signatureAlgID;
	}

	public byte[] getSignature() {
		return signature.getOctets();
	}

	@Override
	public ASN1Primitive toASN1Primitive() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(toSign);
		v.add(cert);
		v.add(signatureAlgID);
		v.add(signature);
		if (timeStamp != null) {
			v.add(new DERTaggedObject(false, 0, timeStamp));
		}
		return new DERSequence(v);
	}
}
