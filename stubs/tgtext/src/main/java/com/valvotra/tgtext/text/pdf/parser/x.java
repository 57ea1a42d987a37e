// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.parser.x): a drawn text string, or one of
// its characters, with its baseline in user space.
package com.valvotra.tgtext.text.pdf.parser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class x {
    private final String text;
    private final LineSegment baseline;
    private final List<x> chars;

    x(String text, LineSegment baseline, List<x> chars) {
        this.text = text;
        this.baseline = baseline;
        this.chars = chars;
    }

    static x glyph(String text, LineSegment baseline) {
        return new x(text, baseline, null);
    }

    static x string(List<x> glyphs) {
        StringBuilder sb = new StringBuilder();
        for (x g : glyphs) {
            sb.append(g.text);
        }
        LineSegment base = glyphs.isEmpty() ? new LineSegment(new com.valvotra.tgtext.awt.geom.p.b(0, 0),
                new com.valvotra.tgtext.awt.geom.p.b(0, 0))
                : new LineSegment(glyphs.get(0).baseline.VS(), glyphs.get(glyphs.size() - 1).baseline.VT());
        return new x(sb.toString(), base, new ArrayList<>(glyphs));
    }

    /** The characters, one render info each. */
    public Iterable<x> Wy() {
        return chars == null ? Collections.singletonList(this) : chars;
    }

    public String getText() {
        return text;
    }

    /** The baseline. */
    public LineSegment Wr() {
        return baseline;
    }
}
