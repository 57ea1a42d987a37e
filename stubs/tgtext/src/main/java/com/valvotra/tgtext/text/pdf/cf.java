// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.cf). Two namings meet here: the tests of
// the permission bits (/P) and, in the third naming, a PDF dictionary.
package com.valvotra.tgtext.text.pdf;

import com.lowagie.text.pdf.PdfEncryptor;

public class cf extends ca {
    public cf() {
        super();
    }

    public void b(df key, ex value) {
        c(key, value);
    }

    public static boolean fU(int p) { return PdfEncryptor.isPrintingAllowed(p); }
    public static boolean fV(int p) { return PdfEncryptor.isModifyContentsAllowed(p); }
    public static boolean fW(int p) { return PdfEncryptor.isCopyAllowed(p); }
    public static boolean fX(int p) { return PdfEncryptor.isModifyAnnotationsAllowed(p); }
    public static boolean fY(int p) { return PdfEncryptor.isFillInAllowed(p); }
    public static boolean fZ(int p) { return PdfEncryptor.isScreenReadersAllowed(p); }
    public static boolean ga(int p) { return PdfEncryptor.isAssemblyAllowed(p); }
    public static boolean gb(int p) { return PdfEncryptor.isDegradedPrintingAllowed(p); }
}
