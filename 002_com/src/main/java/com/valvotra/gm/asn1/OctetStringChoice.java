/*
 * Holds an ASN.1 CHOICE that keeps either raw octet strings or PrintableOctets entries. In both
 * cases it encodes as a DER SEQUENCE of whichever list is set. The public constructor picks the
 * form by flag. Decoding through fromObject always gives the octet form, built by
 * SealUtils.toOctetStrings.
 */
package com.valvotra.gm.asn1;

import com.valvotra.gm.SealUtils;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Choice;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1EncodableVector;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Object;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Primitive;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Sequence;
import com.valvotra.tgtext.bouncycastle.asn1.DEROctetString;
import com.valvotra.tgtext.bouncycastle.asn1.DERSequence;
import com.valvotra.tgtext.bouncycastle.util.Arrays;

public class OctetStringChoice extends ASN1Object implements ASN1Choice
{
    private DEROctetString[]    octets;
    private PrintableOctets[]   entries;

    /**
     * Flag 1 fills only the octet list from deep copies of the byte arrays, and entries may be
     * null. Any other flag copies only the entry references, and octets may be null.
     */
    public OctetStringChoice(
        byte[][] octets, PrintableOctets[] entries, int flags)
    {
        if (flags == 1) {
            this.octets = new DEROctetString[octets.length];
            for (int i = 0; i != octets.length; i++) {
                this.octets[i] = new DEROctetString(Arrays.clone(octets[i]));
            }
        } else {
            this.entries = new PrintableOctets[entries.length];
            for (int i = 0; i != entries.length; i++) {
                this.entries[i] = entries[i];
            }
        }
    }

    private OctetStringChoice(
        ASN1Sequence    seq)
    {
        octets = SealUtils.toOctetStrings(seq);
    }

    public static OctetStringChoice fromObject(Object o) {
        if (o instanceof OctetStringChoice) {
            return (OctetStringChoice) o;
        } else if (o != null) {
            return new OctetStringChoice(ASN1Sequence.getInstance(o));
        }
        // A null input gives null rather than an empty choice.
        return null;
    }

    @Override
    public ASN1Primitive toASN1Primitive()
    {
        ASN1EncodableVector  v = new ASN1EncodableVector();
        
        // Each constructor sets only one field, so octets being non-null is what marks the octet
        // form.
        if (null != octets) {
            return new DERSequence(octets);
        }
        return new DERSequence(entries);
    }

    public DEROctetString[] getOctets()
    {
        // Returns the internal array itself, not a copy.
        return octets;
    }

    public PrintableOctets[] getEntries() {
        return entries;
    }
}
