// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.et): the stamper's writer.
package com.valvotra.tgtext.text.pdf;

import com.lowagie.text.pdf.PdfWriter;

public class et {
    final PdfWriter writer;
    private cr signatureRef;

    et(PdfWriter writer) {
        this.writer = writer;
    }

    public PdfWriter unwrap() {
        return writer;
    }

    /**
     * The reference of the signature dictionary this stamper will write. The same reference on every call:
     * widgets that carry it as /V share the one signature (multi-page and seam seals).
     */
    public cr QM() {
        if (signatureRef == null) {
            SharedRef ref = new SharedRef();
            ref.bind(nextObjectNumber() + RESERVED_GAP);
            signatureRef = new cr(ref);
        }
        return signatureRef;
    }

    /**
     * The shared reference is a number above every object the stamper writes before the signature; the
     * signature dictionary takes it when it is written (see useNextObjectNumber). The numbers skipped
     * stay out of the cross-reference table.
     */
    static final int RESERVED_GAP = 100000;

    private java.lang.reflect.Field refnum() {
        try {
            java.lang.reflect.Field body = PdfWriter.class.getDeclaredField("body");
            body.setAccessible(true);
            Object b = body.get(writer);
            java.lang.reflect.Field f = b.getClass().getDeclaredField("refnum");
            f.setAccessible(true);
            return f;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot reach the writer's object numbers", e);
        }
    }

    private Object body() throws ReflectiveOperationException {
        java.lang.reflect.Field body = PdfWriter.class.getDeclaredField("body");
        body.setAccessible(true);
        return body.get(writer);
    }

    /** The object number the writer hands out next. */
    int nextObjectNumber() {
        try {
            return refnum().getInt(body());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot reach the writer's object numbers", e);
        }
    }

    /** Makes the writer hand out this number next (it must not be below the numbers handed out so far). */
    void useNextObjectNumber(int number) {
        if (number < nextObjectNumber()) {
            throw new IllegalStateException("too many objects were written before the signature");
        }
        try {
            refnum().setInt(body(), number);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot reach the writer's object numbers", e);
        }
    }

    SharedRef sharedRef() {
        return signatureRef == null ? null : (SharedRef) signatureRef.unwrap();
    }
}
