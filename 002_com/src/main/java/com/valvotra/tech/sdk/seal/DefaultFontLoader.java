/*
 * Fallback font loader that ignores the font name: getFont restyles a new JLabel's default font,
 * and the resource and byte lookups return empty values.
 */
package com.valvotra.tech.sdk.seal;

import java.awt.Font;

import javax.swing.JLabel;

public class DefaultFontLoader implements IFontsLoader {

	@Override
	public Font getFont(String fontName, int style, float size) {
		return new JLabel().getFont().deriveFont(style, size);
	}

    @Override
    public String getResource(String fontName) {
        return "";
    }

    @Override
    public byte[] getFontBytes(String fontName) {
        return new byte[0];
    }
}
