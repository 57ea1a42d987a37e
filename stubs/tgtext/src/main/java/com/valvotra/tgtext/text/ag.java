// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.ag): a phrase.
package com.valvotra.tgtext.text;

public class ag extends com.lowagie.text.Phrase {
    public ag(String text, Font font) {
        super(text, font);
    }
}
