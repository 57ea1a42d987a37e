// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.be): an annotation and its constants.
package com.valvotra.tgtext.text.pdf;

import com.lowagie.text.pdf.PdfAnnotation;

public class be extends ca {
    /** The normal appearance (/N). */
    public static final da ari = new da(com.lowagie.text.pdf.PdfName.N);
    /** No highlighting (/N). */
    public static final da aqS = new da(com.lowagie.text.pdf.PdfName.N);

    public be(PdfAnnotation annot) {
        super(annot);
    }

    public PdfAnnotation annotation() {
        return (PdfAnnotation) obj;
    }

    /** Sets an appearance (normal, rollover, down) from a template. */
    public void a(PdfName which, eo template) {
        annotation().setAppearance(which.name(), template.template());
    }

    /** Flags (/F). */
    public void fu(int flags) {
        annotation().setFlags(flags);
    }

    public void setPage(int page) {
        annotation().setPage(page);
    }
}
