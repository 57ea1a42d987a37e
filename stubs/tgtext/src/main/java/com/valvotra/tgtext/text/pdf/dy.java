// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.dy): the PDF reader, on OpenPDF's reader.
// The file bytes and the password are kept for ranged reads and for the PDFBox content parser.
package com.valvotra.tgtext.text.pdf;

import com.lowagie.text.pdf.PdfArray;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfReader;
import com.valvotra.tgtext.text.ai;
import com.valvotra.tgtext.text.exceptions.BadPasswordException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

public class dy {
    /** When set, documents with an owner password may be modified without it. */
    public static boolean aPF = false;

    protected PdfReader reader;
    protected byte[] bytes;
    protected byte[] password;
    private AcroFields fields;

    public dy(String filename) throws IOException { this(Files.readAllBytes(Paths.get(filename)), null); }
    public dy(byte[] pdf) throws IOException { this(pdf, null); }
    public dy(InputStream in) throws IOException { this(in.readAllBytes(), null); }
    public dy(String filename, byte[] password) throws IOException { this(Files.readAllBytes(Paths.get(filename)), password); }
    public dy(InputStream in, byte[] password) throws IOException { this(in.readAllBytes(), password); }

    public dy(byte[] pdf, byte[] password) throws IOException {
        this.bytes = pdf;
        this.password = password;
        try {
            this.reader = new PdfReader(pdf, password);
        } catch (com.lowagie.text.exceptions.BadPasswordException e) {
            throw new BadPasswordException(e.getMessage());
        }
        if (aPF) {
            reader.setModificationAllowedWithoutOwnerPassword(true);
        }
    }

    public PdfReader unwrap() { return reader; }
    public byte[] bytes() { return bytes; }
    public byte[] password() { return password; }

    public void close() { reader.close(); }

    /** The form fields (created once per reader). */
    public AcroFields OH() {
        if (fields == null) {
            fields = new AcroFields(reader.getAcroFields(), this);
        }
        return fields;
    }

    /** Page count. */
    public int NV() { return reader.getNumberOfPages(); }
    /** Media box. */
    public ai gB(int page) { return ai.of(reader.getPageSize(page)); }
    /** Media box with the page rotation applied (Dp() gives the rotation). */
    public ai gA(int page) { return ai.of(reader.getPageSizeWithRotation(page)); }
    public int gz(int page) { return reader.getPageRotation(page); }
    /** The page's own crop box, or null when the page has none. */
    public ai gC(int page) { return ai.of(reader.getBoxSize(page, "crop")); }
    /** A page box by name: "crop", "trim", "art", "bleed", "media". */
    public ai l(int page, String box) { return ai.of(reader.getBoxSize(page, box)); }
    /** The page dictionary. */
    public ca gG(int page) { return new ca(reader.getPageN(page)); }

    /** The AcroForm, or null when the document has none. */
    public ax NX() {
        return reader.getAcroForm() == null ? null : new ax(reader.getAcroForm(), reader.getAcroFields());
    }

    /** A private view of the file for random reads. */
    public ey Ik() { return new ey(bytes); }

    /** The permission bits (/P). */
    public long LB() { return reader.getPermissions(); }

    /** Whether the cross-reference table had to be rebuilt (then the file cannot be appended to). */
    public boolean Ok() { return reader.isRebuilt(); }

    /** Removes the link annotations of the page. */
    public void gN(int page) {
        PdfDictionary pageDict = reader.getPageN(page);
        PdfArray annots = pageDict.getAsArray(com.lowagie.text.pdf.PdfName.ANNOTS);
        if (annots == null) {
            return;
        }
        for (int i = annots.size() - 1; i >= 0; i--) {
            PdfObject o = PdfReader.getPdfObject(annots.getPdfObject(i));
            if (o instanceof PdfDictionary
                    && com.lowagie.text.pdf.PdfName.LINK.equals(((PdfDictionary) o).getAsName(com.lowagie.text.pdf.PdfName.SUBTYPE))) {
                annots.remove(i);
            }
        }
        if (annots.isEmpty()) {
            pageDict.remove(com.lowagie.text.pdf.PdfName.ANNOTS);
        }
    }

}
