// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.an): the rectangle under its third naming.
package com.valvotra.tgtext.text;

public class an extends Rectangle {
    public an(float llx, float lly, float urx, float ury) { super(llx, lly, urx, ury); }
    public an(float w, float h) { super(w, h); }
    public an(com.lowagie.text.Rectangle r) { super(r); }
}
