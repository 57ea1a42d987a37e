/*
 * Builds the CMS signed-attributes set for a signature made elsewhere, then the SignerInfo that
 * carries that signature. signDigest is reached directly, or through signContent and signWithDate,
 * which hash the content first. It assembles contentType, signingTime, messageDigest, a
 * signingCertificateV2 attribute and any extra attributes. It stores them in signedAttrSet and
 * returns their DER encoding. buildSignerInfo later combines signedAttrSet, unsignedAttrSet, the
 * certificate and the bytes given to setSignature. So setCertificate must come before signing, and
 * signDigest and setSignature must come before buildSignerInfo.
 */
package com.valvotra.gm.pkcs7;

import com.valvotra.tgtext.bouncycastle.asn1.gm.GMObjectIdentifiers;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1EncodableVector;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1InputStream;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1ObjectIdentifier;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Set;
import com.valvotra.tgtext.bouncycastle.asn1.DERInteger;
import com.valvotra.tgtext.bouncycastle.asn1.DERNull;
import com.valvotra.tgtext.bouncycastle.asn1.DERObjectIdentifier;
import com.valvotra.tgtext.bouncycastle.asn1.DEROctetString;
import com.valvotra.tgtext.bouncycastle.asn1.DEROutputStream;
import com.valvotra.tgtext.bouncycastle.asn1.DERSet;
import com.valvotra.tgtext.bouncycastle.asn1.DERUTCTime;
import com.valvotra.tgtext.bouncycastle.asn1.cms.Attribute;
import com.valvotra.tgtext.bouncycastle.asn1.cms.AttributeTable;
import com.valvotra.tgtext.bouncycastle.asn1.cms.CMSAttributes;
import com.valvotra.tgtext.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import com.valvotra.tgtext.bouncycastle.asn1.cms.SignerIdentifier;
import com.valvotra.tgtext.bouncycastle.asn1.cms.SignerInfo;
import com.valvotra.tgtext.bouncycastle.asn1.ess.ESSCertIDv2;
import com.valvotra.tgtext.bouncycastle.asn1.ess.SigningCertificateV2;
import com.valvotra.tgtext.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import com.valvotra.tgtext.bouncycastle.asn1.x500.X500Name;
import com.valvotra.tgtext.bouncycastle.asn1.x509.AlgorithmIdentifier;
import com.valvotra.tgtext.bouncycastle.asn1.x509.GeneralName;
import com.valvotra.tgtext.bouncycastle.asn1.x509.GeneralNames;
import com.valvotra.tgtext.bouncycastle.asn1.x509.IssuerSerial;
import com.valvotra.tgtext.bouncycastle.asn1.x509.TBSCertificateStructure;
import com.valvotra.tgtext.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import com.valvotra.tgtext.bouncycastle.cms.CMSException;
import com.valvotra.tgtext.bouncycastle.cms.CMSProcessable;
import com.valvotra.tgtext.bouncycastle.cms.CMSSignedDataGenerator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

public class SignedDataBuilder2 {
	/**
	 * Signer certificate. Both the signingCertificateV2 hash and the SignerInfo issuer and serial
	 * come from it, and it is null until setCertificate.
	 */
	X509Certificate certificate;

	/**
	 * Raw signature bytes, placed unchanged in the SignerInfo.
	 */
	byte[] signature;

	String digestAlgOid;

	String encryptionAlgOid;

	/**
	 * When non-null, signDigest merges these attributes into the signed set instead of using only
	 * the four defaults.
	 */
	AttributeTable signedAttributes = null;

	AttributeTable unsignedAttributes = null;

	/**
	 * Written by signDigest and read by buildSignerInfo. It is null before the first signDigest
	 * call.
	 */
	ASN1Set signedAttrSet = null;

	/**
	 * Set only when unsignedAttributes is non-null. Otherwise it stays null and the SignerInfo
	 * carries no unsigned attributes.
	 */
	ASN1Set unsignedAttrSet = null;

	public SignedDataBuilder2(String digestAlgOid, String encryptionAlgOid) {
		this.certificate = null;
		this.digestAlgOid = digestAlgOid;
		this.encryptionAlgOid = encryptionAlgOid;
	}

	/**
	 * Adapts a MessageDigest to an OutputStream, so CMSProcessable.write feeds content straight
	 * into the hash without buffering it.
	 */
	static class DigestOutputStream extends OutputStream {
		MessageDigest digest;

		public DigestOutputStream(MessageDigest digest) {
			this.digest = digest;
		}

		@Override
		public void write(byte[] data, int off, int len) throws IOException {
			digest.update(data, off, len);
		}

		@Override
		public void write(int b) throws IOException {
			digest.update((byte) b);
		}
	}

	public X509Certificate getCertificate() {
		return certificate;
	}

	public void setCertificate(X509Certificate certificate) {
		this.certificate = certificate;
	}

	String getDigestAlgOID() {
		if (digestAlgOid != null)
			return digestAlgOid;

		return null;
	}

	byte[] getDigestAlgParams() {
		return null;
	}

	String getEncryptionAlgOID() {
		if (encryptionAlgOid != null)
			return encryptionAlgOid;

		return null;
	}

