// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.a_2): the form fields, second naming.
package com.valvotra.tgtext.text.pdf;

import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfPKCS7;
import com.valvotra.tgtext.text.ai;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class a_2 extends com.valvotra.tgtext.text.pdf.a {

    protected a_2(com.lowagie.text.pdf.AcroFields af, dy reader) {
        super(af, reader);
    }

    /** The names of the signed signature fields (a fresh, modifiable list). */
    public List<String> EE() {
        return d();
    }

    /** The names of the signature fields not signed yet. */
    public ArrayList<String> EF() {
        return new ArrayList<>(af.getFieldNamesWithBlankSignatures());
    }

    public Map<String, c> EB() {
        return b();
    }

    public boolean O(String name, String value) throws IOException {
        return b(name, value);
    }

    /** Fonts used for characters the field's own font lacks. */
    public void b(ArrayList<p> fonts) {
        List<BaseFont> list = new ArrayList<>();
        for (p f : fonts) {
            list.add(f.unwrap());
        }
        af.setAllSubstitutionFonts(list);
    }

    /** Sets a field property ("textfont" takes a base font, "textsize" a Float, ...) on the instances. */
    public boolean a(String field, String property, Object value, int[] instances) {
        Object v = value instanceof p ? ((p) value).unwrap() : value;
        return af.setFieldProperty(field, property, v, instances);
    }

    /** The field item, or null. */
    public c fu(String name) {
        com.lowagie.text.pdf.AcroFields.Item item = af.getFieldItem(name);
        return item == null ? null : new c(item);
    }

    /** The field's widgets: page and rectangle of each. */
    public List<a> fw(String name) {
        List<a> out = new ArrayList<>();
        float[] pos = af.getFieldPositions(name);
        if (pos != null) {
            for (int i = 0; i + 4 < pos.length; i += 5) {
                out.add(new a((int) pos[i], new ai(pos[i + 1], pos[i + 2], pos[i + 3], pos[i + 4])));
            }
        }
        return out;
    }

    /** Splits a default-appearance string: [0] font name, [1] size (Float), [2] colour. */
    public static Object[] fp(String da) {
        return com.lowagie.text.pdf.AcroFields.splitDAelements(da);
    }

    /** Removes the field. */
    public boolean fx(String name) {
        return af.removeField(name);
    }

    /** The signature dictionary of a signed field, or null. */
    public ca fz(String name) {
        PdfDictionary d = af.getSignatureDictionary(name);
        return d == null ? null : new ca(d);
    }

    /** Reads and checks the signature of the field (see r.verify()). */
    public com.valvotra.tgtext.text.pdf.security.r fD(String name) {
        PdfPKCS7 pk = af.verifySignature(name);
        return pk == null ? null : new com.valvotra.tgtext.text.pdf.security.r(pk, af.getSignatureDictionary(name));
    }

    /** Whether the signature covers the whole document. */
    public boolean fC(String name) {
        return af.signatureCoversWholeDocument(name);
    }

    /** Whether a signed signature field of this name exists. */
    public boolean fA(String name) {
        return af.getSignedFieldNames().contains(name);
    }

    /** The document as it was when the field was signed. */
    public InputStream fG(String name) throws IOException {
        return af.extractRevision(name);
    }

    /** A field's position on a page, second naming: page and afo. */
    public static class a extends AcroFields.FieldPosition {
        public ai afo;

        public a(int page, ai rect) {
            super(page, rect);
            this.afo = rect;
        }
    }

    /** A field item: its merged, value and widget dictionaries per widget. */
    public static class c {
        private final com.lowagie.text.pdf.AcroFields.Item item;

        public c(com.lowagie.text.pdf.AcroFields.Item item) {
            this.item = item;
        }

        public com.lowagie.text.pdf.AcroFields.Item unwrap() {
            return item;
        }

        public int size() { return item.size(); }
        public ca ee(int i) { return new ca(item.getMerged(i)); }
        public ca ec(int i) { return new ca(item.getValue(i)); }
        public ca eb(int i) { return new ca(item.getWidget(i)); }

        /** Marks the item's dictionaries as changed, so a stamper writes them. */
        public void a(com.valvotra.tgtext.text.pdf.a_2 fields, int writeFlags) {
            item.markUsed(fields.af, writeFlags);
        }

        /** Puts the key into the merged, value and/or widget dictionaries (Item.WRITE_* flags). */
        public void a(PdfName key, ca value, int writeFlags) {
            item.writeToAll(key.name(), value.unwrap(), writeFlags);
        }
    }
}
