// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.el): a PDF string, second naming.
package com.valvotra.tgtext.text.pdf;

public class el extends PdfString {
    public el(byte[] bytes) { super(bytes); }
    public el(com.lowagie.text.pdf.PdfString s) { super(s); }

    public el bN(boolean hex) {
        setHexWriting(hex);
        return this;
    }
}
