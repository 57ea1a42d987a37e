// Stand-in for the vendor PDF library: a reference whose object number is fixed only when the signature
// dictionary is written, so that extra signature widgets can point at the one dictionary before it exists.
package com.valvotra.tgtext.text.pdf;

import com.lowagie.text.pdf.PdfIndirectReference;
import com.lowagie.text.pdf.PdfWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

final class SharedRef extends PdfIndirectReference {

    SharedRef() {
        super();
    }

    void bind(int objectNumber) {
        this.number = objectNumber;
        this.generation = 0;
    }

    boolean isBound() {
        return number > 0;
    }

    @Override
    public void toPdf(PdfWriter writer, OutputStream os) throws IOException {
        if (!isBound()) {
            throw new IOException("the shared signature reference was never bound to a signature");
        }
        os.write(toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    @Override
    public String toString() {
        return number + " " + generation + " R";
    }
}
