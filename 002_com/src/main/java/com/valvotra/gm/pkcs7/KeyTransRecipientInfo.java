/*
 * Represents one key-transport recipient entry as a four-element ASN.1 SEQUENCE: a version, the
 * recipient certificate's issuer and serial number, the key-encryption algorithm identifier and
 * the encrypted key bytes. Parsing goes through fromObject or the public sequence constructor, and
 * toASN1Primitive writes the fields back as a BER sequence in the same order. Every field has a
 * getter and setter, so a built or parsed instance can be changed before it is encoded.
 */
package com.valvotra.gm.pkcs7;

import com.valvotra.tgtext.bouncycastle.asn1.ASN1EncodableVector;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Integer;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Object;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1OctetString;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Primitive;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Sequence;
import com.valvotra.tgtext.bouncycastle.asn1.BERSequence;
import com.valvotra.tgtext.bouncycastle.asn1.pkcs.IssuerAndSerialNumber;
import com.valvotra.tgtext.bouncycastle.asn1.x509.AlgorithmIdentifier;

import java.util.Enumeration;

public class KeyTransRecipientInfo extends ASN1Object {

    private ASN1Integer version;
    private IssuerAndSerialNumber issuerAndSerialNumber;
    private AlgorithmIdentifier keyEncryptionAlgorithm;
    private ASN1OctetString encryptedKey;

    /**
     * An existing KeyTransRecipientInfo is returned as is and null gives null. Anything else must
     * be convertible by ASN1Sequence.getInstance, or IllegalArgumentException is thrown.
     */
    public static KeyTransRecipientInfo fromObject(Object objOrNull) throws IllegalArgumentException {
        if (objOrNull instanceof KeyTransRecipientInfo) {
            return (KeyTransRecipientInfo) objOrNull;
        }

        return (objOrNull != null) ? new KeyTransRecipientInfo(ASN1Sequence.getInstance(objOrNull)) : null;
    }

    public KeyTransRecipientInfo(ASN1Integer version, IssuerAndSerialNumber issuerAndSerialNumber,
            AlgorithmIdentifier keyEncryptionAlgorithm, ASN1OctetString encryptedKey) {
        this.version = version;
        this.issuerAndSerialNumber = issuerAndSerialNumber;
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
        this.encryptedKey = encryptedKey;
    }

    /**
     * Only the version is cast directly, so a non-integer first element throws ClassCastException;
     * the other three go through getInstance conversions. A sequence shorter than four elements
     * throws NoSuchElementException, and extra elements are ignored.
     */
    public KeyTransRecipientInfo(ASN1Sequence seq) {
        Enumeration e = seq.getObjects();
        this.version = (ASN1Integer) e.nextElement();
        this.issuerAndSerialNumber = IssuerAndSerialNumber.getInstance(e.nextElement());
        this.keyEncryptionAlgorithm = AlgorithmIdentifier.getInstance(e.nextElement());
        this.encryptedKey = ASN1OctetString.getInstance(e.nextElement());
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        // Fields are added without null checks, in exactly the order the sequence constructor
        // reads them, so a parsed object re-encodes with the same element order.
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(this.version);
        v.add(this.issuerAndSerialNumber);
        v.add(this.keyEncryptionAlgorithm);
        v.add(this.encryptedKey);
        return new BERSequence(v);

    }

    public ASN1Integer getVersion() {
        return this.version;
    }

    public void setVersion(ASN1Integer version) {
        this.version = version;
    }

    public IssuerAndSerialNumber getIssuerAndSerialNumber() {
        return this.issuerAndSerialNumber;
    }

    public void setIssuerAndSerialNumber(IssuerAndSerialNumber issuerAndSerialNumber) {
        this.issuerAndSerialNumber = issuerAndSerialNumber;
    }

    public AlgorithmIdentifier getKeyEncryptionAlgorithm() {
        return this.keyEncryptionAlgorithm;
    }

    public void setKeyEncryptionAlgorithm(AlgorithmIdentifier keyEncryptionAlgorithm) {
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
    }

    public ASN1OctetString getEncryptedKey() {
        return this.encryptedKey;
    }

    public void setEncryptedKey(ASN1OctetString encryptedKey) {
        this.encryptedKey = encryptedKey;
    }
}
