// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf): the PDF reader, readable naming.
package com.valvotra.tgtext.text.pdf;

import java.io.IOException;
import java.io.InputStream;

public class PdfReader extends dy {
    public PdfReader(String filename) throws IOException { super(filename); }
    public PdfReader(byte[] pdf) throws IOException { super(pdf); }
    public PdfReader(InputStream in) throws IOException { super(in); }
    public PdfReader(String filename, byte[] password) throws IOException { super(filename, password); }
    public PdfReader(byte[] pdf, byte[] password) throws IOException { super(pdf, password); }
    public PdfReader(InputStream in, byte[] password) throws IOException { super(in, password); }

    public AcroFields getAcroFields() {
        return OH();
    }
}
