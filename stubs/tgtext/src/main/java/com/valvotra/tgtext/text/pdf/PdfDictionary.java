// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf): a PDF dictionary over OpenPDF's.
package com.valvotra.tgtext.text.pdf;

import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfReader;

public class PdfDictionary extends dg {

    public PdfDictionary() {
        super(new com.lowagie.text.pdf.PdfDictionary());
    }

    public PdfDictionary(com.lowagie.text.pdf.PdfDictionary dict) {
        super(dict);
    }

    public com.lowagie.text.pdf.PdfDictionary dict() {
        return (com.lowagie.text.pdf.PdfDictionary) obj;
    }

    /** put */
    public void c(PdfName key, dg value) {
        dict().put(key.name(), dg.unwrap(value));
    }

    /** remove */
    public void h(PdfName key) {
        dict().remove(key.name());
    }

    /** get, resolved when indirect */
    public dg i(PdfName key) {
        return dg.wrap(get(key));
    }

    /** get, resolved when indirect */
    public dg n(PdfName key) {
        return dg.wrap(get(key));
    }

    public el p(PdfName key) {
        PdfObject o = get(key);
        return o instanceof com.lowagie.text.pdf.PdfString ? new el((com.lowagie.text.pdf.PdfString) o) : null;
    }

    public ca m(PdfName key) {
        PdfObject o = get(key);
        return o instanceof com.lowagie.text.pdf.PdfDictionary ? (ca) dg.wrap(o) : null;
    }

    public ek o(PdfName key) {
        PdfObject o = get(key);
        return o instanceof com.lowagie.text.pdf.PdfStream ? (ek) dg.wrap(o) : null;
    }

    protected PdfObject get(PdfName key) {
        return PdfReader.getPdfObject(dict().get(key.name()));
    }
}
