/*
 * Models a complete signature as a DER SEQUENCE of a nested SignatureInfo, a digest octet string,
 * an algorithm object identifier, a bit-string signature and an optional time-stamp token. The
 * token is stored as a bit string holding the raw bytes of either a CMS time-stamp token or a full
 * time-stamp response, and getTimeStampDate tries both forms to recover the time. normalize
 * chooses between this class and ShortSignature by element count, so callers can parse either
 * layout through one entry point.
 */
package com.valvotra.gm.signature;

import com.valvotra.gm.seal.ShortSignature;
import com.valvotra.gm.utils.Base64Util2;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Encodable;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1EncodableVector;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Object;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1ObjectIdentifier;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1OctetString;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Primitive;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Sequence;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1TaggedObject;
import com.valvotra.tgtext.bouncycastle.asn1.DERBitString;
import com.valvotra.tgtext.bouncycastle.asn1.DEROctetString;
import com.valvotra.tgtext.bouncycastle.asn1.DERSequence;
import com.valvotra.tgtext.bouncycastle.asn1.DERTaggedObject;
import com.valvotra.tgtext.bouncycastle.cms.CMSSignedData;
import com.valvotra.tgtext.bouncycastle.tsp.TimeStampResponse;
import com.valvotra.tgtext.bouncycastle.tsp.TimeStampToken;
import com.valvotra.tgtext.bouncycastle.util.Arrays;

import java.util.Date;
import java.util.Enumeration;

import org.apache.commons.lang.StringUtils;

public class TimestampedSignature extends ASN1Object {

    private SignatureInfo signatureInfo;

    // 摘要值 M
    private ASN1OctetString digest;

    // 数字签名算法标识 M
    private ASN1ObjectIdentifier algorithmId;

    // 签名值 M
    private DERBitString signature;

    // 时间戳 O
    private DERBitString timeStampToken = null;

    /**
     * The digest bytes are cloned, so later changes to the caller's array do not alter this
     * object. The algorithm identifier is fixed here rather than taken from a parameter.
     */
    public TimestampedSignature(SignatureInfo signatureInfo, byte[] digest, byte[] signature, String timeStampToken) {
        super();
        this.signatureInfo = signatureInfo;
        this.digest = new DEROctetString(Arrays.clone(digest));
        this.algorithmId = new ASN1ObjectIdentifier("1.2.156.10197.1.501");
        this.signature = new DERBitString(signature);
        // isNotEmpty is false for both null and the empty string, so in either case no token is
        // stored and none is encoded.
        if (StringUtils.isNotEmpty(timeStampToken)) {
            this.timeStampToken = new DERBitString(Base64Util2.decode(timeStampToken));
        }
    }

    public TimestampedSignature(ASN1Sequence seq) {
        Enumeration e = seq.getObjects();

        signatureInfo = SignatureInfo.fromObject(e.nextElement());
        digest = ASN1OctetString.getInstance(e.nextElement());
        algorithmId = ASN1ObjectIdentifier.getInstance(e.nextElement());
        signature = DERBitString.getInstance(e.nextElement());

        // The fifth element is accepted either as a bare bit string or wrapped in a tagged object,
        // whose content is then read as a bit string; any other type leaves the token null.
        if (e.hasMoreElements()) {
            Object v = e.nextElement();
            if (v != null && v instanceof DERBitString) {
                timeStampToken = DERBitString.getInstance(v);
            }
            else if (v != null && v instanceof ASN1TaggedObject) {
                timeStampToken = DERBitString.getInstance(((ASN1TaggedObject) v).getObject());
            }
        }

    }

    public ASN1Primitive toASN1Primitive() {

        ASN1EncodableVector v = new ASN1EncodableVector();

        v.add(signatureInfo);
        v.add(digest);
        v.add(algorithmId);
        v.add(signature);

        // The token is always written inside explicit tag [0], even if it was parsed from the
        // untagged form.
        if (timeStampToken != null) {
            addOptional(v, 0, timeStampToken);
        }

        return new DERSequence(v);
    }

    public static TimestampedSignature fromObject(Object o) {
        if (o instanceof TimestampedSignature) {
            return (TimestampedSignature) o;
        }

        if (o != null) {
            return new TimestampedSignature(ASN1Sequence.getInstance(o));
        }

        return null;
    }

    /**
     * Returns existing TimestampedSignature or ShortSignature instances as they are. Otherwise a
     * sequence of exactly two elements becomes a ShortSignature and any other size becomes a
     * TimestampedSignature, so a three-element sequence, for example, reaches the four-element
     * parser and fails there.
     */
    public static Object normalize(Object o) {
        if (o instanceof TimestampedSignature || o instanceof ShortSignature) {
            return o;
        }
        if (o != null) {
            ASN1Sequence seq = ASN1Sequence.getInstance(o);
            if (seq.size() == 2) {
                return new ShortSignature(seq);
            }
            return new TimestampedSignature(seq);
        }
        return null;
    }

    private void addOptional(ASN1EncodableVector v, int tag, ASN1Encodable obj) {
        if (obj != null) {
            v.add(new DERTaggedObject(true, tag, obj));
        }
    }

    public SignatureInfo getSignatureInfo() {
        return signatureInfo;
    }

    public void setSignatureInfo(SignatureInfo signatureInfo) {
        this.signatureInfo = signatureInfo;
    }

    public ASN1OctetString getDigest() {
        return digest;
    }

    public void setDigest(ASN1OctetString digest) {
        this.digest = digest;
    }

    public ASN1ObjectIdentifier getAlgorithmId() {
        return algorithmId;
    }

    public void setAlgorithmId(ASN1ObjectIdentifier algorithmId) {
        this.algorithmId = algorithmId;
    }

    public DERBitString getSignature() {
        return signature;
    }

    public void setSignature(DERBitString signature) {
        this.signature = signature;
    }

    public DERBitString getTimeStampToken2() {
        return timeStampToken;
    }

    public void setTimeStampToken(DERBitString timeStampToken) {
        this.timeStampToken = timeStampToken;
    }

    /**
     * Returns null when no token is stored or when the bytes parse as neither form; exceptions
     * from both attempts are swallowed.
     */
    public Date getTimeStampDate() {
        if (timeStampToken == null) {
            return null;
        }

        try {
            // First attempt: treat the bytes as a CMS SignedData time-stamp token and read its
            // generation time.
            CMSSignedData ts = new CMSSignedData(timeStampToken.getOctets());
            TimeStampToken tk = new TimeStampToken(ts);
            return tk.getTimeStampInfo().getGenTime();
        }
        catch (Exception e) {
        }

        try {
            // Second attempt: treat the bytes as a whole time-stamp response and take the
            // generation time from the token it contains.
            TimeStampResponse tsr = new TimeStampResponse(timeStampToken.getOctets());
            return tsr.getTimeStampToken().getTimeStampInfo().getGenTime();
        }
        catch (Exception e) {
        }

        return null;
    }

}
