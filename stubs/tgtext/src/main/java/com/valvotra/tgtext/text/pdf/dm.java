// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.dm): a table.
package com.valvotra.tgtext.text.pdf;

import com.lowagie.text.pdf.PdfPRow;
import com.lowagie.text.pdf.PdfPTable;
import java.util.AbstractList;
import java.util.List;

public class dm extends PdfPTable {
    public dm(float[] relativeWidths) {
        super(relativeWidths);
    }

    /** Total width. */
    public void bn(float width) { setTotalWidth(width); }
    /** Header rows. */
    public void gs(int rows) { setHeaderRows(rows); }
    public int No() { return getHeaderRows(); }
    public void bB(boolean locked) { setLockedWidth(locked); }
    public void au(boolean splitLate) { setSplitLate(splitLate); }
    public void a(di cell) { addCell(cell); }

    /** Writes rows [start, end) at x, y on the canvas; returns the y below the last row. */
    public float a(int rowStart, int rowEnd, float x, float y, bn canvas) {
        return writeSelectedRows(rowStart, rowEnd, x, y, canvas.unwrap());
    }

    /** The table's rows, live: removing from the list removes the row from the table. */
    public List<dk> Np() {
        final List<PdfPRow> rows = getRows();
        return new AbstractList<dk>() {
            @Override public dk get(int i) { return new dk(rows.get(i)); }
            @Override public int size() { return rows.size(); }
            @Override public dk remove(int i) { return new dk(rows.remove(i)); }
        };
    }
}
