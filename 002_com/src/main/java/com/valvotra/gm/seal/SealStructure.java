/*
 * Combines the parts of a seal into one DER SEQUENCE: a SealHeader, an IA5 code string, a
 * SealInfo, a CertInfo2 and an optional ExtensionList. Parsing delegates each nested element to
 * that type's fromObject. Encoding hands the same objects to the vector, and each one encodes
 * itself as its own sequence. Only the extension list may be absent: it is omitted from the output
 * when null, and left null on input when the sequence has just four elements.
 */
package com.valvotra.gm.seal;

import com.valvotra.tgtext.bouncycastle.asn1.ASN1EncodableVector;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Object;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Primitive;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Sequence;
import com.valvotra.tgtext.bouncycastle.asn1.DERIA5String;
import com.valvotra.tgtext.bouncycastle.asn1.DERSequence;

import java.util.Enumeration;

public class SealStructure extends ASN1Object {

    private SealHeader header;

    private DERIA5String sealCode;

    private SealInfo sealInfo;

    // 电子印章算法信息
    private CertInfo2 certInfo;

    // 扩展属性 O
    private ExtensionList extensions;

    public SealStructure() {
        super();
    }

    /**
     * The parameter named signatureInfo fills sealInfo and certSignature fills certInfo; the
     * extension list may be null.
     */
    public SealStructure(SealHeader header, DERIA5String sealCode,
                         SealInfo signatureInfo, CertInfo2 certSignature, ExtensionList extensions) {
        super();
        this.header = header;
        this.sealCode = sealCode;
        this.sealInfo = signatureInfo;
        this.certInfo = certSignature;
        this.extensions = extensions;
    }

    /**
     * The first four elements are required and read by position. A fifth, if present, is parsed as
     * an untagged ExtensionList, and any further elements are ignored.
     */
    public SealStructure(ASN1Sequence seq) {
        Enumeration e = seq.getObjects();

        header = SealHeader.fromObject(e.nextElement());
        sealCode = DERIA5String.getInstance(e.nextElement());
        sealInfo = SealInfo.fromObject(e.nextElement());
        certInfo = CertInfo2.fromObject(e.nextElement());
        if (e.hasMoreElements()) {
            extensions = ExtensionList.fromObject(e.nextElement());
        }
    }

    public static SealStructure fromObject(Object o) {
        if (o instanceof SealStructure) {
            return (SealStructure) o;
        }

        if (o != null) {
            return new SealStructure(ASN1Sequence.getInstance(o));
        }

        return null;
    }

    public SealHeader getHeader() {
        return header;
    }

    public SealStructure setHeader(SealHeader header) {
        this.header = header;
        return this;
    }

    public DERIA5String getSealCode() {
        return sealCode;
    }

    public SealStructure setSealCode(DERIA5String sealCode) {
        this.sealCode = sealCode;
        return this;
    }

    public SealStructure setSealCode(String sealCode) {
        this.sealCode = new DERIA5String(sealCode);
        return this;
    }

    public SealInfo getSealInfo() {
        return sealInfo;
    }

    public SealStructure setSealInfo(SealInfo sealInfo) {
        this.sealInfo = sealInfo;
        return this;
    }

    public CertInfo2 getCertInfo() {
        return certInfo;
    }

    public SealStructure setCertInfo(CertInfo2 certInfo) {
        this.certInfo = certInfo;
        return this;
    }

    public ExtensionList getExtensions() {
        return extensions;
    }

    public SealStructure setExtensions(ExtensionList extensions) {
        this.extensions = extensions;
        return this;
    }

    public ASN1Primitive toASN1Primitive() {

        ASN1EncodableVector v = new ASN1EncodableVector();

        v.add(header);
        v.add(sealCode);
        v.add(sealInfo);
        v.add(certInfo);
        // The extension list is written untagged, matching the parsing constructor, which tells it
        // apart only by its position.
        if (extensions != null) {
            v.add(extensions);
        }

        return new DERSequence(v);
    }
}
