// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.ah): a paragraph.
package com.valvotra.tgtext.text;

public class ah extends com.lowagie.text.Paragraph {
    public ah(String text, Font font) {
        super(text, font);
    }
}
