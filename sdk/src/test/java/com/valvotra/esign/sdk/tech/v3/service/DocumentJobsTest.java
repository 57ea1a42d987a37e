/*
 * Exercises the PDF services of the default ServiceClient against the StubServer that
 * TechStandIn.initSdk starts once for the class. The tests fill a form template from a file and
 * from a byte stream, list fields, swap a signature field for an image, render pages to images,
 * and generate a PDF from a template stored on the server. Every test builds its input from
 * form(), which TemplateSignJobsTest also reuses, and writes scratch files into a per-test
 * temporary directory. Outputs are reopened with PDFBox and checked, and refused inputs are
 * checked by their error codes.
 */
package com.valvotra.esign.sdk.tech.v3.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.valvotra.esign.sdk.tech.bean.SignPDFFileBean;
import com.valvotra.esign.sdk.tech.bean.SignPDFStreamBean;
import com.valvotra.esign.sdk.tech.bean.result.FileCreateFromTemplateResult;
import com.valvotra.esign.sdk.tech.bean.result.GeneratePdfResult;
import com.valvotra.esign.sdk.tech.bean.result.GetFieldsResult;
import com.valvotra.esign.sdk.tech.bean.result.Pdf2ImageResult;
import com.valvotra.esign.sdk.tech.bean.result.Result;
import com.valvotra.esign.sdk.tech.impl.constants.FontNames;
import com.valvotra.esign.sdk.tech.TechStandIn;
import com.valvotra.esign.sdk.tech.service.DocService;
import com.valvotra.esign.sdk.tech.service.factory.FileServiceFactory;
import com.valvotra.esign.sdk.tech.v3.client.ServiceClient;
import com.valvotra.esign.sdk.tech.v3.client.ServiceClientManager;

import esign.utils.exception.ErrorCodes;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stub.server.StubServer;

/** PDF templates, fields and pages through the SDK's default client, against the stand-in server. */
class DocumentJobsTest {

    /**
     * Kept for its root URL, because saveTemplate posts to it directly with java.net.http and not
     * through the SDK.
     */
    private static StubServer server;
    private static ServiceClient client;
    /**
     * Passed to FileServiceFactory's localPdf2Image, which takes the id as an explicit argument
     * instead of reading it from the client.
     */
    private static String devId;

    @TempDir
    Path dir;

    /**
     * Runs once before all tests, so the server, client and id are shared by every test in the
     * class.
     */
    @BeforeAll
    static void start() throws Exception {
        server = TechStandIn.initSdk();
        devId = TechStandIn.devId();
        client = ServiceClientManager.getDefault();
    }

    @AfterAll
    static void removeConfig() throws Exception {
        TechStandIn.removeConfig();
    }

