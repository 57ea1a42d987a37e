// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.parser.a): decoded content bytes.
package com.valvotra.tgtext.text.pdf.parser;

import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PdfReader;
import com.valvotra.tgtext.text.pdf.dy;
import com.valvotra.tgtext.text.pdf.ek;
import java.io.IOException;

public class a {
    /** The page's content, all content streams decoded and joined. */
    public static byte[] i(dy reader, int page) throws IOException {
        return reader.unwrap().getPageContent(page);
    }

    /** The stream's decoded bytes (e.g. an appearance stream). */
    public static byte[] x(ek stream) throws IOException {
        return stream.stream() instanceof PRStream ? PdfReader.getStreamBytes((PRStream) stream.stream())
                : stream.stream().getBytes();
    }
}
