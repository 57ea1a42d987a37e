// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.parser.p): runs a content stream with its
// resources through PDFBox's content engine and reports text (per string and per character) and images to
// the listener.
package com.valvotra.tgtext.text.pdf.parser;

import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfObject;
import com.valvotra.tgtext.awt.geom.p.b;
import com.valvotra.tgtext.text.pdf.ca;
import java.awt.geom.Point2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.apache.pdfbox.contentstream.PDFGraphicsStreamEngine;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.graphics.image.PDImage;
import org.apache.pdfbox.util.Matrix;
import org.apache.pdfbox.util.Vector;

/**
 * Wraps decoded content in a page dictionary whose media box spans 200000 units each way, with the
 * bridged resources, and runs a PDFGraphicsStreamEngine subclass over it. The engine reports text
 * block begin and end to the listener. It gathers the glyphs of each shown string, each with a
 * baseline taken from the text rendering matrix, and reports them as one string. Images are
 * reported with the OpenPDF dictionary they were copied from. Path and clip operators only move
 * the current point.
 */
public class p {
    private final RenderListener listener;

    public p(RenderListener listener) {
        this.listener = listener;
    }

    /** Processes the (decoded) content with the resources. */
    public void b(byte[] content, ca resources) throws IOException {
        CosBridge bridge = new CosBridge();
        COSDictionary pageDict = new COSDictionary();
        pageDict.setItem(COSName.TYPE, COSName.PAGE);
        pageDict.setItem(COSName.CONTENTS, CosBridge.contentStream(content));
        PDPage page = new PDPage(pageDict);
        page.setMediaBox(new PDRectangle(-100000, -100000, 200000, 200000));
        COSBase res = resources == null ? null : bridge.cos(resources.unwrap());
        page.setResources(new PDResources(res instanceof COSDictionary ? (COSDictionary) res : new COSDictionary()));
        new Engine(page, bridge).processPage(page);
    }

    private final class Engine extends PDFGraphicsStreamEngine {
        private final CosBridge bridge;
        private List<x> glyphs;
        private final Point2D.Float current = new Point2D.Float();

        Engine(PDPage page, CosBridge bridge) {
            super(page);
            this.bridge = bridge;
        }

        @Override
        public void beginText() throws IOException {
            super.beginText();
            listener.beginTextBlock();
        }

        @Override
        public void endText() throws IOException {
            super.endText();
            listener.endTextBlock();
        }

        @Override
        protected void showText(byte[] string) throws IOException {
            List<x> outer = glyphs;
            glyphs = new ArrayList<>();
            try {
                super.showText(string);
                if (!glyphs.isEmpty()) {
                    listener.renderText(x.string(glyphs));
                }
            } finally {
                glyphs = outer;
            }
        }

        @Override
        protected void showGlyph(Matrix trm, PDFont font, int code, Vector displacement) throws IOException {
            super.showGlyph(trm, font, code, displacement);
            if (glyphs == null) {
                return;
            }
            String text = font.toUnicode(code);
            if (text == null) {
                text = new String(Character.toChars(code));
            }
            Point2D.Float start = trm.transformPoint(0, 0);
            Point2D.Float end = trm.transformPoint(displacement.getX(), 0);
            glyphs.add(x.glyph(text, new LineSegment(new b(start.x, start.y), new b(end.x, end.y))));
        }

        @Override
        public void drawImage(PDImage pdImage) {
            PdfObject from = bridge.origin(pdImage.getCOSObject());
            listener.renderImage(new g(new PdfImageObject(pdImage,
                    from instanceof PdfDictionary ? (PdfDictionary) from : null)));
        }

        @Override public void appendRectangle(Point2D p0, Point2D p1, Point2D p2, Point2D p3) { }
        @Override public void clip(int windingRule) { }
        @Override public void moveTo(float x, float y) { current.setLocation(x, y); }
        @Override public void lineTo(float x, float y) { current.setLocation(x, y); }
        @Override public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) { current.setLocation(x3, y3); }
        @Override public Point2D getCurrentPoint() { return current; }
        @Override public void closePath() { }
        @Override public void endPath() { }
        @Override public void strokePath() { }
        @Override public void fillPath(int windingRule) { }
        @Override public void fillAndStrokePath(int windingRule) { }
        @Override public void shadingFill(COSName shadingName) { }
    }
}
