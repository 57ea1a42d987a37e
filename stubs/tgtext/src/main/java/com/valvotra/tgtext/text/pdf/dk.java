// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.dk): a table row.
package com.valvotra.tgtext.text.pdf;

import com.lowagie.text.pdf.PdfPRow;

public class dk {
    private final PdfPRow row;

    public dk(PdfPRow row) {
        this.row = row;
    }

    /** The row height. */
    public float MY() {
        return row.getMaxHeights();
    }
}
