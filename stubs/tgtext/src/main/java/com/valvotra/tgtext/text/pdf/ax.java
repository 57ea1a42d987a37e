// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.ax): the document's AcroForm as read.
package com.valvotra.tgtext.text.pdf;

import com.lowagie.text.pdf.PRAcroForm;
import java.util.ArrayList;
import java.util.List;

public class ax {
    private final PRAcroForm form;

    public ax(PRAcroForm form) {
        this.form = form;
    }

    /** The fields with their references. */
    public List<a> Ic() {
        List<a> out = new ArrayList<>();
        for (PRAcroForm.FieldInformation fi : form.getFields()) {
            out.add(new a(fi));
        }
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
