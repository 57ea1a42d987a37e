// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.security): external and deferred signing.
// Reserving is OpenPDF's preClose with room for /Contents; the deferred merge patches the reserved /Contents
// of a prepared document in place.
package com.valvotra.tgtext.text.pdf.security;

import com.lowagie.text.pdf.PdfArray;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfNumber;
import com.lowagie.text.pdf.PdfReader;
import com.valvotra.tgtext.text.pdf.PdfDate;
import com.valvotra.tgtext.text.pdf.PdfSignature;
import com.valvotra.tgtext.text.pdf.PdfSignatureAppearance;
import com.valvotra.tgtext.text.pdf.ca;
import com.valvotra.tgtext.text.pdf.dy;
import com.valvotra.tgtext.text.io.Source;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class MakeSignature {

    /**
     * Writes the document with room for a signature of up to estimatedSize bytes; the signature is added
     * later with appearance.M(dict with /Contents). The signature dictionary set on the appearance is kept
     * (the container sets its filter and sub-filter); without one a dictionary is made from the appearance.
     */
    public static void a(PdfSignatureAppearance appearance, ExternalSignatureContainer container, int estimatedSize)
            throws IOException {
        com.valvotra.tgtext.text.pdf.PdfDictionary dic = appearance.cryptoDictionary();
        if (dic == null) {
            PdfSignature sig = new PdfSignature(com.valvotra.tgtext.text.pdf.PdfName.aze,
                    com.valvotra.tgtext.text.pdf.PdfName.ayY);
            sig.setDate(new PdfDate(appearance.getSignDate()));
            if (appearance.getReason() != null) sig.setReason(appearance.getReason());
            if (appearance.getLocation() != null) sig.dK(appearance.getLocation());
            if (appearance.getContact() != null) sig.setContact(appearance.getContact());
            dic = sig;
        }
        container.modifySigningDictionary(dic);
        appearance.K(dic);
        Map<com.valvotra.tgtext.text.pdf.PdfName, Integer> exclusions = new HashMap<>();
        exclusions.put(com.valvotra.tgtext.text.pdf.PdfName.aBs, estimatedSize * 2 + 2);
        appearance.preClose(exclusions);
    }

    /**
     * Fills the signature field of a document prepared with room for the signature: the container signs the
     * bytes of the field's /ByteRange, and its result goes into the reserved /Contents. The rest of the file
     * is copied unchanged.
     */
    public static void a(dy reader, String fieldName, OutputStream os, ExternalSignatureContainer container)
            throws Exception {
        com.lowagie.text.pdf.AcroFields af = reader.unwrap().getAcroFields();
        PdfDictionary v = af.getSignatureDictionary(fieldName);
        if (v == null) {
            throw new com.valvotra.tgtext.text.k("no signature field " + fieldName);
        }
        PdfArray b = v.getAsArray(PdfName.BYTERANGE);
        if (b == null || b.size() != 4) {
            throw new com.valvotra.tgtext.text.k("signature field " + fieldName + " has no byte range");
        }
        long[] range = new long[4];
        for (int i = 0; i < 4; i++) {
            range[i] = (long) ((PdfNumber) PdfReader.getPdfObject(b.getPdfObject(i))).doubleValue();
        }
        byte[] pdf = reader.bytes();
        int holeStart = (int) range[1];
        int holeEnd = (int) range[2];
        if (range[0] != 0 || holeEnd + range[3] != pdf.length || pdf[holeStart] != '<' || pdf[holeEnd - 1] != '>') {
            throw new com.valvotra.tgtext.text.k("signature field " + fieldName + " has no room reserved for the signature");
        }
        container.modifySigningDictionary(new ca(v));
        byte[] signature = container.sign(new com.valvotra.tgtext.text.io.k(
                new com.valvotra.tgtext.text.io.l().a(Source.of(pdf), range)));
        int room = (holeEnd - holeStart - 2) / 2;
        if (signature.length > room) {
            throw new com.valvotra.tgtext.text.k("signature of " + signature.length + " bytes does not fit the "
                    + room + " bytes reserved");
        }
        byte[] out = pdf.clone();
        int p = holeStart + 1;
        for (byte x : signature) {
            out[p++] = (byte) Character.forDigit((x >> 4) & 0xF, 16);
            out[p++] = (byte) Character.forDigit(x & 0xF, 16);
        }
        while (p < holeEnd - 1) {
            out[p++] = '0';
        }
        os.write(out);
    }
}
