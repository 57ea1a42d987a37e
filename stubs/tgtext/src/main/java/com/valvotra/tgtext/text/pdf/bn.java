// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.bn): page or template content.
package com.valvotra.tgtext.text.pdf;

import com.lowagie.text.pdf.PdfContentByte;
import com.valvotra.tgtext.text.Image;

public class bn {
    protected final PdfContentByte cb;

    public bn(PdfContentByte cb) {
        this.cb = cb;
    }

    public PdfContentByte unwrap() {
        return cb;
    }

    /** Adds the image at its absolute position and scaled size. */
    public void c(Image image) {
        cb.addImage(image.unwrap());
    }
}
