/*
 * Models a signature's signed content as a DER SEQUENCE of a version integer, a SealCert, a
 * GeneralizedTime signing time, a bit-string signature value, an IA5 remark and an optional
 * ExtensionList carried under explicit tag [0]. The main constructor turns plain Java values into
 * these ASN.1 types. The sequence constructor and fromObject parse an encoding back.
 * TimestampedSignature nests an instance of this class as its first element.
 */
package com.valvotra.gm.signature;

import com.valvotra.gm.seal.ExtensionList;
import com.valvotra.gm.seal.SealCert;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Encodable;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1EncodableVector;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1GeneralizedTime;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Integer;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Object;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Primitive;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Sequence;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1TaggedObject;
import com.valvotra.tgtext.bouncycastle.asn1.DERBitString;
import com.valvotra.tgtext.bouncycastle.asn1.DERIA5String;
import com.valvotra.tgtext.bouncycastle.asn1.DERSequence;
import com.valvotra.tgtext.bouncycastle.asn1.DERTaggedObject;

import java.util.Date;
import java.util.Enumeration;

import org.apache.commons.lang.time.DateFormatUtils;

public class SignatureInfo extends ASN1Object {

    // 电子印章数据格式版本号 M
    private ASN1Integer version;

    // 制作公章印章数据结构
    private SealCert seal;

    // 签名时间 M
    private ASN1GeneralizedTime signingTime;

    // 签名值
    private DERBitString signatureValue;

    // 签名备注
    private DERIA5String remark;

    // 信息
    private ExtensionList attachment = null;

    /**
     * Converts each argument in turn: version to ASN1Integer, the raw signature bytes to a bit
     * string with no unused bits, the remark to IA5, and signingTime to GeneralizedTime text.
     */
    public SignatureInfo(int version, SealCert seal, Date signingTime, byte[] signatureValue, String remark, ExtensionList attachment) {
        super();
        this.version = new ASN1Integer(version);
        this.seal = seal;
        // The pattern yields fourteen digits of local date and time followed by the zone offset,
        // for example ending in +0800 for a zone eight hours ahead of UTC, which
        // ASN1GeneralizedTime accepts as a time with an offset.
        this.signingTime = new ASN1GeneralizedTime(DateFormatUtils.format(signingTime, "yyyyMMddHHmmssZ"));
        this.signatureValue = new DERBitString(signatureValue);
        this.remark = new DERIA5String(remark);
        this.attachment = attachment;
    }

    /**
     * The first five elements are read by position, so fewer makes nextElement fail. A sixth is
     * read as the attachment under explicit tag [0].
     */
    public SignatureInfo(ASN1Sequence seq) {
        Enumeration e = seq.getObjects();

        version = ASN1Integer.getInstance(e.nextElement());
        seal = SealCert.fromObject(e.nextElement());
        signingTime = ASN1GeneralizedTime.getInstance(e.nextElement());
        signatureValue = DERBitString.getInstance(e.nextElement());
        remark = DERIA5String.getInstance(e.nextElement());
        if (e.hasMoreElements()) {
            // Only the tagged object's content is used and any tag number is accepted, so any
            // tagged sixth element is parsed as an ExtensionList.
            attachment = ExtensionList.fromObject(ASN1TaggedObject.getInstance(e.nextElement()).getObject());
        }
    }

    public ASN1Primitive toASN1Primitive() {

        ASN1EncodableVector v = new ASN1EncodableVector();

        v.add(version);
        v.add(seal);
        v.add(signingTime);
        v.add(signatureValue);
        v.add(remark);

        // With no attachment, both this check and the one inside addOptional skip the element, so
        // a five-element sequence is written.
        if (null != attachment) {
            addOptional(v, 0, attachment);
        }

        return new DERSequence(v);
    }

    public static SignatureInfo fromObject(Object o) {
        if (o instanceof SignatureInfo) {
            return (SignatureInfo) o;
        }

        if (o != null) {
            return new SignatureInfo(ASN1Sequence.getInstance(o));
        }

        return null;
    }

    /**
     * Explicit tagging (true) keeps the inner SEQUENCE whole inside the [0] wrapper, which is what
     * the parsing constructor unwraps with getObject.
     */
    private void addOptional(ASN1EncodableVector v, int tag, ASN1Encodable obj) {
        if (obj != null) {
            v.add(new DERTaggedObject(true, tag, obj));
        }
    }

    public ASN1Integer getVersion() {
        return version;
    }

    public void setVersion(ASN1Integer version) {
        this.version = version;
    }

    public SealCert getSeal() {
        return seal;
    }

    public void setSeal(SealCert seal) {
        this.seal = seal;
    }

    public ASN1GeneralizedTime getSigningTime() {
        return signingTime;
    }

    public void setSigningTime(ASN1GeneralizedTime signingTime) {
        this.signingTime = signingTime;
    }

    public DERBitString getSignatureValue() {
        return signatureValue;
    }

    public void setSignatureValue(DERBitString signatureValue) {
        this.signatureValue = signatureValue;
    }

    public DERIA5String getRemark() {
        return remark;
    }

    public void setRemark(DERIA5String remark) {
        this.remark = remark;
    }

    public ExtensionList getAttachment() {
        return attachment;
    }

    public void setAttachment(ExtensionList attachment) {
        this.attachment = attachment;
    }

}
