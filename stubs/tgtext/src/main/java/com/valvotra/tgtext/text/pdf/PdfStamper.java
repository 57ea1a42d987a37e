// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf): the stamper, readable naming.
package com.valvotra.tgtext.text.pdf;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class PdfStamper extends ei {

    PdfStamper(com.lowagie.text.pdf.PdfStamper stamper, dy reader) {
        super(stamper, reader);
    }

    public PdfStamper(PdfReader reader, OutputStream os) throws IOException {
        super(reader, os);
    }

    public static PdfStamper createSignature(PdfReader reader, OutputStream os, char pdfVersion, File tempFile,
            boolean append) throws IOException {
        return new PdfStamper(openSignature(reader, os, pdfVersion, tempFile, append), reader);
    }

    public PdfSignatureAppearance getSignatureAppearance() { return b(); }

    public AcroFields getAcroFields() { return h(); }

    public void setFormFlattening(boolean flatten) { b(flatten); }
}
