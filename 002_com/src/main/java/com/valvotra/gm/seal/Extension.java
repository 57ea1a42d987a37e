/*
 * Models one extension entry as a three-element DER SEQUENCE: an object identifier, a criticality
 * boolean and an octet-string value. An entry is either parsed from a sequence or built through
 * chained setters, and ExtensionList stores and encodes lists of these entries.
 */
package com.valvotra.gm.seal;

import com.valvotra.tgtext.bouncycastle.asn1.ASN1Boolean;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1EncodableVector;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Object;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1ObjectIdentifier;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1OctetString;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Primitive;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Sequence;
import com.valvotra.tgtext.bouncycastle.asn1.DERSequence;

import java.util.Enumeration;

public class Extension extends ASN1Object {

    // 扩展字段id M
    private ASN1ObjectIdentifier objectId;

    // 扩展字段标识 M
    private ASN1Boolean critical = ASN1Boolean.FALSE;

    // 扩展字段值 M
    private ASN1OctetString value;

    public Extension() {
        super();
    }

    /**
     * Unlike the field default of FALSE, this constructor overwrites critical with whatever is
     * passed, null included.
     */
    public Extension(ASN1ObjectIdentifier objectId, ASN1Boolean critical, ASN1OctetString value) {
        super();
        this.objectId = objectId;
        this.critical = critical;
        this.value = value;
    }

    /**
     * The boolean is read by position, so the encoding must include it even when it is false; a
     * two-element sequence makes the last nextElement throw.
     */
    public Extension(ASN1Sequence seq) {
        Enumeration e = seq.getObjects();

        objectId = ASN1ObjectIdentifier.getInstance(e.nextElement());
        critical = ASN1Boolean.getInstance(e.nextElement());
        value = ASN1OctetString.getInstance(e.nextElement());
    }

    public static Extension fromObject(Object o) {
        if (o instanceof Extension) {
            return (Extension) o;
        }

        if (o != null) {
            return new Extension(ASN1Sequence.getInstance(o));
        }

        return null;
    }

    public ASN1ObjectIdentifier getObjectId() {
        return objectId;
    }

    public Extension setObjectId(ASN1ObjectIdentifier objectId) {
        this.objectId = objectId;
        return this;
    }

    public ASN1Boolean getCritical() {
        return critical;
    }

    public Extension setCritical(ASN1Boolean critical) {
        this.critical = critical;
        return this;
    }

    public ASN1OctetString getExtnValue() {
        return value;
    }

    public Extension setExtnValue(ASN1OctetString value) {
        this.value = value;
        return this;
    }

    /**
     * Always emits critical, even when FALSE, keeping the three-element layout that the sequence
     * constructor expects.
     */
    public ASN1Primitive toASN1Primitive() {

        ASN1EncodableVector v = new ASN1EncodableVector();

        v.add(objectId);
        v.add(critical);
        v.add(value);

        return new DERSequence(v);
    }

}
