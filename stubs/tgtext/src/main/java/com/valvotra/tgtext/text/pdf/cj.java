// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.cj): a signature form field.
package com.valvotra.tgtext.text.pdf;

public class cj extends PdfFormField {
    public cj(com.lowagie.text.pdf.PdfFormField field) {
        super(field);
    }

    /** A new signature field (/FT /Sig) for the writer. */
    public static cj j(et writer) {
        return new cj(com.lowagie.text.pdf.PdfFormField.createSignature(writer.writer));
    }
}
