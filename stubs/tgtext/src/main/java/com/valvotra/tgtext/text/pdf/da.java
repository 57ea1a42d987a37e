// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.da): a PDF name and the name constants.
package com.valvotra.tgtext.text.pdf;

public class da extends PdfName {
    public static final da aze = new da(Names.FILTER_PPKLITE);
    public static final da ayY = new da(Names.SUBFILTER_DETACHED);
    public static final da azb = new da(Names.SUBFILTER_SHA1);
    public static final da azi = new da(Names.FILTER_GM);
    public static final da azh = new da(Names.SUBFILTER_GM_SEAL);
    public static final da azj = new da(Names.SUBFILTER_GM_SM2);
    public static final da Pd = new da(Names.SUBFILTER_GM_DETACHED);
    public static final da aBs = new da(Names.CONTENTS);
    public static final da aBq = new da(Names.SEAL_INFO);
    public static final da aAp = new da("ByteRange");
    public static final da aKV = new da("SubFilter");
    public static final da azz = new da("Filter");
    public static final da aIT = new da("Prop_Build");
    public static final da aGS = new da("Name");
    public static final da aJk = new da("Reason");
    public static final da aGp = new da("M");
    public static final da aMF = new da("V");
    public static final da azy = new da("AP");
    public static final da aGM = new da("N");
    public static final da aJt = new da("Resources");
    public static final da aKs = new da("SMask");
    public static final da aBL = new da("DA");
    public static final da aAi = new da("BM");
    public static final da aDk = new da("F");
    public static final da azF = new da("FT");
    public static final da aCF = new da("Lock");
    public static final da aEg = new da("SV");
    public static final da aDq = new da("DV");

    public da(String name) {
        super(name);
    }

    public da(com.lowagie.text.pdf.PdfName name) {
        super(name);
    }
}
