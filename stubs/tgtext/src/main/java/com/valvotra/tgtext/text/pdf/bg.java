// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.bg): a PDF array.
package com.valvotra.tgtext.text.pdf;

import com.lowagie.text.pdf.PdfArray;
import com.lowagie.text.pdf.PdfNumber;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfReader;

public class bg extends dg {
    public bg(PdfArray a) { super(a); }

    /** The array's numbers as longs (e.g. a /ByteRange). */
    public long[] IL() {
        PdfArray a = (PdfArray) obj;
        long[] out = new long[a.size()];
        for (int i = 0; i < out.length; i++) {
            PdfObject o = PdfReader.getPdfObject(a.getPdfObject(i));
            out[i] = o instanceof PdfNumber ? (long) ((PdfNumber) o).doubleValue() : 0;
        }
        return out;
    }
}
