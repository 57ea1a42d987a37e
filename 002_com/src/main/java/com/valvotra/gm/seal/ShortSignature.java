/*
 * Wraps a two-element ASN.1 SEQUENCE of signed information and signature bits. The sequence
 * constructor reads the elements by position, and toASN1Primitive writes them back in the same
 * order as DER.
 */
package com.valvotra.gm.seal;

import com.valvotra.gm.signature.SignatureInfo;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1EncodableVector;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Object;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Primitive;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Sequence;
import com.valvotra.tgtext.bouncycastle.asn1.DERBitString;
import com.valvotra.tgtext.bouncycastle.asn1.DERSequence;

/**
 * Two-element seal signature: the signed information and the signature value.
 */
public class ShortSignature extends ASN1Object {

    private SignatureInfo toSign;

    private DERBitString signatureValue;

    /**
     * Element 0 goes through SignatureInfo.fromObject and element 1 must be a BIT STRING; a
     * shorter sequence throws, and extra elements are dropped.
     */
    public ShortSignature(ASN1Sequence seq) {
        toSign = SignatureInfo.fromObject(seq.getObjectAt(0));
        signatureValue = DERBitString.getInstance(seq.getObjectAt(1));
    }

    /**
     * Re-encodes the parsed fields as a DER SEQUENCE, so input given in BER comes back in DER
     * form.
     */
    @Override
    public ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(toSign);
        v.add(signatureValue);
        return new DERSequence(v);
    }

    public SignatureInfo getToSign() {
        return toSign;
    }

    public DERBitString getSignatureValue() {
        return signatureValue;
    }
}
