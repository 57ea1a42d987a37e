// Stand-in for the vendor PDF library: copies OpenPDF objects (as read from a document) into PDFBox COS
// objects, so PDFBox can parse content streams and decode images. Remembers where each copy came from.
package com.valvotra.tgtext.text.pdf.parser;

import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PdfArray;
import com.lowagie.text.pdf.PdfBoolean;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfIndirectReference;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfNumber;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStream;
import com.lowagie.text.pdf.PdfString;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSBoolean;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSFloat;
import org.apache.pdfbox.cos.COSInteger;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSNull;
import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.cos.COSString;

/**
 * Copies OpenPDF objects into PDFBox COS objects by recursion over arrays, dictionaries and
 * streams. An indirect reference is keyed as "number generation", so meeting it again returns the
 * same COS object. Arrays, dictionaries and streams are registered before their entries are
 * copied, which lets cyclic structures end. Streams get their raw, still encoded bytes, and
 * /Length is dropped. Unknown types and unresolvable references become COSNull. The origin map
 * leads back from a copy to its source object.
 */
final class CosBridge {
    private final Map<String, COSBase> byRef = new HashMap<>();
    private final IdentityHashMap<PdfObject, COSBase> copied = new IdentityHashMap<>();
    private final IdentityHashMap<COSBase, PdfObject> origin = new IdentityHashMap<>();

    /** The OpenPDF object a COS object was copied from, or null. */
    PdfObject origin(COSBase c) {
        return origin.get(c);
    }

    COSBase cos(PdfObject o) {
        if (o == null) {
            return COSNull.NULL;
        }
        String key = null;
        if (o instanceof PdfIndirectReference) {
            PdfIndirectReference ref = (PdfIndirectReference) o;
            key = ref.getNumber() + " " + ref.getGeneration();
            COSBase known = byRef.get(key);
            if (known != null) {
                return known;
            }
            o = PdfReader.getPdfObject(o);
            if (o == null) {
                return COSNull.NULL;
            }
        }
        COSBase known = copied.get(o);
        if (known != null) {
            return known;
        }
        switch (o.type()) {
            case PdfObject.NAME:
                return COSName.getPDFName(PdfName.decodeName(o.toString()));
            case PdfObject.NUMBER: {
                String s = o.toString();
                double d = ((PdfNumber) o).doubleValue();
                return s.indexOf('.') < 0 && d == Math.rint(d) ? COSInteger.get((long) d) : new COSFloat((float) d);
            }
            case PdfObject.STRING:
                return new COSString(((PdfString) o).getBytes());
            case PdfObject.BOOLEAN:
                return COSBoolean.getBoolean(((PdfBoolean) o).booleanValue());
            case PdfObject.ARRAY: {
                COSArray a = new COSArray();
                remember(key, o, a);
                for (PdfObject e : ((PdfArray) o).getElements()) {
                    a.add(cos(e));
                }
                return a;
            }
            case PdfObject.DICTIONARY: {
                COSDictionary d = new COSDictionary();
                remember(key, o, d);
                copyEntries((PdfDictionary) o, d);
                return d;
            }
            case PdfObject.STREAM: {
                COSStream s = new COSStream();
                remember(key, o, s);
                copyEntries((PdfDictionary) o, s);
                s.removeItem(COSName.LENGTH);
                try (OutputStream os = s.createRawOutputStream()) {
                    os.write(o instanceof PRStream ? PdfReader.getStreamBytesRaw((PRStream) o) : ((PdfStream) o).getBytes());
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                return s;
            }
            default:
                return COSNull.NULL;
        }
    }

    private void copyEntries(PdfDictionary from, COSDictionary to) {
        for (PdfName k : from.getKeys()) {
            to.setItem(COSName.getPDFName(PdfName.decodeName(k.toString())), cos(from.get(k)));
        }
    }

    private void remember(String key, PdfObject o, COSBase c) {
        if (key != null) {
            byRef.put(key, c);
        }
        copied.put(o, c);
        origin.put(c, o);
    }

    /** A stream holding already decoded content. */
    static COSStream contentStream(byte[] content) throws IOException {
        COSStream s = new COSStream();
        try (OutputStream os = s.createOutputStream()) {
            os.write(content);
        }
        return s;
    }
}
