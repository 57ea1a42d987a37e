// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.dg): a PDF object. It wraps the OpenPDF
// object that does the work; wrap() gives each OpenPDF object the stand-in type the callers cast to.
package com.valvotra.tgtext.text.pdf;

import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PdfArray;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfIndirectReference;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfNumber;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfStream;
import com.lowagie.text.pdf.PdfString;

public class dg {
    protected PdfObject obj;

    public dg(PdfObject obj) {
        this.obj = obj;
    }

    /** The OpenPDF object behind this one. */
    public PdfObject unwrap() {
        return obj;
    }

    public static PdfObject unwrap(dg o) {
        return o == null ? null : o.unwrap();
    }

    /** Wraps an OpenPDF object (direct objects only resolve on the caller's side) in its stand-in type. */
    public static dg wrap(PdfObject o) {
        if (o == null) {
            return null;
        }
        if (o instanceof PdfName) return new da((PdfName) o);
        if (o instanceof PRStream) return new az((PRStream) o);
        if (o instanceof PdfStream) return new ek((PdfStream) o);
        if (o instanceof PdfDictionary) return new ca((PdfDictionary) o);
        if (o instanceof PdfArray) return new bg((PdfArray) o);
        if (o instanceof PdfString) return new el((PdfString) o);
        if (o instanceof PdfNumber) return new dd((PdfNumber) o);
        if (o instanceof PdfIndirectReference) return new cr((PdfIndirectReference) o);
        return new dg(o);
    }

    public byte[] getBytes() {
        return obj == null ? null : obj.getBytes();
    }

    @Override
    public String toString() {
        return String.valueOf(obj);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof dg)) return false;
        PdfObject o = ((dg) other).obj;
        return obj != null && (obj == o || obj.equals(o));
    }

    @Override
    public int hashCode() {
        return obj == null ? 0 : obj.hashCode();
    }
}
