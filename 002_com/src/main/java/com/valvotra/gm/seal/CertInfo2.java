/*
 * Holds four values, an IA5 algorithm string, an octet-string data block and two integers for key
 * type and key length, and converts them to and from a DER SEQUENCE in that fixed order.
 * fromObject and the sequence constructor parse an encoding, while the setters and toASN1Primitive
 * build one. Each setter returns this so calls can be chained. The no-argument constructor leaves
 * all four fields null until they are set.
 */
package com.valvotra.gm.seal;

import com.valvotra.tgtext.bouncycastle.asn1.ASN1EncodableVector;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Integer;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Object;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1OctetString;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Primitive;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Sequence;
import com.valvotra.tgtext.bouncycastle.asn1.DERIA5String;
import com.valvotra.tgtext.bouncycastle.asn1.DEROctetString;
import com.valvotra.tgtext.bouncycastle.asn1.DERSequence;

import java.util.Enumeration;

public class CertInfo2 extends ASN1Object {

    // 电子印章算法 M
    private DERIA5String algorithm;
    // 电子印章算法交换编码格式 M
    private ASN1OctetString data;
    // 密钥的类型（签名类型） M
    private ASN1Integer keyType;
    // 密钥的长度 M
    private ASN1Integer keyLength;

    public CertInfo2() {
        super();
    }

    /**
     * Reads exactly four elements by position with no tag or count check. A sequence with fewer
     * makes nextElement throw NoSuchElementException, extra elements are ignored, and an element
     * of the wrong type fails in the matching getInstance.
     */
    public CertInfo2(ASN1Sequence seq) {
        Enumeration e = seq.getObjects();

        algorithm = DERIA5String.getInstance(e.nextElement());
        data = ASN1OctetString.getInstance(e.nextElement());
        keyType = ASN1Integer.getInstance(e.nextElement());
        keyLength = ASN1Integer.getInstance(e.nextElement());
    }

    public CertInfo2(DERIA5String algorithm, ASN1OctetString data, ASN1Integer keyType, ASN1Integer keyLength) {
        super();
        this.algorithm = algorithm;
        this.data = data;
        this.keyType = keyType;
        this.keyLength = keyLength;
    }

    /**
     * Returns an existing CertInfo2 unchanged, parses anything ASN1Sequence.getInstance accepts
     * (such as a sequence object or its encoded bytes), and maps null to null.
     */
    public static CertInfo2 fromObject(Object o) {
        if (o instanceof CertInfo2) {
            return (CertInfo2) o;
        }

        if (o != null) {
            return new CertInfo2(ASN1Sequence.getInstance(o));
        }

        return null;
    }

    public ASN1OctetString getData() {
        return data;
    }

    public CertInfo2 setData(ASN1OctetString data) {
        this.data = data;
        return this;
    }

    /**
     * Wraps the raw bytes in a DER octet string; both setData overloads replace the same field.
     */
    public CertInfo2 setData(byte[] data) {
        this.data = new DEROctetString(data);
        return this;
    }

    public ASN1Integer getKeyType() {
        return keyType;
    }

    public CertInfo2 setKeyType(ASN1Integer keyType) {
        this.keyType = keyType;
        return this;
    }

    /**
     * For example, setKeyType(1) stores ASN1Integer 1, which is encoded as the third sequence
     * element.
     */
    public CertInfo2 setKeyType(long keyType) {
        this.keyType = new ASN1Integer(keyType);
        return this;
    }

    public ASN1Integer getKeyLength() {
        return keyLength;
    }

    public CertInfo2 setKeyLength(ASN1Integer keyLength) {
        this.keyLength = keyLength;
        return this;
    }

    public CertInfo2 setKeyLength(long keyLength) {
        this.keyLength = new ASN1Integer(keyLength);
        return this;
    }

    public DERIA5String getAlgorithm() {
        return algorithm;
    }

    public CertInfo2 setAlgorithm(String data) {
        this.algorithm = new DERIA5String(data);
        return this;
    }

    public CertInfo2 setAlgorithm(DERIA5String algorithm) {
        this.algorithm = algorithm;
        return this;
    }

    /**
     * Writes the fields in the same order the sequence constructor reads them, so changing the
     * order here without changing it there breaks round trips.
     */
    public ASN1Primitive toASN1Primitive() {

        ASN1EncodableVector v = new ASN1EncodableVector();

        v.add(algorithm);
        v.add(data);
        v.add(keyType);
        v.add(keyLength);

        return new DERSequence(v);
    }

}
