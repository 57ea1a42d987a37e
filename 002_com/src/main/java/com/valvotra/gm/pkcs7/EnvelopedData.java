/*
 * Holds a three-element ASN.1 SEQUENCE of version, a set of recipient infos and an encrypted
 * content info, converting it to and from BouncyCastle ASN.1 objects. The sequence constructor is
 * private, so fromObject is the only way to parse one. toASN1Primitive re-emits the fields in
 * parse order as a BER sequence.
 */
package com.valvotra.gm.pkcs7;

import com.valvotra.tgtext.bouncycastle.asn1.ASN1EncodableVector;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Integer;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Object;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Primitive;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Sequence;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Set;
import com.valvotra.tgtext.bouncycastle.asn1.BERSequence;
import com.valvotra.tgtext.bouncycastle.asn1.cms.EncryptedContentInfo;

import java.util.Enumeration;

public class EnvelopedData extends ASN1Object {

    private ASN1Integer version;
    private ASN1Set recipientInfos;
    private EncryptedContentInfo encryptedContentInfo;

    /**
     * Passes an EnvelopedData through, maps null to null, and otherwise parses via
     * ASN1Sequence.getInstance, which throws IllegalArgumentException on input it cannot convert.
     */
    public static EnvelopedData fromObject(Object objOrNull) {
        if (objOrNull instanceof EnvelopedData) {
            return (EnvelopedData) objOrNull;
        } else if (objOrNull != null) {
            return new EnvelopedData(ASN1Sequence.getInstance(objOrNull));
        }
        return null;
    }

    public EnvelopedData(ASN1Integer version, ASN1Set recipientInfos, EncryptedContentInfo encryptedContentInfo) {
        this.version = version;
        this.recipientInfos = recipientInfos;
        this.encryptedContentInfo = encryptedContentInfo;
    }

    /**
     * Elements are read by position, so fewer than three throw NoSuchElementException and extras
     * are ignored. Each field goes through its type's getInstance rather than a cast.
     */
    private EnvelopedData(ASN1Sequence seq) {
        Enumeration e = seq.getObjects();
        this.version = ASN1Integer.getInstance(e.nextElement());
        this.recipientInfos = ASN1Set.getInstance(e.nextElement());
        this.encryptedContentInfo = EncryptedContentInfo.getInstance(e.nextElement());
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(this.version);
        v.add(this.recipientInfos);
        v.add(this.encryptedContentInfo);
        return new BERSequence(v);
    }

    public ASN1Integer getVersion() {
        return this.version;
    }

    public void setVersion(ASN1Integer version) {
        this.version = version;
    }

    public ASN1Set getRecipientInfos() {
        return this.recipientInfos;
    }

    public void setRecipientInfos(ASN1Set recipientInfos) {
        this.recipientInfos = recipientInfos;
    }

    public EncryptedContentInfo getEncryptedContentInfo() {
        return this.encryptedContentInfo;
    }

    public void setEncryptedContentInfo(EncryptedContentInfo encryptedContentInfo) {
        this.encryptedContentInfo = encryptedContentInfo;
    }
}
