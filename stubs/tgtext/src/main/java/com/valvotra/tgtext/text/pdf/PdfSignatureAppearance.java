// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf): the signature appearance and signing
// steps, over OpenPDF's PdfSignatureAppearance (preClose, range stream, close with the signature). All three
// namings call this one class. Added here: a margin around the graphic, a graphics state (blend mode) on the
// graphic, field naming, and one signature dictionary shared with extra widgets (multi-page and seam seals).
package com.valvotra.tgtext.text.pdf;

import com.lowagie.text.pdf.PdfIndirectReference;
import com.lowagie.text.pdf.PdfTemplate;
import com.valvotra.tgtext.text.Font;
import com.valvotra.tgtext.text.Image;
import com.valvotra.tgtext.text.Rectangle;
import com.valvotra.tgtext.text.ai;
import com.valvotra.tgtext.text.q;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PdfSignatureAppearance {

    /** Seal image pixels (96 per inch) to PDF points (72 per inch). */
    public static float aRx = 0.75f;

    public enum RenderingMode {
        DESCRIPTION(com.lowagie.text.pdf.PdfSignatureAppearance.SignatureRenderDescription),
        GRAPHIC(com.lowagie.text.pdf.PdfSignatureAppearance.SignatureRenderGraphic),
        GRAPHIC_AND_DESCRIPTION(com.lowagie.text.pdf.PdfSignatureAppearance.SignatureRenderGraphicAndDescription);

        final int render;

        RenderingMode(int render) {
            this.render = render;
        }
    }

    private final com.lowagie.text.pdf.PdfSignatureAppearance sap;
    private final eu owner;
    private Image graphic;
    private RenderingMode mode = RenderingMode.DESCRIPTION;
    private float margin;
    private cm gstate;
    private boolean reuseAppearance;
    private cr sharedRef;
    private X509Certificate certificate;
    private String pendingName;
    private final Set<String> namesGiven = new HashSet<>();
    private final Map<Integer, eo> rotated = new HashMap<>();

    PdfSignatureAppearance(com.lowagie.text.pdf.PdfSignatureAppearance sap, eu owner) {
        this.sap = sap;
        this.owner = owner;
        // The appearance is the seal alone, without the old "?" and status layers.
        sap.setAcro6Layers(true);
        if (sap.getSignDate() == null) {
            sap.setSignDate(Calendar.getInstance());
        }
    }

    public com.lowagie.text.pdf.PdfSignatureAppearance unwrap() {
        return sap;
    }

    // ---- field and position

    /**
     * A visible signature in a new field on the page; a null name takes the next free one. A name of a
     * blank signature field already in the document signs that field, where it is.
     */
    public void a(Rectangle rect, int page, String fieldName) {
        rotated.clear();
        if (fieldName != null && owner.stamper.getAcroFields().getFieldNamesWithBlankSignatures().contains(fieldName)) {
            sap.setVisibleSignature(fieldName);
            return;
        }
        sap.setVisibleSignature(rect.toPdf(), page, fieldName == null ? getFieldName() : fieldName);
    }

    public void setVisibleSignature(Rectangle rect, int page, String fieldName) {
        a(rect, page, fieldName);
    }

    /** Signs an existing, blank signature field. */
    public void hw(String fieldName) {
        rotated.clear();
        sap.setVisibleSignature(fieldName);
    }

    /** The field name; before a position is set, the name a new field would get. */
    public String getFieldName() {
        if (sap.getFieldName() != null) {
            return sap.getFieldName();
        }
        if (pendingName == null) {
            pendingName = hv(null);
        }
        return pendingName;
    }

    public int getPage() {
        return sap.getPage();
    }

    /** The page rectangle of the signature (null when invisible). */
    public ai Py() {
        return ai.of(sap.getPageRect());
    }

    /** The signature rectangle, at the origin. */
    public ai Px() {
        return ai.of(sap.getRect());
    }

    public boolean Pz() {
        return sap.isInvisible();
    }

    /**
     * The next free field name after the given one: its trailing number is counted up (Signature1,
     * Signature2, ...) until no field of the document and no name handed out before has it.
     */
    public String hv(String current) {
        String base = current == null ? "Signature" : current.replaceAll("\\d+$", "");
        int n = 1;
        if (current != null && current.matches(".*\\d+$")) {
            n = Integer.parseInt(current.substring(base.length())) + 1;
        }
        Set<String> used = owner.stamper.getAcroFields().getAllFields().keySet();
        String name = base + n;
        while (used.contains(name) || namesGiven.contains(name) || name.equals(current)) {
            name = base + (++n);
        }
        namesGiven.add(name);
        return name;
    }

    // ---- appearance

    /** The seal graphic. */
    public void i(Image image) {
        this.graphic = image;
        sap.setSignatureGraphic(image == null ? null : image.unwrap());
    }

    public void a(com.valvotra.tgtext.text.u image) {
        i(image);
    }

    /** The seal graphic, as set (null when none). */
    public q PB() {
        if (graphic == null) {
            return null;
        }
        if (!(graphic instanceof q)) {
            graphic = new q(graphic);
        }
        return (q) graphic;
    }

    public void a(RenderingMode mode) {
        this.mode = mode;
        sap.setRender(mode.render);
    }

    public void setRenderingMode(RenderingMode mode) {
        a(mode);
    }

    /** Layer-2 (description) text. */
    public void hx(String text) {
        sap.setLayer2Text(text);
    }

    /** Layer-4 (status) text. */
    public void hy(String text) {
        sap.setLayer4Text(text);
    }

    /** Layer-2 font. */
    public void f(Font font) {
        sap.setLayer2Font(font);
    }

    /** A graphics state (e.g. a blend mode) the seal graphic is drawn with. */
    public void b(cm gs) {
        this.gstate = gs;
    }

    /** Margin between the signature box and the seal graphic, in points. */
    public void br(float margin) {
        this.margin = margin;
    }

    /** Keep the appearance an existing field already has instead of drawing a new one. */
    public void U(boolean reuse) {
        this.reuseAppearance = reuse;
    }

    /**
     * The signature's whole appearance for a page rotation (0, 90, 180, 270), as a template callers may
     * add to and put on extra widgets.
     */
    public eo gZ(int rotation) {
        int rot = ((rotation % 360) + 360) % 360;
        eo cached = rotated.get(rot);
        if (cached != null) {
            return cached;
        }
        prepareGraphicLayer();
        PdfTemplate app = sap.getAppearance();
        PdfTemplate out = app;
        if (rot != 0) {
            com.lowagie.text.Rectangle r = sap.getRect();
            float w = r.getWidth();
            float h = r.getHeight();
            if (rot == 90) {
                out = app.createTemplate(h, w);
                out.addTemplate(app, 0, 1, -1, 0, h, 0);
            } else if (rot == 180) {
                out = app.createTemplate(w, h);
                out.addTemplate(app, -1, 0, 0, -1, w, h);
            } else {
                out = app.createTemplate(h, w);
                out.addTemplate(app, 0, -1, 1, 0, 0, w);
            }
        }
        eo t = new eo(out);
        rotated.put(rot, t);
        return t;
    }

    /**
     * Draws the seal graphic on layer 2 itself (fitted inside the margin, centred, with the graphics state)
     * when the appearance shows the graphic only; OpenPDF draws the other modes.
     */
    private void prepareGraphicLayer() {
        if (mode != RenderingMode.GRAPHIC && certificate == null && sap.getLayer2Text() == null) {
            // OpenPDF's default description names the signer from the certificate; without one it is
            // made from the date, reason and location.
            StringBuilder text = new StringBuilder("Date: ")
                    .append(new java.text.SimpleDateFormat("yyyy.MM.dd HH:mm:ss z").format(sap.getSignDate().getTime()));
            if (sap.getReason() != null) {
                text.append("\nReason: ").append(sap.getReason());
            }
            if (sap.getLocation() != null) {
                text.append("\nLocation: ").append(sap.getLocation());
            }
            sap.setLayer2Text(text.toString());
        }
        if (reuseAppearance && !sap.isNewField() && !sap.isInvisible() && drawExistingAppearance()) {
            return;
        }
        if (graphic == null || mode != RenderingMode.GRAPHIC || sap.isInvisible()) {
            return;
        }
        PdfTemplate n2 = sap.getLayer(2);
        if (n2.getInternalBuffer().size() > 0) {
            return;
        }
        com.lowagie.text.Rectangle r = sap.getRect();
        float w = r.getWidth() - 2 * margin;
        float h = r.getHeight() - 2 * margin;
        if (w <= 0 || h <= 0) {
            return;
        }
        com.lowagie.text.Image img = graphic.unwrap();
        float scale = Math.min(w / img.getWidth(), h / img.getHeight());
        float iw = img.getWidth() * scale;
        float ih = img.getHeight() * scale;
        n2.saveState();
        if (gstate != null) {
            n2.setGState(gstate.gstate());
        }
        n2.addImage(img, iw, 0, 0, ih, margin + (w - iw) / 2, margin + (h - ih) / 2);
        n2.restoreState();
    }

    /**
     * Puts the normal appearance the existing field already has on layer 2, so the signed field looks as
     * before. False when the field has no appearance stream.
     */
    private boolean drawExistingAppearance() {
        PdfTemplate n2 = sap.getLayer(2);
        if (n2.getInternalBuffer().size() > 0) {
            return true;
        }
        com.lowagie.text.pdf.AcroFields.Item item = owner.stamper.getAcroFields().getFieldItem(sap.getFieldName());
        com.lowagie.text.pdf.PdfDictionary ap = item == null ? null : item.getWidget(0).getAsDict(com.lowagie.text.pdf.PdfName.AP);
        com.lowagie.text.pdf.PdfObject n = ap == null ? null : ap.get(com.lowagie.text.pdf.PdfName.N);
        if (!(n instanceof PdfIndirectReference)
                || !(com.lowagie.text.pdf.PdfReader.getPdfObject(n) instanceof com.lowagie.text.pdf.PdfStream)) {
            return false;
        }
        try {
            java.lang.reflect.Field res = PdfTemplate.class.getDeclaredField("pageResources");
            res.setAccessible(true);
            Object pageResources = res.get(n2);
            java.lang.reflect.Field xobj = pageResources.getClass().getDeclaredField("xObjectDictionary");
            xobj.setAccessible(true);
            ((com.lowagie.text.pdf.PdfDictionary) xobj.get(pageResources)).put(new com.lowagie.text.pdf.PdfName("Prev"), n);
        } catch (ReflectiveOperationException e) {
            return false;
        }
        n2.setLiteral("q 1 0 0 1 0 0 cm /Prev Do Q\n");
        return true;
    }

    // ---- signature information

    public void a(X509Certificate cert) {
        this.certificate = cert;
        sap.setCrypto(null, new Certificate[] {cert}, null, null);
    }

    public void setReason(String reason) { sap.setReason(reason); }
    public String getReason() { return sap.getReason(); }
    public void dK(String location) { sap.setLocation(location); }
    public String getLocation() { return sap.getLocation(); }
    public String getContact() { return sap.getContact(); }
    public void setSignDate(Calendar date) { sap.setSignDate(date); }
    public void a(Calendar date) { sap.setSignDate(date); }
    public Calendar getSignDate() { return sap.getSignDate(); }
    public Calendar Pr() { return sap.getSignDate(); }
    public Calendar f() { return sap.getSignDate(); }

    // ---- signing

    /** The signature dictionary to write. */
    public void K(PdfDictionary dict) {
        sap.setCryptoDictionary(dict.dict());
    }

    public void a(er dict) {
        K(dict);
    }

    public PdfDictionary cryptoDictionary() {
        com.lowagie.text.pdf.PdfDictionary d = sap.getCryptoDictionary();
        return d == null ? null : new ca(d);
    }

    /** The signature dictionary will be written under this reference (see et.QM()). */
    public void p(cr reference) {
        this.sharedRef = reference;
    }

    /**
     * Writes the document except the excluded entries (e.g. /Contents with its size in bytes of the hex
     * string), which are filled in by close(). Widgets that point at the stamper's shared signature
     * reference end up pointing at this signature's dictionary.
     */
    public void preClose(Map<? extends PdfName, Integer> exclusions) throws IOException {
        prepareGraphicLayer();
        bindSharedReference();
        HashMap<com.lowagie.text.pdf.PdfName, Integer> ex = new HashMap<>();
        for (Map.Entry<? extends PdfName, Integer> e : exclusions.entrySet()) {
            ex.put(e.getKey().name(), e.getValue());
        }
        sap.preClose(ex);
    }

    public void h(Map<? extends PdfName, Integer> exclusions) throws IOException {
        preClose(exclusions);
    }

    public void a(HashMap<df, Integer> exclusions) throws IOException {
        preClose(exclusions);
    }

    /**
     * preClose for merging a signature made earlier: with check set and a mergeRange above zero, the signed
     * byte range of the rebuilt document must have that length, or the old signature cannot fit it.
     */
    public void a(Map<? extends PdfName, Integer> exclusions, boolean check, long mergeRange) throws IOException {
        preClose(exclusions);
        if (check && mergeRange > 0) {
            long len = 0;
            try (InputStream in = sap.getRangeStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    len += n;
                }
            }
            if (len != mergeRange) {
                throw new com.valvotra.tgtext.text.k("signed range is " + len + " bytes, the signature covers " + mergeRange);
            }
        }
    }

    private void bindSharedReference() {
        SharedRef shared = owner.writer().sharedRef();
        SharedRef ref = sharedRef != null && sharedRef.unwrap() instanceof SharedRef ? (SharedRef) sharedRef.unwrap() : shared;
        if (ref != null) {
            // OpenPDF's preClose takes the signature dictionary's number as the first number it hands out.
            owner.writer().useNextObjectNumber(ref.getNumber());
        }
    }

    /** The bytes the signature covers (after preClose). */
    public InputStream getRangeStream() throws IOException {
        return sap.getRangeStream();
    }

    public InputStream Ps() throws IOException { return getRangeStream(); }
    public InputStream g() throws IOException { return getRangeStream(); }

    /** Writes the excluded entries (e.g. /Contents with the signature) and finishes the document. */
    public void M(PdfDictionary update) throws IOException {
        sap.close(update.dict());
    }

    public void b(cf update) throws IOException {
        M(update);
    }
}