	AttributeTable getSignedAttributes() {
		return signedAttributes;
	}

	AttributeTable getUnsignedAttributes() {
		return unsignedAttributes;
	}

	/**
	 * Only MD5, SHA-1 and SHA-224 OIDs map to names. Any other value, such as the SM3 OID, comes
	 * back unchanged.
	 */
	String getDigestAlgName() {
		String digestAlgOID = getDigestAlgOID();
		if (CMSSignedDataGenerator.DIGEST_MD5.equals(digestAlgOID))
			return "MD5";
		if (CMSSignedDataGenerator.DIGEST_SHA1.equals(digestAlgOID))
			return "SHA1";
		if (CMSSignedDataGenerator.DIGEST_SHA224.equals(digestAlgOID))
			return "SHA224";

		return digestAlgOID;
	}

	String getEncryptionAlgName() {
		String encryptAlgOID = getEncryptionAlgOID();
		if (CMSSignedDataGenerator.ENCRYPTION_DSA.equals(encryptAlgOID))
			return "DSA";
		if (CMSSignedDataGenerator.ENCRYPTION_RSA.equals(encryptAlgOID))
			return "RSA";

		return encryptAlgOID;
	}

	SignerInfo buildSignerInfo() throws CertificateEncodingException, IOException {
		SignerInfo signerInfo = null;
		AlgorithmIdentifier digAlg = null;
		AlgorithmIdentifier encAlg = null;
		DEROctetString encDigest = null;

		digAlg = new AlgorithmIdentifier(new DERObjectIdentifier(getDigestAlgOID()), new DERNull());
		// DSA identifiers carry no parameters, and every other algorithm gets an explicit NULL
		// parameter.
		if (getEncryptionAlgOID().equals(CMSSignedDataGenerator.ENCRYPTION_DSA)) {
			encAlg = new AlgorithmIdentifier(new DERObjectIdentifier(getEncryptionAlgOID()));
		} else {
			encAlg = new AlgorithmIdentifier(new DERObjectIdentifier(getEncryptionAlgOID()), new DERNull());
		}
		// The bytes set by setSignature become the encrypted digest.
		encDigest = new DEROctetString(signature);

		IssuerAndSerialNumber encSid = null;
		X509Certificate cert = getCertificate();
		// The issuer comes from the parsed TBS part of the certificate and the serial number from
		// the certificate object.
		ByteArrayInputStream bais = new ByteArrayInputStream(cert.getTBSCertificate());
		TBSCertificateStructure tbs = TBSCertificateStructure.getInstance(new ASN1InputStream(bais).readObject());
		encSid = new IssuerAndSerialNumber(tbs.getIssuer(), cert.getSerialNumber());

		signerInfo = new SignerInfo(new SignerIdentifier(encSid), digAlg, signedAttrSet, encAlg, encDigest,
				unsignedAttrSet);

		return signerInfo;
	}

	private byte[] computeDigest(CMSProcessable content, String sigProvider)
			throws NoSuchAlgorithmException, NoSuchProviderException, IOException, CMSException {
		MessageDigest digester = null;
		// The SM3 OID is matched ignoring case and replaced by the name "SM3". Any other value
		// goes to the provider as given, so it must be an algorithm name or alias that provider
		// accepts.
		if (GMObjectIdentifiers.sm3.getId().equalsIgnoreCase(getDigestAlgOID())) {
			digester = MessageDigest.getInstance("SM3", sigProvider);
		} else {
			digester = MessageDigest.getInstance(getDigestAlgOID(), sigProvider);
		}

		// digest() finishes the hash over everything written through the adapter.
		content.write(new DigestOutputStream(digester));
		byte[] digest = digester.digest();

		return digest;
	}

	public byte[] signWithDate(DERObjectIdentifier oid, Date signingTime, CMSProcessable content, String sigProvider)
			throws IOException, SignatureException, InvalidKeyException, NoSuchProviderException,
			NoSuchAlgorithmException, CertificateEncodingException, CMSException {
		byte[] digest = null;

		digest = computeDigest(content, sigProvider);
		// Uses the given signing time. signContent passes null instead, so the current time is
		// used.
		return signDigest(oid, digest, signingTime, sigProvider);
	}

	public byte[] signContent(ASN1ObjectIdentifier oid, CMSProcessable content, String sigProvider)
			throws IOException, SignatureException, InvalidKeyException, NoSuchProviderException,
			NoSuchAlgorithmException, CertificateEncodingException, CMSException {
		byte[] digest = null;

		digest = computeDigest(content, sigProvider);
		return signDigest(oid, digest, null, sigProvider);
	}

