// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf): a PDF date string.
package com.valvotra.tgtext.text.pdf;

import java.util.Calendar;

public class PdfDate extends PdfString {
    public PdfDate(Calendar date) {
        super(new com.lowagie.text.pdf.PdfDate(date));
    }

    /** Decodes a PDF date (D:YYYYMMDDHHmmSSOHH'mm'); null when it is none. */
    public static Calendar gW(String date) {
        return com.lowagie.text.pdf.PdfDate.decode(date);
    }
}
