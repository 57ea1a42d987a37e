// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.e): an RGB colour (OpenPDF uses java.awt.Color).
package com.valvotra.tgtext.text;

public class e extends java.awt.Color {
    public static final e UU = new e(0, 0, 0);

    public e(int r, int g, int b) { super(r, g, b); }

    public int yK() { return getRed(); }
    public int yL() { return getGreen(); }
    public int yM() { return getBlue(); }
}
