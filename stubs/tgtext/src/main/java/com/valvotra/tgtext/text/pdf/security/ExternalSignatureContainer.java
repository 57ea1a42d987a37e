// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.security): makes the signature for the
// signed bytes and may add entries to the signature dictionary.
package com.valvotra.tgtext.text.pdf.security;

import com.valvotra.tgtext.text.pdf.PdfDictionary;
import java.io.InputStream;

public interface ExternalSignatureContainer {
    byte[] sign(InputStream data) throws Exception;

    void modifySigningDictionary(PdfDictionary signDic);
}
