// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf): a PDF string over OpenPDF's.
package com.valvotra.tgtext.text.pdf;

public class PdfString extends dg {
    public PdfString(byte[] bytes) {
        super(new com.lowagie.text.pdf.PdfString(bytes));
    }

    public PdfString(com.lowagie.text.pdf.PdfString s) {
        super(s);
    }

    public com.lowagie.text.pdf.PdfString str() {
        return (com.lowagie.text.pdf.PdfString) obj;
    }

    public PdfString setHexWriting(boolean hex) {
        str().setHexWriting(hex);
        return this;
    }

    /** The text, decoded as PDF text (UTF-16 with a byte-order mark, else PDFDocEncoding). */
    public String Qt() {
        return str().toUnicodeString();
    }

    /** The bytes as read from the file, before decryption. */
    public byte[] Qu() {
        return str().getOriginalBytes();
    }

    @Override
    public String toString() {
        return str().toString();
    }
}
