// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf): a PDF name, readable naming.
package com.valvotra.tgtext.text.pdf;

public class PdfName extends dg {
    public static final PdfName aze = new PdfName(Names.FILTER_PPKLITE);
    public static final PdfName ayY = new PdfName(Names.SUBFILTER_DETACHED);
    public static final PdfName aBs = new PdfName(Names.CONTENTS);

    public PdfName(String name) {
        super(new com.lowagie.text.pdf.PdfName(name));
    }

    public PdfName(com.lowagie.text.pdf.PdfName name) {
        super(name);
    }

    public com.lowagie.text.pdf.PdfName name() {
        return (com.lowagie.text.pdf.PdfName) obj;
    }
}
