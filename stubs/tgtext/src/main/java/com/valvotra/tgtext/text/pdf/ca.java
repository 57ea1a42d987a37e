// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.ca): a PDF dictionary, second naming.
package com.valvotra.tgtext.text.pdf;

public class ca extends PdfDictionary {
    public ca() {
        super();
    }

    public ca(com.lowagie.text.pdf.PdfDictionary dict) {
        super(dict);
    }
}
