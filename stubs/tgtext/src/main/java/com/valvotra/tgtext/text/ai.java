// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.ai): the rectangle under its second naming.
// It is also the third naming's type, so one position object serves every caller.
package com.valvotra.tgtext.text;

public class ai extends an {
    public ai(float llx, float lly, float urx, float ury) { super(llx, lly, urx, ury); }
    public ai(float w, float h) { super(w, h); }
    public ai(com.lowagie.text.Rectangle r) { super(r); }

    /** The rectangle, or null for null. */
    public static ai of(com.lowagie.text.Rectangle r) {
        return r == null ? null : new ai(r);
    }
}
