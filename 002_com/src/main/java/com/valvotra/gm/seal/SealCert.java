/*
 * Models a signed seal as a four-field ASN.1 SEQUENCE that can be built from parts, parsed back,
 * re-encoded and checked. getSignedData concatenates the DER seal structure with the raw
 * certificate bytes. verify hashes those bytes with SM3 and checks the stored signature against
 * the certificate embedded in the seal. toASN1Primitive writes the fields in the same order the
 * sequence constructor reads them, so parsing and encoding round-trip.
 */
package com.valvotra.gm.seal;

import com.valvotra.SM2Util;
import com.valvotra.SM3Digest;
import com.valvotra.gm.exception.SealVerifyException;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1EncodableVector;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1ObjectIdentifier;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Object;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1OctetString;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Primitive;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Sequence;
import com.valvotra.tgtext.bouncycastle.asn1.DERBitString;
import com.valvotra.tgtext.bouncycastle.asn1.DEROctetString;
import com.valvotra.tgtext.bouncycastle.asn1.DERSequence;

import java.io.ByteArrayOutputStream;

/**
 * Signed electronic seal: the seal structure, the seal maker's certificate, the signature
 * algorithm and the maker's SM3withSM2 signature over the seal digest (SealHashUtil: SM3 of the
 * structure followed by the certificate), the value a platform hash-signs for the seal.
 */
public class SealCert extends ASN1Object {

    public static final ASN1ObjectIdentifier SM3_WITH_SM2 = new ASN1ObjectIdentifier("1.2.156.10197.1.501");

    private SealStructure sealInfo;

    private ASN1OctetString cert;

    private ASN1ObjectIdentifier signAlgId;

    private DERBitString signedValue;

    /**
     * Building from parts always records SM3withSM2 as the algorithm, and the certificate and
     * signature bytes are wrapped without any check.
     */
    public SealCert(SealStructure sealInfo, byte[] cert, byte[] signedValue) {
        this.sealInfo = sealInfo;
        this.cert = new DEROctetString(cert);
        this.signAlgId = SM3_WITH_SM2;
        this.signedValue = new DERBitString(signedValue);
    }

    /**
     * Fields are read by position 0 to 3, so a sequence with fewer elements throws on getObjectAt,
     * and any extra elements are ignored.
     */
    public SealCert(ASN1Sequence seq) {
        sealInfo = SealStructure.fromObject(seq.getObjectAt(0));
        cert = ASN1OctetString.getInstance(seq.getObjectAt(1));
        signAlgId = ASN1ObjectIdentifier.getInstance(seq.getObjectAt(2));
        signedValue = DERBitString.getInstance(seq.getObjectAt(3));
    }

    /**
     * Returns an existing SealCert as it is and null as null, and reads anything else through
     * ASN1Sequence.getInstance, such as DER bytes or an ASN.1 object.
     */
    public static SealCert fromObject(Object o) {
        if (o instanceof SealCert) {
            return (SealCert) o;
        }
        return o == null ? null : new SealCert(ASN1Sequence.getInstance(o));
    }

    public static SealCert fromBytes(byte[] encoded) {
        return fromObject(ASN1Sequence.getInstance(encoded));
    }

    /**
     * The bytes the seal maker signs: the DER seal structure followed by the certificate.
     */
    public byte[] getSignedData() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The order matters because the digest covers the structure first and then the
        // certificate, matching what the maker signs; swapping the two would make every verify
        // fail.
        out.write(sealInfo.toASN1Primitive().getEncoded());
        out.write(cert.getOctets());
        return out.toByteArray();
    }

    public void verify() throws SealVerifyException {
        boolean ok;
        try {
            SM3Digest sm3 = new SM3Digest();
            sm3.update(getSignedData());
            // The SM3 digest of the signed data is passed as the message, not the data itself, and
            // the certificate bytes supply the verifying key.
            ok = SM2Util.verifyWithCertificate(cert.getOctets(), sm3.doFinal(), signedValue.getBytes());
        } catch (Exception e) {
            // Parse and crypto failures become a SealVerifyException that carries the cause's
            // message, which keeps them apart from the signature mismatch below only by message
            // text.
            throw new SealVerifyException("印章结构无法验证: " + e.getMessage());
        }
        if (!ok) {
            throw new SealVerifyException("印章签名验证失败");
        }
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(sealInfo);
        v.add(cert);
        v.add(signAlgId);
        v.add(signedValue);
        return new DERSequence(v);
    }

    public SealStructure getSealInfo() {
        return sealInfo;
    }

    public ASN1OctetString getCert() {
        return cert;
    }

    public ASN1ObjectIdentifier getSignAlgId() {
        return signAlgId;
    }

    public DERBitString getSignedValue() {
        return signedValue;
    }
}
