// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.security.k): a blank signature container:
// only the filter and sub-filter of the signature to reserve room for.
package com.valvotra.tgtext.text.pdf.security;

import com.valvotra.tgtext.text.pdf.PdfDictionary;
import com.valvotra.tgtext.text.pdf.PdfName;
import java.io.InputStream;

public class k implements ExternalSignatureContainer {
    private final PdfName filter;
    private final PdfName subFilter;

    public k(PdfName filter, PdfName subFilter) {
        this.filter = filter;
        this.subFilter = subFilter;
    }

    /** No signature yet: the room is filled later. */
    @Override
    public byte[] sign(InputStream data) {
        return new byte[0];
    }

    @Override
    public void modifySigningDictionary(PdfDictionary signDic) {
        signDic.dict().put(com.lowagie.text.pdf.PdfName.FILTER, filter.name());
        signDic.dict().put(com.lowagie.text.pdf.PdfName.SUBFILTER, subFilter.name());
    }
}
