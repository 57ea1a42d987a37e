/*
 * Pairs a printable-string label with an octet-string value and encodes them as a two-element DER
 * SEQUENCE, label first. The public constructor copies the bytes and checks the label. fromObject
 * decodes a sequence back into the pair.
 */
package com.valvotra.gm.asn1;

import com.valvotra.tgtext.bouncycastle.asn1.ASN1EncodableVector;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Object;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1OctetString;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Primitive;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Sequence;
import com.valvotra.tgtext.bouncycastle.asn1.DEROctetString;
import com.valvotra.tgtext.bouncycastle.asn1.DERPrintableString;
import com.valvotra.tgtext.bouncycastle.asn1.DERSequence;
import com.valvotra.tgtext.bouncycastle.util.Arrays;

import java.util.Enumeration;

public class PrintableOctets extends ASN1Object
{
    private DERPrintableString label;
    private ASN1OctetString    value;

	public static PrintableOctets fromObject(Object obj) {
		if ((null == obj) || (obj instanceof PrintableOctets)) {
			return (PrintableOctets) obj;
		}
		if (obj instanceof ASN1Sequence) {
			return new PrintableOctets(ASN1Sequence.getInstance(obj));
		}
		// Any input that is not null, a PrintableOctets or a sequence gives null instead of an
		// error.
		return null;
	}

    private PrintableOctets(
        ASN1Sequence    seq)
    {
        Enumeration e = seq.getObjects();
        
        // Reads the first two elements in order and ignores any extras. A sequence with fewer than
        // two elements fails here.
        this.label = DERPrintableString.getInstance(e.nextElement());
        this.value = ASN1OctetString.getInstance(e.nextElement());
    }
    
    public PrintableOctets(
        String      label, 
        byte[]      value)
    {
        // The true flag makes the string be checked for printable characters, so an invalid label
        // throws here.
        this.label = new DERPrintableString(label, true);
        this.value = new DEROctetString(Arrays.clone(value));
    }

    @Override
    public ASN1Primitive toASN1Primitive()
    {
        ASN1EncodableVector  v = new ASN1EncodableVector();
        
        v.add(label);
        v.add(value);
        
        return new DERSequence(v);
    }
}
