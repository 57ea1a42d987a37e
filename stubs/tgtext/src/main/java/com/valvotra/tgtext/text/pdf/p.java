// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.p): a base font, on OpenPDF's BaseFont
// (the CJK font STSongStd-Light with UniGB-UCS2-H comes with OpenPDF).
package com.valvotra.tgtext.text.pdf;

import com.lowagie.text.pdf.BaseFont;
import java.io.IOException;

public class p {
    private final BaseFont bf;

    public p(BaseFont bf) {
        this.bf = bf;
    }

    public BaseFont unwrap() {
        return bf;
    }

    /** A font from a name (or file name) and encoding, optionally from bytes (TrueType/Type1 and its PFB). */
    public static p a(String name, String encoding, boolean embedded, boolean cached, byte[] ttfAfm, byte[] pfb)
            throws IOException {
        return new p(BaseFont.createFont(name, encoding, embedded, cached, ttfAfm, pfb));
    }

    public static p c(String name, String encoding, boolean embedded) throws IOException {
        return new p(BaseFont.createFont(name, encoding, embedded));
    }

    /** Embeds a subset only. */
    public void aQ(boolean subset) {
        bf.setSubset(subset);
    }

    /** The width of the text at the size, in points. */
    public float h(String text, float size) {
        return bf.getWidthPoint(text, size);
    }

    /** A font descriptor value (ascent, descent, ...) at the size. */
    public float d(int key, float size) {
        return bf.getFontDescriptor(key, size);
    }

    public String FP() {
        return bf.getPostscriptFontName();
    }

    /** The ascent of the text, in font units (1/1000). */
    public float gj(String text) {
        return bf.getAscent(text);
    }

    /** The descent of the text, in font units (1/1000). */
    public float gi(String text) {
        return bf.getDescent(text);
    }
}
