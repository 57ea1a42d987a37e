// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.z): column text.
package com.valvotra.tgtext.text.pdf;

import com.lowagie.text.pdf.ColumnText;
import com.valvotra.tgtext.text.Rectangle;
import com.valvotra.tgtext.text.ah;
import com.valvotra.tgtext.text.h;

public class z {
    private final ColumnText ct;

    public z(bn canvas) {
        ct = new ColumnText(canvas.unwrap());
    }

    public void c(h chunk) {
        ct.addText(chunk);
    }

    /** Fixed leading. */
    public void V(float leading) {
        ct.setLeading(leading);
    }

    /** The column is the rectangle. */
    public void h(Rectangle rect) {
        ct.setSimpleColumn(rect.getLeft(), rect.getBottom(), rect.getRight(), rect.getTop());
    }

    /** Lays out the text; the result tells whether text is left over (ColumnText.NO_MORE_TEXT etc.). */
    public int GX() {
        return ct.go();
    }

    /** Shows one line of text aligned at x, y, rotated by the degrees. */
    public static void a(bn canvas, int alignment, ah phrase, float x, float y, float rotation) {
        ColumnText.showTextAligned(canvas.unwrap(), alignment, phrase, x, y, rotation);
    }
}
