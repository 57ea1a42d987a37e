// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.bf): an annotation appearance.
package com.valvotra.tgtext.text.pdf;

import com.lowagie.text.pdf.PdfAppearance;

public class bf extends eo {
    public bf(PdfAppearance app) {
        super(app);
    }

    public static bf a(et writer, float width, float height) {
        return new bf(PdfAppearance.createAppearance(writer.writer, width, height));
    }
}
