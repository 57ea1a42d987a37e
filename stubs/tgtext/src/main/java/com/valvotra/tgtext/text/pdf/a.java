// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.a): the form fields, third naming, over
// OpenPDF's AcroFields. The second and readable namings (a_2, AcroFields) extend it.
package com.valvotra.tgtext.text.pdf;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class a {
    protected final com.lowagie.text.pdf.AcroFields af;
    /** The reader the fields were read from, or null for a stamper's fields. */
    protected final dy reader;

    protected a(com.lowagie.text.pdf.AcroFields af, dy reader) {
        this.af = af;
        this.reader = reader;
    }

    public com.lowagie.text.pdf.AcroFields unwrap() {
        return af;
    }

    /** All fields by name. */
    public Map<String, com.valvotra.tgtext.text.pdf.a_2.c> b() {
        Map<String, com.valvotra.tgtext.text.pdf.a_2.c> out = new LinkedHashMap<>();
        for (Map.Entry<String, com.lowagie.text.pdf.AcroFields.Item> e : af.getAllFields().entrySet()) {
            out.put(e.getKey(), new com.valvotra.tgtext.text.pdf.a_2.c(e.getValue()));
        }
        return out;
    }

    /** Sets a field's value; false when there is no such field. */
    public boolean b(String name, String value) throws IOException {
        return af.setField(name, value);
    }

    /** The names of the signed signature fields. */
    public List<String> d() {
        return new ArrayList<>(af.getSignedFieldNames());
    }

    /** A field's position on a page, third naming: page a, rectangle b. */
    public static class a_2 {
        public int a;
        public com.valvotra.tgtext.text.an b;
    }
}
