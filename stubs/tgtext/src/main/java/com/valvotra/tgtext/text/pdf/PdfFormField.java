// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf): a form field over OpenPDF's.
package com.valvotra.tgtext.text.pdf;

import com.valvotra.tgtext.text.Rectangle;

public class PdfFormField extends be {
    public PdfFormField(com.lowagie.text.pdf.PdfFormField field) {
        super(field);
    }

    public com.lowagie.text.pdf.PdfFormField field() {
        return (com.lowagie.text.pdf.PdfFormField) obj;
    }

    /** The field name (/T). */
    public void az(String name) {
        field().setFieldName(name);
    }

    /** Makes this a widget with the rectangle and highlighting (null: invert). */
    public void a(Rectangle rect, PdfName highlight) {
        field().setWidget(rect.toPdf(), highlight == null ? null : highlight.name());
    }
}
