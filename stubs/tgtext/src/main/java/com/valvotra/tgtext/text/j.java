// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.j): a document.
package com.valvotra.tgtext.text;

public class j extends com.lowagie.text.Document {
    public j() {
        super();
    }
}
