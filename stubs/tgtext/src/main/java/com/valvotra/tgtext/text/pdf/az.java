// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.az): a stream read from a file.
package com.valvotra.tgtext.text.pdf;

import com.lowagie.text.pdf.PRStream;

public class az extends ek {
    public az(PRStream stream) {
        super(stream);
    }

    public PRStream prStream() {
        return (PRStream) obj;
    }
}
