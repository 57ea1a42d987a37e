// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.cb): a PDF date, third naming.
package com.valvotra.tgtext.text.pdf;

public class cb extends PdfDate {
    public cb(java.util.Calendar date) { super(date); }
}
