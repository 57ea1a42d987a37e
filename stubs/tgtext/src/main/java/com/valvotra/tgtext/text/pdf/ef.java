// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.ef): a signature dictionary, second naming.
package com.valvotra.tgtext.text.pdf;

public class ef extends PdfSignature {
    public ef(da filter, da subFilter) { super(filter, subFilter); }
}
