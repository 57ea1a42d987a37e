// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.cm): an extended graphics state.
package com.valvotra.tgtext.text.pdf;

import com.lowagie.text.pdf.PdfGState;

public class cm extends ca {
    /** Blend mode Normal. */
    public static final da axW = new da(com.lowagie.text.pdf.PdfGState.BM_NORMAL);
    /** Blend mode Multiply. */
    public static final da axY = new da(com.lowagie.text.pdf.PdfGState.BM_MULTIPLY);

    public cm() {
        super(new PdfGState());
    }

    public PdfGState gstate() {
        return (PdfGState) obj;
    }
}
