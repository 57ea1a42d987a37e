// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.parser.g): a drawn image.
package com.valvotra.tgtext.text.pdf.parser;

public class g {
    private final PdfImageObject image;

    g(PdfImageObject image) {
        this.image = image;
    }

    public PdfImageObject VJ() {
        return image;
    }
}
