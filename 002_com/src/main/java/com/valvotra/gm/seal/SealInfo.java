/*
 * Models the seal's descriptive data as a six-element DER SEQUENCE: a version integer, a UTF-8
 * name, a nested sequence of certificate octet strings, and creation, modification and expiry
 * times in UTCTime. The certificates are kept as a DEROctetString array. On input
 * SealUtils.toOctetStrings converts them from a sequence, and on output they are wrapped in a
 * fresh DERSequence. Setters return this for chaining.
 */
package com.valvotra.gm.seal;

import com.valvotra.gm.SealUtils;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1EncodableVector;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Integer;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Object;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Primitive;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Sequence;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1UTCTime;
import com.valvotra.tgtext.bouncycastle.asn1.DEROctetString;
import com.valvotra.tgtext.bouncycastle.asn1.DERSequence;
import com.valvotra.tgtext.bouncycastle.asn1.DERUTF8String;

import java.util.Enumeration;

public class SealInfo extends ASN1Object {
    /**
     * Shared constants, each holding the integer 1.
     */
    public static final ASN1Integer DEFAULT_VERSION = new ASN1Integer(1);
    public static final ASN1Integer DEFAULT_TYPE = new ASN1Integer(1);

    // 电子印章数据格式版本号 M
    private ASN1Integer sealVersion;

    // 印章名称 M
    private DERUTF8String sealName;

    private DEROctetString[] certificates;

    // 创建时间 M
    private ASN1UTCTime createTime;

    // 更新时间 M
    private ASN1UTCTime modifyTime;

    // 印章过期时间 M
    private ASN1UTCTime expireTime;

    public SealInfo() {
        super();
    }

    /**
     * Elements are read by position. The third must be a sequence, which SealUtils.toOctetStrings
     * turns into the certificate array, and a sequence shorter than six makes nextElement throw.
     */
    public SealInfo(ASN1Sequence seq) {
        Enumeration e = seq.getObjects();

        sealVersion = ASN1Integer.getInstance(e.nextElement());
        sealName = DERUTF8String.getInstance(e.nextElement());
        certificates = SealUtils.toOctetStrings(ASN1Sequence.getInstance(e.nextElement()));
        createTime = ASN1UTCTime.getInstance(e.nextElement());
        modifyTime = ASN1UTCTime.getInstance(e.nextElement());
        expireTime = ASN1UTCTime.getInstance(e.nextElement());
    }

    /**
     * certificates arrives as a sequence and is stored as an array, the same conversion the
     * parsing constructor uses; ASN1Sequence.getInstance returns an ASN1Sequence argument as it
     * is.
     */
    public SealInfo(ASN1Integer sealVersion, DERUTF8String sealName,
                    ASN1Sequence certificates, ASN1UTCTime createTime, ASN1UTCTime modifyTime, ASN1UTCTime expireTime) {
        super();
        this.sealVersion = sealVersion;
        this.sealName = sealName;
        this.certificates = SealUtils.toOctetStrings(ASN1Sequence.getInstance(certificates));
        this.createTime = createTime;
        this.modifyTime = modifyTime;
        this.expireTime = expireTime;
    }

    public static SealInfo fromObject(Object o) {
        if (o instanceof SealInfo) {
            return (SealInfo) o;
        }

        if (o != null) {
            return new SealInfo(ASN1Sequence.getInstance(o));
        }

        return null;
    }

    public ASN1Integer getSealVersion() {
        return sealVersion;
    }

    public SealInfo setSealVersion(ASN1Integer sealVersion) {
        this.sealVersion = sealVersion;
        return this;
    }

    public SealInfo setSealVersion(int sealVersion) {
        this.sealVersion = new ASN1Integer(sealVersion);
        return this;
    }

    public DERUTF8String getSealName() {
        return sealName;
    }

    public SealInfo setSealName(DERUTF8String sealName) {
        this.sealName = sealName;
        return this;
    }

    public SealInfo setSealName(String sealName) {
        this.sealName = new DERUTF8String(sealName);
        return this;
    }

    /**
     * Returns the stored array itself, so changes to its elements show up in the next encoding.
     */
    public DEROctetString[] getCertificates() {
        return certificates;
    }

    public SealInfo setCertificates(DEROctetString[] certificates) {
        this.certificates = certificates;
        return this;
    }

    public ASN1UTCTime getCreateTime() {
        return createTime;
    }

    public SealInfo setCreateTime(ASN1UTCTime createTime) {
        this.createTime = createTime;
        return this;
    }

    public ASN1UTCTime getModifyTime() {
        return modifyTime;
    }

    public SealInfo setModifyTime(ASN1UTCTime modifyTime) {
        this.modifyTime = modifyTime;
        return this;
    }

    public ASN1UTCTime getExpireTime() {
        return expireTime;
    }

    public SealInfo setExpireTime(ASN1UTCTime expireTime) {
        this.expireTime = expireTime;
        return this;
    }

    public ASN1Primitive toASN1Primitive() {

        ASN1EncodableVector v = new ASN1EncodableVector();

        v.add(sealVersion);
        v.add(sealName);
        // The array is wrapped in a new DERSequence on every call, keeping the nested-sequence
        // form that the parser expects in the third position.
        v.add(new DERSequence(certificates));
        v.add(createTime);
        v.add(modifyTime);
        v.add(expireTime);

        return new DERSequence(v);
    }

}
