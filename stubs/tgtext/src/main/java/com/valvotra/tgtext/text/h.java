// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.h): a chunk of text.
package com.valvotra.tgtext.text;

public class h extends com.lowagie.text.Chunk {
    public h(String text, Font font) {
        super(text, font);
    }
}
