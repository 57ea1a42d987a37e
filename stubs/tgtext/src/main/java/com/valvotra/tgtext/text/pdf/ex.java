// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.ex): a PDF string, third naming.
package com.valvotra.tgtext.text.pdf;

public class ex extends PdfString {
    public ex(byte[] bytes) { super(bytes); }

    public ex a(boolean hex) {
        setHexWriting(hex);
        return this;
    }
}
