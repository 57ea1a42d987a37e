// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.cr): an indirect reference.
package com.valvotra.tgtext.text.pdf;

import com.lowagie.text.pdf.PdfIndirectReference;

public class cr extends dg {
    public cr(PdfIndirectReference ref) { super(ref); }

    /** The object number. */
    public int LS() { return ((PdfIndirectReference) obj).getNumber(); }
}
