// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.parser): an image XObject, decoded by
// PDFBox. Its dictionary is the one read from the document (OpenPDF).
package com.valvotra.tgtext.text.pdf.parser;

import com.lowagie.text.pdf.PdfDictionary;
import com.valvotra.tgtext.text.pdf.az;
import com.valvotra.tgtext.text.pdf.ca;
import java.awt.image.BufferedImage;
import java.io.IOException;
import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.graphics.image.PDImage;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

public class PdfImageObject {
    private final PDImage image;
    private final PdfDictionary dict;

    PdfImageObject(PDImage image, PdfDictionary dict) {
        this.image = image;
        this.dict = dict;
    }

    /** An image from an image stream of the document (e.g. a soft mask). */
    public PdfImageObject(az stream) throws IOException {
        this(new PDImageXObject(new PDStream((COSStream) new CosBridge().cos(stream.prStream())), null),
                stream.prStream());
    }

    /** The image dictionary. */
    public ca Wh() {
        return new ca(dict != null ? dict : new PdfDictionary());
    }

    /** The image, without its soft mask applied. */
    public BufferedImage Wk() throws IOException {
        return image instanceof PDImageXObject ? ((PDImageXObject) image).getOpaqueImage() : image.getImage();
    }
}
