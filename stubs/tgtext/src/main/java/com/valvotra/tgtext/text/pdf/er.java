// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.er): a signature dictionary, third naming.
package com.valvotra.tgtext.text.pdf;

public class er extends PdfSignature {
    public er(df filter, df subFilter) { super(filter, subFilter); }
}
