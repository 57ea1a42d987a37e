// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.bw): a PDF date, second naming.
package com.valvotra.tgtext.text.pdf;

public class bw extends PdfDate {
    public bw(java.util.Calendar date) { super(date); }
}