	public byte[] signDigest(ASN1ObjectIdentifier oid, byte[] digest, Date signingTime, String sigProvider)
			throws IOException, SignatureException, InvalidKeyException, NoSuchProviderException,
			NoSuchAlgorithmException, CertificateEncodingException, CMSException {
		// The default time is used only when no signingTime attribute is supplied.
		if (signingTime == null) {
			signingTime = new Date();
		}
		AttributeTable signedAttr = getSignedAttributes();
		// When attributes are supplied, their contentType and signingTime win over the oid and
		// signingTime arguments. messageDigest and signingCertificateV2 are always built fresh
		// from the digest and certificate.
		if (signedAttr != null) {
			// add attributes extern. defined ones to the signed section
			ASN1EncodableVector v = new ASN1EncodableVector();
			if (signedAttr.get(CMSAttributes.contentType) == null) {
				v.add(new Attribute(CMSAttributes.contentType, new DERSet(oid)));
			} else {
				v.add(signedAttr.get(CMSAttributes.contentType));
			}
			if (signedAttr.get(CMSAttributes.signingTime) == null) {
				v.add(new Attribute(CMSAttributes.signingTime, new DERSet(new DERUTCTime(signingTime))));
			} else {
				v.add(signedAttr.get(CMSAttributes.signingTime));
			}
			v.add(new Attribute(CMSAttributes.messageDigest, new DERSet(new DEROctetString(digest))));

            v.add(buildSigningCertAttr(sigProvider));

			// Removes the four types already added, so each remaining supplied attribute is
			// appended exactly once.
			Hashtable attrs = signedAttr.toHashtable();
			attrs.remove(CMSAttributes.contentType);
			attrs.remove(CMSAttributes.signingTime);
			attrs.remove(CMSAttributes.messageDigest);
            attrs.remove(PKCSObjectIdentifiers.id_aa_signingCertificateV2);

			// Hashtable order is unspecified, but DERSet sorts its members for DER, so insertion
			// order does not fix the encoded order.
			for (Iterator it = attrs.values().iterator(); it.hasNext();) {
				v.add(Attribute.getInstance(it.next()));
			}
			signedAttrSet = new DERSet(v);
		} else {
			// With no supplied attributes, the set holds exactly contentType, signingTime,
			// messageDigest and signingCertificateV2.
			ASN1EncodableVector v = new ASN1EncodableVector();
			v.add(new Attribute(CMSAttributes.contentType, new DERSet(oid)));
			v.add(new Attribute(CMSAttributes.signingTime, new DERSet(new DERUTCTime(signingTime))));
			v.add(new Attribute(CMSAttributes.messageDigest, new DERSet(new DEROctetString(digest))));

            v.add(buildSigningCertAttr(sigProvider));

			signedAttrSet = new DERSet(v);
		}

		AttributeTable unsignedAttr = getUnsignedAttributes();
		if (unsignedAttr != null) {
			ASN1EncodableVector v = new ASN1EncodableVector();
			// Unsigned attributes are copied as they are. They go into the SignerInfo but not into
			// the returned bytes.
			for (Iterator it = unsignedAttr.toHashtable().values().iterator(); it.hasNext();) {
				Attribute attr = Attribute.getInstance(it.next());
				v.add(attr);
			}

			unsignedAttrSet = new DERSet(v);
		}

		ByteArrayOutputStream outter = new ByteArrayOutputStream();
		DEROutputStream dero = new DEROutputStream(outter);
		// Only the signed set is encoded, so these bytes match the signedAttrs later placed in the
		// SignerInfo.
		dero.writeObject(signedAttrSet);

		return outter.toByteArray();
	}

    private Attribute buildSigningCertAttr(String sigProvider) throws NoSuchAlgorithmException,
			NoSuchProviderException, CertificateEncodingException, IOException {
        // A null certificate fails here, so setCertificate must be called before any sign method.
        X509Certificate cert = getCertificate();
        MessageDigest digester = null;

        if (GMObjectIdentifiers.sm3.getId().equalsIgnoreCase(getDigestAlgOID())) {
            digester = MessageDigest.getInstance("SM3", sigProvider);
        } else {
            digester = MessageDigest.getInstance(getDigestAlgOID(), sigProvider);
        }
        // Hashes the whole DER-encoded certificate with the same digest algorithm and provider as
        // the content.
        byte[] certHash = digester.digest(cert.getEncoded());

        JcaX509CertificateHolder holder = new JcaX509CertificateHolder(cert);
        X500Name principalName = holder.getIssuer();
        // The issuer is wrapped as a directory-name GeneralName and paired with the certificate
        // serial to identify the certificate.
        GeneralName generalName = new GeneralName(principalName);
        GeneralNames generalNames = new GeneralNames(generalName);
        DERInteger serialNumber = new DERInteger(holder.getSerialNumber());
        IssuerSerial issuerSerial = new IssuerSerial(generalNames, serialNumber);

        // The hash algorithm identifier carries no parameters.
        ESSCertIDv2 essCertIDv2 = new ESSCertIDv2(
                new AlgorithmIdentifier(new ASN1ObjectIdentifier(getDigestAlgOID())),
                certHash, issuerSerial);
        SigningCertificateV2 signingCertificateV2 = new SigningCertificateV2(new ESSCertIDv2[] { essCertIDv2 });

        return new Attribute(PKCSObjectIdentifiers.id_aa_signingCertificateV2, new DERSet(signingCertificateV2));
    }

	/**
	 * Keeps the given array by reference. Call this after signDigest and before buildSignerInfo.
	 */
	public void setSignature(byte[] signature) {
		this.signature = signature;
	}
}
