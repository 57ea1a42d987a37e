// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.di): a table cell.
package com.valvotra.tgtext.text.pdf;

import com.lowagie.text.pdf.PdfPCell;
import com.valvotra.tgtext.text.ag;

public class di extends PdfPCell {
    public di(ag phrase) {
        super(phrase);
    }

    public void gm(int rowspan) { setRowspan(rowspan); }
    public void gl(int colspan) { setColspan(colspan); }
    public void gj(int align) { setHorizontalAlignment(align); }
    public void gk(int align) { setVerticalAlignment(align); }
    public void bj(float height) { setFixedHeight(height); }
    public void bk(float height) { setMinimumHeight(height); }
    public void dO(int border) { setBorder(border); }
    public void c(java.awt.Color color) { setBackgroundColor(color); }
    public void ag(float width) { setBorderWidth(width); }
    public void bd(float padding) { setPaddingTop(padding); }
    public void be(float padding) { setPaddingBottom(padding); }
}
