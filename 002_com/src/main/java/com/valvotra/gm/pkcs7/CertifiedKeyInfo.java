/*
 * Models a four-element ASN.1 SEQUENCE of a version integer, a subject public key info, an X.509
 * certificate and an octet string of key data. It converts between that structure and BouncyCastle
 * ASN.1 objects. The parsing constructor reads the elements by position, and toASN1Primitive
 * writes them back in the same order as a BER sequence, so both must change together for a round
 * trip to hold.
 */
package com.valvotra.gm.pkcs7;

import com.valvotra.tgtext.bouncycastle.asn1.ASN1EncodableVector;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Integer;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Object;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1OctetString;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Primitive;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Sequence;
import com.valvotra.tgtext.bouncycastle.asn1.BERSequence;
import com.valvotra.tgtext.bouncycastle.asn1.x509.Certificate;
import com.valvotra.tgtext.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

import java.util.Enumeration;

public class CertifiedKeyInfo extends ASN1Object {

    private ASN1Integer version;
    private SubjectPublicKeyInfo subjectPublicKeyInfo;
    private Certificate certificate;
    private ASN1OctetString keyData;

    /**
     * Returns an existing CertifiedKeyInfo unchanged and null for null; any other input goes
     * through ASN1Sequence.getInstance, which throws IllegalArgumentException when it cannot
     * produce a sequence.
     */
    public static CertifiedKeyInfo fromObject(Object objOrNull) throws IllegalArgumentException {
        if (objOrNull instanceof CertifiedKeyInfo) {
            return (CertifiedKeyInfo) objOrNull;
        }

        return (objOrNull != null) ? new CertifiedKeyInfo(ASN1Sequence.getInstance(objOrNull)) : null;
    }

    public CertifiedKeyInfo(ASN1Integer version, SubjectPublicKeyInfo subjectPublicKeyInfo, Certificate certificate,
            ASN1OctetString keyData) {
        this.version = version;
        this.subjectPublicKeyInfo = subjectPublicKeyInfo;
        this.certificate = certificate;
        this.keyData = keyData;
    }

    /**
     * There are no optional fields: fewer than four elements throw NoSuchElementException and
     * extra ones are ignored. The first and last elements are cast directly, so a wrong type there
     * throws ClassCastException.
     */
    public CertifiedKeyInfo(ASN1Sequence seq) {
        Enumeration e = seq.getObjects();
        this.version = (ASN1Integer) e.nextElement();
        this.subjectPublicKeyInfo = SubjectPublicKeyInfo.getInstance(e.nextElement());
        this.certificate = Certificate.getInstance(e.nextElement());
        this.keyData = (ASN1OctetString) e.nextElement();
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(this.version);
        v.add(this.subjectPublicKeyInfo);
        v.add(this.certificate);
        v.add(this.keyData);
        return new BERSequence(v);
    }

    public ASN1Integer getVersion() {
        return this.version;
    }

    public void setVersion(ASN1Integer version) {
        this.version = version;
    }

    public Certificate getCertificate() {
        return this.certificate;
    }

    public void setCertificate(Certificate certificate) {
        this.certificate = certificate;
    }

    public ASN1OctetString getKeyData() {
        return this.keyData;
    }

    public void setKeyData(ASN1OctetString keyData) {
        this.keyData = keyData;
    }
}
