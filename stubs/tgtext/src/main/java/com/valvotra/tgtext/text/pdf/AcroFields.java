// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf): the form fields, readable naming.
package com.valvotra.tgtext.text.pdf;

import com.valvotra.tgtext.text.ai;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AcroFields extends a_2 {

    public AcroFields(com.lowagie.text.pdf.AcroFields af, dy reader) {
        super(af, reader);
    }

    public Map<String, c> getFields() { return b(); }

    public String getField(String name) { return af.getField(name); }

    /** The field's widget positions; null for a field the form does not have, as callers check. */
    public List<FieldPosition> getFieldPositions(String name) {
        List<FieldPosition> positions = new ArrayList<>(fw(name));
        return positions.isEmpty() ? null : positions;
    }

    public boolean removeField(String name, int page) { return af.removeField(name, page); }

    public List<String> getSignatureNames() { return d(); }

    /** All signature fields, signed or not. */
    public List<String> getSignatureFieldNames() {
        List<String> out = new ArrayList<>(af.getSignedFieldNames());
        out.addAll(af.getFieldNamesWithBlankSignatures());
        return out;
    }

    /** A field's position: page and rectangle (also under the other namings' field names). */
    public static class FieldPosition extends com.valvotra.tgtext.text.pdf.position.FieldPosition {
        public FieldPosition(int page, ai rect) {
            super(page, rect);
        }
    }
}
