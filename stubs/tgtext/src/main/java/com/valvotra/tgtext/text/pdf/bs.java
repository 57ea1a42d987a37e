// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.bs): page content, third naming.
package com.valvotra.tgtext.text.pdf;

import com.lowagie.text.pdf.PdfContentByte;
import com.valvotra.tgtext.text.Image;

public class bs extends bn {
    public bs(PdfContentByte cb) {
        super(cb);
    }

    public void a(Image image) {
        c(image);
    }
}
