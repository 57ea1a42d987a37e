// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.position): a field position: page and
// rectangle. The readable AcroFields.FieldPosition extends it.
package com.valvotra.tgtext.text.pdf.position;

import com.valvotra.tgtext.text.Rectangle;
import com.valvotra.tgtext.text.ai;

public class FieldPosition extends com.valvotra.tgtext.text.pdf.a.a_2 {
    public int page;
    public Rectangle position;

    public FieldPosition(int page, ai rect) {
        this.page = page;
        this.position = rect;
        this.a = page;
        this.b = rect;
    }
}
