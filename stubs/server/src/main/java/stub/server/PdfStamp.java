/*
 * Stand-in for the remote open-API server (not the product): the server-side PDF signing of the
 * cloud (web) sign calls and the conversion of images and text to PDF, on PDFBox. The seal image is drawn on the page, then a detached CMS
 * signature (adbe.pkcs7.detached) from the given signer is embedded in an incremental update.
 */
package stub.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.Function;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;

final class PdfStamp {
    private static final float SEAL_SIZE = 120f;

    private PdfStamp() {
    }

    /**
     * Signs pdf: the seal goes at x/y (PDF points from the lower left) of page (1-based), or centred
     * on the first occurrence of keyword when one is given; cms turns the signed byte ranges into
     * the CMS signature.
     */
    static byte[] sign(byte[] pdf, byte[] sealPng, String keyword, String page, String x, String y, String signer,
            Function<byte[], byte[]> cms) {
        try {
            byte[] stamped;
            try (PDDocument doc = Loader.loadPDF(pdf)) {
                float[] at = keyword != null ? find(doc, keyword)
                        : new float[] {parse(page, 1), parse(x, 0), parse(y, 0)};
                int p = (int) at[0];
                if (p < 1 || p > doc.getNumberOfPages()) {
                    throw new ApiError(1000412, "页码超出范围: " + p);
                }
                PDPage target = doc.getPage(p - 1);
                PDImageXObject image = PDImageXObject.createFromByteArray(doc, sealPng, "seal.png");
                float h = SEAL_SIZE * image.getHeight() / image.getWidth();
                try (PDPageContentStream cs = new PDPageContentStream(doc, target, PDPageContentStream.AppendMode.APPEND, true, true)) {
                    cs.drawImage(image, at[1] - SEAL_SIZE / 2, at[2] - h / 2, SEAL_SIZE, h);
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                doc.save(out);
                stamped = out.toByteArray();
            }
            try (PDDocument doc = Loader.loadPDF(stamped)) {
                PDSignature sig = new PDSignature();
                sig.setFilter(PDSignature.FILTER_ADOBE_PPKLITE);
                sig.setSubFilter(PDSignature.SUBFILTER_ADBE_PKCS7_DETACHED);
                sig.setName(signer);
                sig.setSignDate(Calendar.getInstance());
                doc.addSignature(sig, content -> cms.apply(content.readAllBytes()));
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                doc.saveIncremental(out);
                return out.toByteArray();
            }
        } catch (IOException e) {
            throw new ApiError(1000413, "PDF 无法解析: " + e.getMessage());
        }
    }

    /** An image as one page of its size; else UTF-8 text, a line a line, in Helvetica 11 on A4 pages. */
    static byte[] toPdf(byte[] file) throws IOException {
        try (PDDocument doc = new PDDocument()) {
            java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(file));
            if (img != null) {
                PDPage page = new PDPage(new PDRectangle(img.getWidth(), img.getHeight()));
                doc.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    cs.drawImage(LosslessFactory.createFromImage(doc, img), 0, 0);
                }
            } else {
                PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
                List<String> lines = new ArrayList<>(List.of(new String(file, StandardCharsets.UTF_8).split("\\r?\\n", -1)));
                while (!lines.isEmpty()) {
                    PDPage page = new PDPage(PDRectangle.A4);
                    doc.addPage(page);
                    try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                        cs.beginText();
                        cs.setFont(font, 11);
                        cs.setLeading(14);
                        cs.newLineAtOffset(50, PDRectangle.A4.getHeight() - 60);
                        for (int n = 0; n < 52 && !lines.isEmpty(); n++) {
                            StringBuilder line = new StringBuilder();
                            lines.remove(0).codePoints().forEach(c -> line.append(encodable(font, Character.toString(c))));
                            cs.showText(line.toString());
                            cs.newLine();
                        }
                        cs.endText();
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            doc.save(out);
            return out.toByteArray();
        }
    }

    private static String encodable(PDType1Font font, String c) {
        try {
            font.encode(c);
            return c;
        } catch (IOException | IllegalArgumentException e) {
            return "?";
        }
    }

    private static float parse(String v, float dflt) {
        return v == null || v.isEmpty() ? dflt : Float.parseFloat(v);
    }

    /** Page and centre (PDF points) of the first occurrence of the keyword. */
    private static float[] find(PDDocument doc, String keyword) throws IOException {
        for (int p = 1; p <= doc.getNumberOfPages(); p++) {
            List<TextPosition> glyphs = new ArrayList<>();
            PDFTextStripper stripper = new PDFTextStripper() {
                @Override
                protected void writeString(String text, List<TextPosition> positions) {
                    glyphs.addAll(positions);
                }
            };
            stripper.setStartPage(p);
            stripper.setEndPage(p);
            stripper.getText(doc);
            StringBuilder text = new StringBuilder();
            glyphs.forEach(g -> text.append(g.getUnicode().isEmpty() ? " " : g.getUnicode().substring(0, 1)));
            int i = text.indexOf(keyword);
            if (i >= 0) {
                TextPosition first = glyphs.get(i);
                TextPosition last = glyphs.get(i + keyword.length() - 1);
                float height = doc.getPage(p - 1).getMediaBox().getHeight();
                return new float[] {p, (first.getX() + last.getX() + last.getWidth()) / 2, height - first.getY()};
            }
        }
        throw new ApiError(1000422, "关键字不存在: " + keyword);
    }
}
