/*
 * Two constants, each pairing a label string equal to its own name with a da value taken from cm;
 * there is no reverse lookup, so callers pick a constant directly.
 */
package com.valvotra.tgpdfsign.enums;

import com.valvotra.tgtext.text.pdf.cm;
import com.valvotra.tgtext.text.pdf.da;

public enum PdfGStateType {

    BM_NORMAL("BM_NORMAL", cm.axW),
    BM_MULTIPLY("BM_MULTIPLY", cm.axY);
    private String type;
    private da pdfName;

    PdfGStateType(String type, da pdfName) {
        this.type = type;
        this.pdfName = pdfName;
    }

    public String getType() {
        return type;
    }

    public da getPdfName() {
        return pdfName;
    }

}
