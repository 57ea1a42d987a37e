// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.ak): page sizes under the third naming.
package com.valvotra.tgtext.text;

public class ak {
    /** A4 portrait, in points. */
    public static final an k = new an(595, 842);
}