    /** A one-page form: text field "name" and empty signature fields "sig1" and "sig2", all printable. */
    static byte[] form() throws Exception {
        // The document is saved into memory before try-with-resources closes it, so the returned
        // bytes outlive the PDDocument.
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage(PDRectangle.A4);
            doc.addPage(page);
            PDAcroForm form = new PDAcroForm(doc);
            doc.getDocumentCatalog().setAcroForm(form);
            PDResources resources = new PDResources();
            // Registering Helvetica under "Helv" lets the default appearance "/Helv 12 Tf 0 g"
            // (12-point, black fill) resolve, so a filled text field can be given an appearance.
            resources.put(COSName.getPDFName("Helv"), new PDType1Font(Standard14Fonts.FontName.HELVETICA));
            form.setDefaultResources(resources);
            form.setDefaultAppearance("/Helv 12 Tf 0 g");
            // Rectangles are in PDF points measured from the bottom-left corner: on A4 (595 x 842)
            // the name field sits near the top, and the two 150-point-square signature fields sit
            // side by side lower down.
            add(form, page, new PDTextField(form), "name", new PDRectangle(100, 700, 300, 30));
            add(form, page, new PDSignatureField(form), "sig1", new PDRectangle(100, 400, 150, 150));
            add(form, page, new PDSignatureField(form), "sig2", new PDRectangle(350, 400, 150, 150));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            doc.save(out);
            return out.toByteArray();
        }
    }

    /**
     * Each new field has a single widget, which must go both into the page's annotation list and
     * into the form's field list; without the first it has no place on the page, without the
     * second the AcroForm does not know it.
     */
    private static void add(PDAcroForm form, PDPage page, PDField field, String name, PDRectangle rect) throws Exception {
        field.setPartialName(name);
        PDAnnotationWidget widget = field.getWidgets().get(0);
        widget.setRectangle(rect);
        widget.setPrinted(true);
        widget.setPage(page);
        page.getAnnotations().add(widget);
        form.getFields().add(field);
    }

    @Test
    void createsPdfFromTemplateFileAndStream() throws Exception {
        File template = dir.resolve("template.pdf").toFile();
        Files.write(template.toPath(), form());
        Map<String, Object> values = new HashMap<>();
        // Mixed Latin and Chinese text checks that the value survives both the flattened file
        // output and the font-specific stream output.
        values.put("name", "Zhang San 张三");

        SignPDFFileBean fileBean = new SignPDFFileBean();
        fileBean.setSrcPdfFile(template.getPath());
        fileBean.setDstPdfFile(dir.resolve("filled.pdf").toString());
        // Passing true here and false below pairs with the checks that follow: this output must
        // have lost its "name" field, while the stream output keeps it with its value.
        FileCreateFromTemplateResult filed = client.pdfDocumentService().createFileFromTemplate(fileBean, true, values);
        assertEquals(0, filed.getErrCode(), filed.getMsg());
        try (PDDocument doc = Loader.loadPDF(new File(filed.getDstPdfFile()))) {
            PDAcroForm form = doc.getDocumentCatalog().getAcroForm();
            // A null AcroForm also passes, since flattening may drop the whole form dictionary.
            assertTrue(form == null || form.getField("name") == null, "flattened");
            assertTrue(new PDFTextStripper().getText(doc).contains("Zhang San 张三"), "filled text drawn");
        }

        SignPDFStreamBean streamBean = new SignPDFStreamBean();
        streamBean.setStream(form());
        // The stream overload also takes a font name; FontNames.SIMSUN is given here, and a null
        // font is refused below.
        FileCreateFromTemplateResult streamed = client.pdfDocumentService().createFileFromTemplate(streamBean, false, values,
                FontNames.SIMSUN);
        assertEquals(0, streamed.getErrCode(), streamed.getMsg());
        try (PDDocument doc = Loader.loadPDF(streamed.getStream())) {
            assertEquals("Zhang San 张三", doc.getDocumentCatalog().getAcroForm().getField("name").getValueAsString());
        }

        // A bean with no stream set and a null font name each give PARAM_INVALID.
        assertEquals(ErrorCodes.PARAM_INVALID.getCode(),
                client.pdfDocumentService().createFileFromTemplate(new SignPDFStreamBean(), false, values).getErrCode());
        assertEquals(ErrorCodes.PARAM_INVALID.getCode(),
                client.pdfDocumentService().createFileFromTemplate(streamBean, false, values, null).getErrCode());
    }

    @Test
    void listsFieldsAndReplacesASignatureFieldWithAnImage() throws Exception {
        Path src = dir.resolve("form.pdf");
        Files.write(src, form());
        DocService docs = client.docService();
        GetFieldsResult fields = docs.getPdfAllFields(src.toString());
        assertEquals(0, fields.getErrCode(), fields.getMsg());
        // The three fields of form(): "name", "sig1" and "sig2".
        assertEquals(3, fields.getFields().size());
        assertTrue(fields.getFields().containsKey("sig1"));

        // A solid red 60 x 60 image, so any pixel of the stamped area should render as pure red
        // wherever the image is scaled.
        BufferedImage red = new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 60; y++) {
            for (int x = 0; x < 60; x++) {
                red.setRGB(x, y, Color.RED.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(red, "png", png);
        Path dst = dir.resolve("stamped.pdf");
        Result replaced = docs.replaceSignatureWithImage(src.toString(), dst.toString(), "sig1", png.toByteArray());
        assertEquals(0, replaced.getErrCode(), replaced.getMsg());
        try (PDDocument doc = Loader.loadPDF(Files.readAllBytes(dst))) {
            assertNull(doc.getDocumentCatalog().getAcroForm().getField("sig1"));
            // the image fills the field's area: 100..250 x 400..550 points, page height 842
            BufferedImage page = new PDFRenderer(doc).renderImage(0);
            // renderImage(0) renders at 72 dpi, one pixel per point, so the field's centre (175,
            // 475) maps to image row 842 - 475 = 367, counted down from the top.
            assertEquals(Color.RED.getRGB(), page.getRGB(175, 842 - 475));
        }

        // A field name that is not in the form and a source file that does not exist must both
        // give a non-zero error code.
        assertTrue(docs.replaceSignatureWithImage(src.toString(), dst.toString(), "missing", png.toByteArray()).getErrCode() != 0);
        assertTrue(docs.getPdfAllFields(dir.resolve("none.pdf").toString()).getErrCode() != 0);
    }

    @Test
    void serverRendersPagesAndGeneratesPdfFromItsTemplate() throws Exception {
        Path pdf = dir.resolve("pages.pdf");
        Files.write(pdf, form());
        // The checks below tie "300" to the returned image's width in pixels and expect a page
        // count of one for the one-page form.
        Pdf2ImageResult images = FileServiceFactory.instance().localPdf2Image(devId, pdf.toString(), "1", "300");
        assertEquals(0, images.getErrCode(), images.getMsg());
        assertEquals(1, images.getPageCount());
        BufferedImage page = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(images.getImgBase64())));
        assertEquals(300, page.getWidth());
        // The same PDF bytes under a .txt name give the literal code 1031, and a .pdf path that
        // does not exist gives 2005, with null for both string arguments.
        Path txt = dir.resolve("page.txt");
        Files.write(txt, form());
        assertEquals(1031, FileServiceFactory.instance().localPdf2Image(devId, txt.toString(), null, null).getErrCode());
        assertEquals(2005, FileServiceFactory.instance().localPdf2Image(devId, dir.resolve("no.pdf").toString(), null, null).getErrCode());

        Map<String, Object> values = new HashMap<>();
        values.put("name", "Li Si");
        // saveTemplate uploads form() and returns its document id, used here as the template id.
        // The result carries a download URL instead of the bytes, so the PDF is fetched with a
        // plain HTTP GET.
        GeneratePdfResult generated = client.docService().generatePdfByTemplate(saveTemplate(form()), values);
        assertEquals(0, generated.getErrCode(), generated.getMsg());
        byte[] merged = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(generated.getDownUrl())).build(),
                HttpResponse.BodyHandlers.ofByteArray()).body();
        // The field is read back by value, so this output keeps its AcroForm instead of being
        // flattened.
        try (PDDocument doc = Loader.loadPDF(merged)) {
            assertEquals("Li Si", doc.getDocumentCatalog().getAcroForm().getField("name").getValueAsString());
        }
        // An empty template id and an unknown one are both refused, but only the empty case is
        // pinned to a literal code, 2008.
        assertEquals(2008, client.docService().generatePdfByTemplate("", values).getErrCode());
        assertTrue(client.docService().generatePdfByTemplate("no-such-template", values).getErrCode() != 0);
    }

    /** A template kept on the platform: the PDF saved as a document there, by its id. */
    private static String saveTemplate(byte[] pdf) throws Exception {
        // The multipart body is built by hand: one part named "file", opened by the boundary line,
        // with CRLF separators, and closed by "--" + boundary + "--".
        String boundary = "----template";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"template.pdf\"\r\n"
                + "Content-Type: application/pdf\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(pdf);
        body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        // The request goes straight to the server's /api/techSaveSignedFile endpoint, and the
        // "docId" member of its JSON reply is what the method returns.
        HttpResponse<String> saved = HttpClient.newHttpClient().send(
                HttpRequest.newBuilder(URI.create(server.getRootUrl() + "/api/techSaveSignedFile"))
                        .header("Content-Type", "multipart/form-data; boundary=" + boundary)
                        .POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())).build(),
                HttpResponse.BodyHandlers.ofString());
        return JsonParser.parseString(saved.body()).getAsJsonObject().get("docId").getAsString();
    }
}
