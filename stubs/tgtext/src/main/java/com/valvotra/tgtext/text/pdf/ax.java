// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.ax): the document's AcroForm as read.
package com.valvotra.tgtext.text.pdf;

import com.lowagie.text.pdf.PRAcroForm;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ax {
    private final PRAcroForm form;
    private final com.lowagie.text.pdf.AcroFields fields;

    public ax(PRAcroForm form, com.lowagie.text.pdf.AcroFields fields) {
        this.form = form;
        this.fields = fields;
    }

    /**
     * The fields with their references: the signed signature fields first, the latest signature first (the
     * one callers judge the document by), then the other fields in form order.
     */
    public List<a> Ic() {
        List<a> out = new ArrayList<>();
        for (PRAcroForm.FieldInformation fi : form.getFields()) {
            out.add(new a(fi));
        }
        out.sort(Comparator.comparingInt(f -> -fields.getRevision(f.getName())));
        return out;
    }

    public static class a {
        private final PRAcroForm.FieldInformation info;

        a(PRAcroForm.FieldInformation info) {
            this.info = info;
        }

        public String getName() {
            return info.getName();
        }

        /** The field's indirect reference. */
        public cr If() {
            return new cr(info.getRef());
        }
    }
}
