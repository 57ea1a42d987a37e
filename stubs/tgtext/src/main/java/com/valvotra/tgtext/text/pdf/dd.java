// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.dd): a PDF number.
package com.valvotra.tgtext.text.pdf;

import com.lowagie.text.pdf.PdfNumber;

public class dd extends dg {
    public dd(int value) { super(new PdfNumber(value)); }
    public dd(PdfNumber n) { super(n); }

    public int intValue() { return ((PdfNumber) obj).intValue(); }
}
