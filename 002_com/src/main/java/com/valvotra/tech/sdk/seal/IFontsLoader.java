package com.valvotra.tech.sdk.seal;

import java.awt.Font;

/**
 * Supplies the fonts used to draw seals; the ext font module (006) provides one, DefaultFontLoader
 * is the fallback.
 */
public interface IFontsLoader {
    Font getFont(String fontName, int style, float size);

    /** Classpath resource path of the font file. */
    String getResource(String fontName);

    byte[] getFontBytes(String fontName);
}
