// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.ei): the stamper, second naming.
package com.valvotra.tgtext.text.pdf;

import com.valvotra.tgtext.text.Rectangle;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class ei extends eu {

    protected ei(com.lowagie.text.pdf.PdfStamper stamper, dy reader) {
        super(stamper, reader);
    }

    public ei(dy reader, OutputStream os) throws IOException {
        super(open(reader, os), reader);
    }

    /** A stamper for signing: pdfVersion '\0' keeps the version, tempFile null works in memory. */
    public static ei a(dy reader, OutputStream os, char pdfVersion, File tempFile, boolean append) throws IOException {
        return new PdfStamper(openSignature(reader, os, pdfVersion, tempFile, append), reader);
    }

    public a_2 OH() { return h(); }

    public void bK(boolean flatten) { b(flatten); }

    /** Flattens the form fields and, with the second flag, free-text annotations too. */
    public void b(boolean flatten, boolean freeText) {
        stamper.setFormFlattening(flatten);
        stamper.setFreeTextFlattening(freeText);
    }

    public dy Ig() { return reader(); }

    public et FG() { return writer(); }

    /** The content under the page. */
    public bn ha(int page) { return new bn(stamper.getUnderContent(page)); }

    /** The content over the page. */
    public bn hb(int page) { return new bn(stamper.getOverContent(page)); }

    /** Inserts a blank page of the size at the position. */
    public void a(int page, Rectangle size) {
        stamper.insertPage(page, size.toPdf());
    }

    /** Adds the field or annotation on the page. */
    public void a(PdfFormField annotation, int page) {
        stamper.addAnnotation(annotation.annotation(), page);
    }

    public PdfSignatureAppearance PT() { return b(); }
}
