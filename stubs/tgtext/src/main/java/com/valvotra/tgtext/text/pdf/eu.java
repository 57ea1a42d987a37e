// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.eu): the stamper, third naming, over
// OpenPDF's PdfStamper. The second and readable namings (ei, PdfStamper) extend it.
package com.valvotra.tgtext.text.pdf;

import com.lowagie.text.pdf.PdfStamper;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class eu {
    protected final PdfStamper stamper;
    protected final dy reader;
    private et writer;
    private PdfSignatureAppearance appearance;
    private AcroFields fields;

    protected eu(PdfStamper stamper, dy reader) {
        this.stamper = stamper;
        this.reader = reader;
    }

    public eu(ek reader, OutputStream os) throws IOException {
        this(open(reader.reader(), os), reader.reader());
    }

    protected static PdfStamper open(dy reader, OutputStream os) throws IOException {
        if (dy.aPF) {
            reader.unwrap().setModificationAllowedWithoutOwnerPassword(true);
        }
        return new PdfStamper(reader.unwrap(), os);
    }

    protected static PdfStamper openSignature(dy reader, OutputStream os, char pdfVersion, File tempFile,
            boolean append) throws IOException {
        if (dy.aPF) {
            reader.unwrap().setModificationAllowedWithoutOwnerPassword(true);
        }
        return PdfStamper.createSignature(reader.unwrap(), os, pdfVersion, tempFile, append);
    }

    /** A stamper for signing (see PdfStamper.createSignature). */
    public static eu a(ek reader, OutputStream os, char pdfVersion, File tempFile, boolean append) throws IOException {
        return new com.valvotra.tgtext.text.pdf.PdfStamper(openSignature(reader.reader(), os, pdfVersion, tempFile, append), reader.reader());
    }

    public PdfStamper unwrap() {
        return stamper;
    }

    /** Closes the stamper, writing the document. */
    public void d() throws IOException {
        close();
    }

    /** Nothing is left to write once a signature was pre-closed: its own close finishes the document. */
    public void close() throws IOException {
        com.lowagie.text.pdf.PdfSignatureAppearance signature = stamper.getSignatureAppearance();
        if (signature != null && signature.isPreClosed()) {
            return;
        }
        stamper.close();
    }

    /** The signature appearance (signature stampers only). */
    public PdfSignatureAppearance b() {
        if (appearance == null) {
            appearance = new PdfSignatureAppearance(stamper.getSignatureAppearance(), this);
        }
        return appearance;
    }

    public AcroFields h() {
        if (fields == null) {
            fields = new AcroFields(stamper.getAcroFields(), null);
        }
        return fields;
    }

    /** Flattens the form fields on close. */
    public void b(boolean flatten) {
        stamper.setFormFlattening(flatten);
    }

    /** The content over the page. */
    public bs c(int page) {
        return new bs(stamper.getOverContent(page));
    }

    public et writer() {
        if (writer == null) {
            writer = new et(stamper.getWriter());
        }
        return writer;
    }

    public dy reader() {
        return reader;
    }
}
