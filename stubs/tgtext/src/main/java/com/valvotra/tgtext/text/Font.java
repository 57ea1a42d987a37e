// Stand-in for the vendor PDF library (com.valvotra.tgtext.text): a font, on OpenPDF's font.
package com.valvotra.tgtext.text;

import com.valvotra.tgtext.text.pdf.p;

public class Font extends com.lowagie.text.Font {

    public enum FontFamily {
        COURIER(com.lowagie.text.Font.COURIER),
        HELVETICA(com.lowagie.text.Font.HELVETICA),
        TIMES_ROMAN(com.lowagie.text.Font.TIMES_ROMAN),
        SYMBOL(com.lowagie.text.Font.SYMBOL),
        ZAPFDINGBATS(com.lowagie.text.Font.ZAPFDINGBATS),
        UNDEFINED(com.lowagie.text.Font.UNDEFINED);

        final int code;

        FontFamily(int code) {
            this.code = code;
        }
    }

    public Font() {
        super();
    }

    public Font(p base) {
        super(base.unwrap());
    }

    public Font(p base, float size, int style, java.awt.Color color) {
        super(base.unwrap(), size, style, color);
    }

    public Font(FontFamily family, float size) {
        super(family.code, size);
    }

    /** Sets the size. */
    public void G(float size) {
        setSize(size);
    }

    public float Bb() {
        return getSize();
    }

    /** The base font, or null for a standard font not yet resolved. */
    public p Bj() {
        return getBaseFont() == null ? null : new p(getBaseFont());
    }

    /** The leading for the given line-height multiplier. */
    public float F(float multiplier) {
        return getCalculatedLeading(multiplier);
    }
}
