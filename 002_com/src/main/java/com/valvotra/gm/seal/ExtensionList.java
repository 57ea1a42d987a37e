/*
 * Keeps an ordered, growable list of Extension entries and encodes it as a DER SEQUENCE of their
 * own sequences. Insertion order is kept on write and element order on parse. It implements the
 * Bouncy Castle Iterable, so callers can loop over the entries directly.
 */
package com.valvotra.gm.seal;

import com.valvotra.tgtext.bouncycastle.asn1.ASN1EncodableVector;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Object;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Primitive;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Sequence;
import com.valvotra.tgtext.bouncycastle.asn1.DERSequence;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ExtensionList extends ASN1Object implements com.valvotra.tgtext.bouncycastle.util.Iterable<Extension> {

    private final List<Extension> extensions;

    public ExtensionList() {
        super();
        extensions = new java.util.ArrayList<Extension>();
    }

    /**
     * Chains to the no-argument constructor so the list exists before the array is copied in; a
     * null array throws.
     */
    public ExtensionList(Extension[] extensions) {
        this();
        this.extensions.addAll(Arrays.asList(extensions));
    }

    public ExtensionList addExtension(Extension extension) {
        extensions.add(extension);
        return this;
    }

    /**
     * The index is zero-based; an index outside 0 to size-1 throws IndexOutOfBoundsException.
     */
    public Extension getExtension(int index) {
        return extensions.get(index);
    }

    /**
     * Each element goes through Extension.fromObject, so every entry must itself be a
     * three-element sequence.
     */
    public ExtensionList(ASN1Sequence objs) {
        extensions = new java.util.ArrayList<Extension>(objs.size());
        for (int i = 0; i != objs.size(); i++) {
            addExtension(Extension.fromObject(objs.getObjectAt(i)));
        }
    }

    public static ExtensionList fromObject(Object o) {
        if (o instanceof ExtensionList) {
            return (ExtensionList) o;
        }

        if (o != null) {
            return new ExtensionList(ASN1Sequence.getInstance(o));
        }

        return null;
    }

    public ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        for (Extension e : extensions) {
            v.add(e);
        }

        return new DERSequence(v);
    }

    public Iterator<Extension> iterator() {
        return extensions.iterator();
    }

}
