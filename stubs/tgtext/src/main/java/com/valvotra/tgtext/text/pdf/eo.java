// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.eo): a form XObject template.
package com.valvotra.tgtext.text.pdf;

import com.lowagie.text.pdf.PdfTemplate;
import com.valvotra.tgtext.text.Image;

public class eo extends bn {
    public eo(PdfTemplate t) {
        super(t);
    }

    public PdfTemplate template() {
        return (PdfTemplate) cb;
    }

    /** Adds the image with the transformation matrix a b c d e f. */
    public void a(Image image, float a, float b, float c, float d, float e, float f) {
        cb.addImage(image.unwrap(), a, b, c, d, e, f);
    }

    /** The template's indirect reference. */
    public cr GL() {
        return new cr(template().getIndirectReference());
    }
}
