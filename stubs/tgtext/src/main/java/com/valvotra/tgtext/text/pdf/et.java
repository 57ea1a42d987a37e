// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.et): the stamper's writer.
package com.valvotra.tgtext.text.pdf;

import com.lowagie.text.pdf.PdfWriter;

public class et {
    final PdfWriter writer;
    private cr signatureRef;

    et(PdfWriter writer) {
        this.writer = writer;
    }

    public PdfWriter unwrap() {
        return writer;
    }

    /**
     * The reference of the signature dictionary this stamper will write. The same reference on every call:
     * widgets that carry it as /V share the one signature (multi-page and seam seals).
     */
    public cr QM() {
        if (signatureRef == null) {
            signatureRef = new cr(new SharedRef());
        }
        return signatureRef;
    }

    SharedRef sharedRef() {
        return signatureRef == null ? null : (SharedRef) signatureRef.unwrap();
    }
}
