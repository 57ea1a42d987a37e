// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.parser): a baseline segment in user space.
package com.valvotra.tgtext.text.pdf.parser;

import com.valvotra.tgtext.awt.geom.p;

public class LineSegment {
    private final p.b start;
    private final p.b end;

    LineSegment(p.b start, p.b end) {
        this.start = start;
        this.end = end;
    }

    /** Start point. */
    public p.b VS() { return start; }

    /** End point. */
    public p.b VT() { return end; }
}
