/*
 * Models a seal header as a three-element DER SEQUENCE: an IA5 magic string, an integer version
 * and an IA5 identifier string. Parsing stores all three values as read. Encoding always writes
 * the constant ES_PREFIX in the first slot, so the magic field affects only what getMagic returns.
 */
package com.valvotra.gm.seal;

import com.valvotra.tgtext.bouncycastle.asn1.ASN1EncodableVector;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Integer;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Object;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Primitive;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Sequence;
import com.valvotra.tgtext.bouncycastle.asn1.DERIA5String;
import com.valvotra.tgtext.bouncycastle.asn1.DERSequence;

import java.util.Enumeration;

/**
 * 印章头
 */
public class SealHeader extends ASN1Object {
    public static final ASN1Integer HEADER_TYPE = new ASN1Integer(4L);

    /**
     * ES
     */
    public static final DERIA5String ES_PREFIX = new DERIA5String("ES");

    /**
     * ES
     */
    private DERIA5String magic;

    /**
     * 版本
     */
    private ASN1Integer version;

    /**
     * 签章编号
     */
    private DERIA5String content;

    public SealHeader() {
        super();
    }

    /**
     * Sets magic to ES_PREFIX so a newly built header reports the same prefix that toASN1Primitive
     * writes.
     */
    public SealHeader(ASN1Integer version, DERIA5String content) {
        super();
        this.magic = ES_PREFIX;
        this.version = version;
        this.content = content;
    }

    /**
     * Reads three elements by position and keeps the magic string as found, without comparing it
     * to ES_PREFIX.
     */
    public SealHeader(ASN1Sequence seq) {
        Enumeration e = seq.getObjects();

        magic = DERIA5String.getInstance(e.nextElement());
        version = ASN1Integer.getInstance(e.nextElement());
        content = DERIA5String.getInstance(e.nextElement());
    }

    public static SealHeader fromObject(Object o) {
        if (o instanceof SealHeader) {
            return (SealHeader) o;
        }

        if (o != null) {
            return new SealHeader(ASN1Sequence.getInstance(o));
        }

        return null;
    }

    public DERIA5String getMagic() {
        return magic;
    }

    public ASN1Integer getVersion() {
        return version;
    }

    public SealHeader setVersion(ASN1Integer version) {
        this.version = version;
        return this;
    }

    /**
     * For example, setVersion(4) stores ASN1Integer 4, which is encoded as the second element.
     */
    public SealHeader setVersion(int version) {
        this.version = new ASN1Integer(version);
        return this;
    }

    public DERIA5String getContent() {
        return content;
    }

    public SealHeader setContent(DERIA5String content) {
        this.content = content;
        return this;
    }

    public SealHeader setContent(String content) {
        this.content = new DERIA5String(content);
        return this;
    }

    public ASN1Primitive toASN1Primitive() {

        ASN1EncodableVector v = new ASN1EncodableVector();

        // ES_PREFIX is written here rather than the magic field, so re-encoding a parsed header
        // replaces whatever magic it was read with.
        v.add(ES_PREFIX);
        v.add(version);
        v.add(content);

        return new DERSequence(v);
    }
}
