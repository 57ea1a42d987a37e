// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.ek). Two namings meet here: a PDF stream
// and, in the third naming, the PDF reader (the reader constructors, V() to close, X() for the fields).
package com.valvotra.tgtext.text.pdf;

import com.lowagie.text.pdf.PdfStream;
import java.io.IOException;
import java.io.InputStream;

public class ek extends ca {
    private final dy reader;

    public ek(PdfStream stream) {
        super(stream);
        this.reader = null;
    }

    public ek(String filename) throws IOException { this(new dy(filename)); }
    public ek(byte[] pdf) throws IOException { this(new dy(pdf)); }
    public ek(InputStream in) throws IOException { this(new dy(in)); }
    public ek(String filename, byte[] password) throws IOException { this(new dy(filename, password)); }
    public ek(byte[] pdf, byte[] password) throws IOException { this(new dy(pdf, password)); }
    public ek(InputStream in, byte[] password) throws IOException { this(new dy(in, password)); }

    private ek(dy reader) {
        super(new com.lowagie.text.pdf.PdfDictionary());
        this.reader = reader;
    }

    public PdfStream stream() {
        return (PdfStream) obj;
    }

    /** The reader behind the third naming. */
    public dy reader() {
        if (reader == null) {
            throw new IllegalStateException("this object is a stream, not a reader");
        }
        return reader;
    }

    /** Closes the reader. */
    public void V() {
        reader().close();
    }

    /** The form fields. */
    public a X() {
        return reader().OH();
    }
}
