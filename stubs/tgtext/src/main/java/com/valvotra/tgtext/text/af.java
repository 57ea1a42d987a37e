// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.af): page sizes.
package com.valvotra.tgtext.text;

public class af {
    /** A4 portrait, in points. */
    public static final ai ZK = new ai(595, 842);
}
