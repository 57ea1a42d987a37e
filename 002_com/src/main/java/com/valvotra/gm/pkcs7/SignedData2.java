/*
 * Models a combined signed-and-enveloped ASN.1 SEQUENCE made of version, recipient infos, digest
 * algorithms and encrypted content info, optional implicitly tagged certificates [0] and crls [1],
 * and signer infos. The sequence constructor reads the four mandatory elements by position, then
 * scans the rest: tagged elements are routed by tag number, and an untagged element goes into
 * signerInfos. toASN1Primitive writes the fields back in that order, emitting each tagged set only
 * when it is non-null. Every field has a getter and setter.
 */
package com.valvotra.gm.pkcs7;

import com.valvotra.tgtext.bouncycastle.asn1.ASN1EncodableVector;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Integer;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Object;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Primitive;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Sequence;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Set;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1TaggedObject;
import com.valvotra.tgtext.bouncycastle.asn1.BERSequence;
import com.valvotra.tgtext.bouncycastle.asn1.BERTaggedObject;
import com.valvotra.tgtext.bouncycastle.asn1.cms.EncryptedContentInfo;

import java.util.Enumeration;

/**
 * 签名及数字信封结构
 * <p>
 * SEQUENCE { version Version, recipientInfos RecipientInfos,
 * digestAlgorithms DigestAlgorithmIdentifiers, encryptedContentInfo
 * EncryptedContentInfo, certificates [0] IMPLICIT CertificateSet --OPTIONAL,
 * crls [1] IMPLICIT CertificateRevocationLists --OPTIONAL, signerInfos
 * SignerInfos }
 * DigestAlgorithmIdentifiers ::= SET OF DigestAlgorithmIdentifier
 * SignerInfos ::= SET OF SignerInfo
 * </p>
 * 
 */
public class SignedData2 extends ASN1Object {

    // Version ::= int
    private ASN1Integer version;
    /**
     * Kept as a generic SET; its entries are not parsed into recipient types here.
     */
    private ASN1Set recipientInfos;
    // DigestAlgorithmIdentifiers ::= SET OF DigestAlgorithmIdentifier
    private ASN1Set digestAlgorithms;
    private EncryptedContentInfo encryptedContentInfo;
    // CertificateSet ::= SET OF (Certificate | ExtendedCertificate |
    // Attribute Certificate)
    private ASN1Set certificates;
    /**
     * Stays null, like certificates, when its tagged element is absent, and toASN1Primitive then
     * leaves it out.
     */
    private ASN1Set crls;
    /**
     * Filled from the untagged element that follows the four mandatory ones; it stays null if no
     * such element appears.
     */
    private ASN1Set signerInfos;

    /**
     * Passes a SignedData2 through, maps null to null, and otherwise requires input that
     * ASN1Sequence.getInstance can convert, throwing IllegalArgumentException if it cannot.
     */
    public static SignedData2 fromObject(Object objOrNull) {
        if (objOrNull instanceof SignedData2) {
            return (SignedData2) objOrNull;
        } else if (objOrNull != null) {
            return new SignedData2(ASN1Sequence.getInstance(objOrNull));
        }
        return null;
    }

    public SignedData2(ASN1Integer version, ASN1Set recipientInfos, ASN1Set digestAlgorithms,
            EncryptedContentInfo encryptedContentInfo, ASN1Set certificates, ASN1Set crls, ASN1Set signerInfos) {
        this.version = version;
        this.recipientInfos = recipientInfos;
        this.digestAlgorithms = digestAlgorithms;
        this.encryptedContentInfo = encryptedContentInfo;
        this.certificates = certificates;
        this.crls = crls;
        this.signerInfos = signerInfos;
    }

    /**
     * Fewer than four elements throw NoSuchElementException. The third element is cast directly,
     * so anything other than an ASN1Set there throws ClassCastException.
     */
    public SignedData2(ASN1Sequence seq) {
        Enumeration e = seq.getObjects();
        // version
        this.version = ASN1Integer.getInstance(e.nextElement());
        // recipientInfos
        this.recipientInfos = ASN1Set.getInstance(e.nextElement());
        // digestAlgorithms
        this.digestAlgorithms = (ASN1Set) e.nextElement();
        // encryptedContentInfo
        this.encryptedContentInfo = EncryptedContentInfo.getInstance(e.nextElement());
        // optionals
        while (e.hasMoreElements()) {
            ASN1Primitive o = (ASN1Primitive) e.nextElement();

            // certificates [0] / crls [1] are tagged, anything else is signerInfos
            if (o instanceof ASN1TaggedObject) {
                ASN1TaggedObject tagged = (ASN1TaggedObject) o;
                switch (tagged.getTagNo())
                {
                case 0:
                    // false selects implicit tagging: the [0] tag replaces the SET tag, so the
                    // tagged content is read as a SET without its own SET header.
                    this.certificates = ASN1Set.getInstance(tagged, false);
                    break;
                case 1:
                    this.crls = ASN1Set.getInstance(tagged, false);
                    break;
                default:
                    // Any tag number other than 0 or 1 stops parsing with
                    // IllegalArgumentException.
                    throw new IllegalArgumentException("unknown tag value " + tagged.getTagNo());
                }
            } else {
                // An untagged element must be a SET or ClassCastException follows. If several
                // untagged elements appear, each overwrites the previous one, so the last one is
                // kept.
                this.signerInfos = (ASN1Set) o;
            }
        }
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(this.version);
        v.add(this.recipientInfos);
        v.add(this.digestAlgorithms);
        v.add(this.encryptedContentInfo);

        if (this.certificates != null) {
            // Tagged implicitly with false to mirror the getInstance(tagged, false) parse, so a
            // parsed object re-encodes with the same [0] and [1] tags.
            v.add(new BERTaggedObject(false, 0, this.certificates));
        }

        if (this.crls != null) {
            v.add(new BERTaggedObject(false, 1, this.crls));
        }

        // Added unconditionally and last, matching its position after the optional tagged sets in
        // the parsed layout.
        v.add(this.signerInfos);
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

    public ASN1Set getDigestAlgorithms() {
        return this.digestAlgorithms;
    }

    public void setDigestAlgorithms(ASN1Set digestAlgorithms) {
        this.digestAlgorithms = digestAlgorithms;
    }

    public EncryptedContentInfo getEncryptedContentInfo() {
        return this.encryptedContentInfo;
    }

    public void setEncryptedContentInfo(EncryptedContentInfo encryptedContentInfo) {
        this.encryptedContentInfo = encryptedContentInfo;
    }

    public ASN1Set getCertificates() {
        return this.certificates;
    }

    public void setCertificates(ASN1Set certificates) {
        this.certificates = certificates;
    }

    public ASN1Set getCrls() {
        return this.crls;
    }

    public void setCrls(ASN1Set crls) {
        this.crls = crls;
    }

    public ASN1Set getSignerInfos() {
        return this.signerInfos;
    }

    public void setSignerInfos(ASN1Set signerInfos) {
        this.signerInfos = signerInfos;
    }
}
