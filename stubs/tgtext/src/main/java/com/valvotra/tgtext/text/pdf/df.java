// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.df): a PDF name, third naming.
package com.valvotra.tgtext.text.pdf;

public class df extends PdfName {
    public static final df r = new df(Names.FILTER_PPKLITE);
    public static final df l = new df(Names.SUBFILTER_DETACHED);
    public static final df bE = new df(Names.CONTENTS);

    public df(String name) {
        super(name);
    }
}
