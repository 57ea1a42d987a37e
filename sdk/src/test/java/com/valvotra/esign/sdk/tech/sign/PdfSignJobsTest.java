/*
 * Signs a two-page PDF built in memory through several SDK signing entry points and checks the
 * output by local verification, by tampering with it and by reading its signature widgets. init
 * creates one account, its template seal and the PDF once and keeps them in static fields.
 * SafeSignJobsTest reads these through the static accessors, so init must run before any accessor
 * is called. The sign, pos and file helpers build requests. widgets reads a signed PDF back with
 * OpenPDF and appearance with PDFBox, and assertAtKeywords matches widgets against keyword
 * positions found in the unsigned PDF.
 */
package com.valvotra.esign.sdk.tech.sign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfArray;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;
import com.valvotra.esign.sdk.tech.TechStandIn;
import com.valvotra.esign.sdk.tech.bean.PersonBean;
import com.valvotra.esign.sdk.tech.bean.PosBean;
import com.valvotra.esign.sdk.tech.bean.SignPDFDocBean;
import com.valvotra.esign.sdk.tech.bean.SignPDFFileBean;
import com.valvotra.esign.sdk.tech.bean.SignSealBean;
import com.valvotra.esign.sdk.tech.bean.result.AddSealResult;
import com.valvotra.esign.sdk.tech.bean.result.FileDigestSignResult;
import com.valvotra.esign.sdk.tech.bean.result.GetSignedFileResult;
import com.valvotra.esign.sdk.tech.bean.result.SignedFileResult;
import com.valvotra.esign.sdk.tech.bean.result.VerifyPdfResult;
import com.valvotra.esign.sdk.tech.bean.seal.PersonTemplateType;
import com.valvotra.esign.sdk.tech.bean.seal.SealColor;
import com.valvotra.esign.sdk.tech.impl.constants.SignType;
import com.valvotra.esign.sdk.tech.service.SignService;
import com.valvotra.esign.sdk.tech.service.UserSignService;
import com.valvotra.esign.sdk.tech.service.factory.AccountServiceFactory;
import com.valvotra.esign.sdk.tech.service.factory.MobileServiceFactory;
import com.valvotra.esign.sdk.tech.service.factory.SealServiceFactory;
import com.valvotra.esign.sdk.tech.service.factory.SignServiceFactory;
import com.valvotra.esign.sdk.tech.service.impl.EsignsdkServiceImpl;
import com.valvotra.esign.sdk.tech.v3.client.ServiceClientManager;
import com.valvotra.tgpdfsign.sign.PdfSigner2;

import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.modeladapter.adapter.ModelAdapter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import stub.server.StubServer;

/** An account's seal on a PDF made here, signed by the stand-in's hash signing, then verified. */
class PdfSignJobsTest {
    /**
     * Account id returned by addAccount in init; the sign helper and most tests sign as this
     * account.
     */
    private static String account;
    /**
     * Mobile of the person behind the account; tests read the SMS code sent for the account from
     * the server under this number.
     */
    private static String mobile;
    /**
     * Seal data of the account's square red template seal, passed unchanged to each personal
     * signing call.
     */
    private static String seal;
    /**
     * Unsigned two-page PDF. It is assigned last in init, so a non-null value means all four
     * fields are set.
     */
    private static byte[] pdf;

    @AfterAll
    static void removeConfig() throws Exception {
        TechStandIn.removeConfig();
    }

    /**
     * Guarded and synchronized so that a direct call from SafeSignJobsTest and the JUnit callback
     * together still leave one account, seal and PDF; a later call returns at once because pdf is
     * already set.
     */
    @BeforeAll
    static synchronized void init() throws Exception {
        if (pdf != null) {
            return;
        }
        TechStandIn.initSdk();
        // The name given here is the common name the verification checks expect in the signer
        // certificate.
        PersonBean person = TechStandIn.person("张三");
        mobile = person.getMobile();
        account = AccountServiceFactory.instance().addAccount(person).getAccountId();
        seal = SealServiceFactory.instance().addTemplateSeal(account, PersonTemplateType.SQUARE, SealColor.RED).getSealData();
        // Turns off OpenPDF content-stream compression for every Document in the JVM, so the page
        // text is stored as plain bytes; the tamper checks can find "Hello" and "page two" with
        // indexOf on the file only because of this.
        Document.compress = false;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Document d = new Document();
        PdfWriter.getInstance(d, out);
        d.open();
        d.add(new Paragraph("Hello contract"));
        // A second page, so page ranges such as "1-2" and a keyword on page two have somewhere to
        // land.
        d.newPage();
        d.add(new Paragraph("page two"));
        d.close();
        pdf = out.toByteArray();
    }

    static String account() {
        return account;
    }

    static String mobile() {
        return mobile;
    }

    static String seal() {
        return seal;
    }

    static byte[] pdf() {
        return pdf;
    }

    /**
     * Signs the shared PDF as the shared account with its seal. A null code chooses plain local
     * signing, and any other value chooses safe signing checked against that SMS code. The
     * result's stream holds the signed PDF when its error code is 0.
     */
    static FileDigestSignResult sign(PosBean pos, SignType type, String code) {
        SignPDFFileBean file = new SignPDFFileBean();
        file.setBytes(pdf);
        file.setFileName("contract.pdf");
        UserSignService users = ServiceClientManager.getDefault().userSignService();
        return code == null ? users.localSignPDF(account, seal, file, pos, type)
                : users.localSafeSignPDF(account, seal, file, pos, type, code);
    }

    /**
     * Position at x 200, y 300. page is a single page or a range such as "1-2" and may be null;
     * key names the keyword for SignType.Key signing and may also be null.
     */
    static PosBean pos(String page, String key) {
        PosBean pos = new PosBean();
        pos.setPosPage(page);
        pos.setKey(key);
        pos.setPosX(200);
        pos.setPosY(300);
        return pos;
    }

    /** The names and content of the form XObjects that make up the signature widgets' appearance. */
    static String appearance(byte[] pdf) throws Exception {
        StringBuilder out = new StringBuilder();
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            for (PDSignatureField field : doc.getSignatureFields()) {
                // Fields are taken in PDFBox's order and their texts concatenated, so a contains
                // check covers every signature field at once.
                appearance(field.getWidgets().get(0).getNormalAppearanceStream(), out);
            }
        }
        return out.toString();
    }

    private static void appearance(PDFormXObject form, StringBuilder out) throws Exception {
        // ISO-8859-1 maps each byte to one char, so operators and names in the stream come through
        // unchanged whatever bytes surround them.
        out.append(new String(form.getContentStream().toByteArray(), java.nio.charset.StandardCharsets.ISO_8859_1));
        for (COSName name : form.getResources().getXObjectNames()) {
            // Each resource name is written as " /name " with a space after it, so a search for
            // "/n2 " cannot match a longer name that starts the same way.
            out.append(" /").append(name.getName()).append(' ');
            // Only form XObjects are walked into, depth first; other XObjects such as images add
            // just their name.
            if (form.getResources().getXObject(name) instanceof PDFormXObject) {
                appearance((PDFormXObject) form.getResources().getXObject(name), out);
            }
        }
    }

    @Test
    void signByCoordinatesThenVerify() throws Exception {
        FileDigestSignResult r = sign(pos("1", null), SignType.Single, null);
        assertEquals(0, r.getErrCode(), r.getMsg());
        SignService signs = SignServiceFactory.instance();
        VerifyPdfResult v = signs.localVerifyPdf(r.getStream());
        assertEquals(0, v.getErrCode(), v.getMsg());
        assertTrue(v.getSignatures().get(0).getSignature().isValidate());
        // The signer certificate's common name must be the person's name given in init.
        assertEquals("张三", v.getSignatures().get(0).getCert().getCn());
        // The appearance text gathers every nested form's content and name, so the checks below
        // cover the whole widget tree, not just its top form.
        String appearance = appearance(r.getStream());
        assertTrue(appearance.contains("/n2 "), appearance);
        assertFalse(appearance.contains("/n1 ") || appearance.contains("/n3 ") || appearance.contains("Not Verified"), appearance);

        // Flips the first letter of the first "Hello" in a copy of the signed output. The content
        // is uncompressed, so that byte lies inside the signed byte range and the signature must
        // no longer validate. The string index equals the byte index because ISO-8859-1 is one
        // byte per char.
        byte[] tampered = r.getStream().clone();
        String text = new String(tampered, java.nio.charset.StandardCharsets.ISO_8859_1);
        tampered[text.indexOf("Hello")] = 'J';
        assertFalse(signs.localVerifyPdf(tampered).getSignatures().get(0).getSignature().isValidate());
        // The unsigned PDF has no signature, and verifying it returns error code 200003 rather
        // than 0.
        assertEquals(200003, signs.localVerifyPdf(pdf).getErrCode());

        // no seal data: the built-in seal, one point wide, signs
        byte[] unsealed = stream(ServiceClientManager.getDefault().userSignService().localSignPDF(account, "", file(pdf), pos("1", null), SignType.Single));
        assertTrue(signs.localVerifyPdf(unsealed).getSignatures().get(0).getSignature().isValidate());
        // widgets returns {page, llx, lly, urx, ury}, so index 3 minus index 1 is urx minus llx,
        // the widget's width.
        assertEquals(1f, widgets(unsealed).get(0)[3] - widgets(unsealed).get(0)[1], 0.01f);
    }

    @Test
    void twoSignersInTurnVerifyValidEachWithItsSigner() throws Exception {
        // The second signer signs the first signer's output on page 2, so the file ends up
        // carrying both signatures.
        byte[] first = sign(pos("1", null), SignType.Single, null).getStream();
        // A second account with its own template seal. Each signature must validate, and the two
        // certificate common names must be exactly the two persons' names, in any order.
        String li = TechStandIn.addPerson("李四");
        String liSeal = SealServiceFactory.instance().addTemplateSeal(li, PersonTemplateType.SQUARE, SealColor.RED).getSealData();
        SignPDFFileBean file = new SignPDFFileBean();
        file.setBytes(first);
        FileDigestSignResult second = ServiceClientManager.getDefault().userSignService().localSignPDF(li, liSeal, file,
                pos("2", null), SignType.Single);
        assertEquals(0, second.getErrCode(), second.getMsg());
        VerifyPdfResult v = SignServiceFactory.instance().localVerifyPdf(second.getStream());
        assertEquals(0, v.getErrCode(), v.getMsg());
        java.util.Set<String> signers = new java.util.HashSet<>();
        for (com.valvotra.esign.sdk.tech.bean.SignBean s : v.getSignatures()) {
            assertTrue(s.getSignature().isValidate());
            signers.add(s.getCert().getCn());
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("张三", "李四")), signers);

        byte[] tampered = second.getStream().clone();
        // Changes the first letter of "page two" after both signatures; the first signature the
        // verifier reports must then fail.
        tampered[new String(tampered, java.nio.charset.StandardCharsets.ISO_8859_1).indexOf("page two")] = 'P';
        assertFalse(SignServiceFactory.instance().localVerifyPdf(tampered).getSignatures().get(0).getSignature().isValidate());
    }

    @Test
    void aSignedFileIsSavedAndItsUrlGiven() throws Exception {
        String devId = TechStandIn.devId();
        SignService signs = SignServiceFactory.instance();
        // Saves the unsigned PDF bytes under the listed account. The returned docId is parsed as
        // an int, so a non-numeric id fails the test with an exception.
        SignedFileResult saved = signs.saveSignedFile("signed.pdf", pdf, devId, new String[] {account});
        assertEquals(0, saved.getErrCode(), saved.getMsg());
        GetSignedFileResult url = signs.getSignedFile(devId, Integer.parseInt(saved.getDocId()));
        assertEquals(0, url.getErrCode(), url.getMsg());
        // The URL is checked only for ending in "/" followed by the docId.
        assertTrue(url.getUrl().endsWith("/" + saved.getDocId()), url.getUrl());
    }

    @Test
    void multiPageSeamAndKeywordSeals() {
        // Multi and Edges over pages 1 to 2 are checked only for success; only the keyword
        // signature below is also verified.
        for (SignType type : new SignType[] {SignType.Multi, SignType.Edges}) {
            FileDigestSignResult r = sign(pos("1-2", null), type, null);
            assertEquals(0, r.getErrCode(), type + " " + r.getMsg());
        }
        // A null page with the keyword "Hello", so the seal position comes from where the keyword
        // is found.
        FileDigestSignResult r = sign(pos(null, "Hello"), SignType.Key, null);
        assertEquals(0, r.getErrCode(), r.getMsg());
        assertTrue(SignServiceFactory.instance().localVerifyPdf(r.getStream()).getSignatures().get(0).getSignature().isValidate());
    }

    @Test
    void theProjectsProvedSealSignsAsTheProject() {
        SignPDFFileBean file = new SignPDFFileBean();
        file.setBytes(pdf);
        file.setFileName("contract.pdf");
        // Project signing takes no account or seal. The certificate must belong to the project,
        // with a common name of "Project " followed by the project id.
        FileDigestSignResult r = ServiceClientManager.getDefault().valvotraSignService().localSignPdf(file, pos("1", null), SignType.Single);
        assertEquals(0, r.getErrCode(), r.getMsg());
        VerifyPdfResult v = SignServiceFactory.instance().localVerifyPdf(r.getStream());
        assertTrue(v.getSignatures().get(0).getSignature().isValidate());
        assertEquals("Project " + TechStandIn.PROJECT_ID, v.getSignatures().get(0).getCert().getCn());
    }

    @Test
    void legacySealDataOwnAndPlatformSealSigning() throws Exception {
        String devId = TechStandIn.devId();
        // The four-argument addTemplateSeal takes a devId first, unlike the three-argument call in
        // init. Its seal data is passed through SignSealBean with false as the last argument.
        AddSealResult old = SealServiceFactory.instance().addTemplateSeal(devId, account, PersonTemplateType.SQUARE, SealColor.RED);
        assertEquals(0, old.getErrCode(), old.getMsg());
        FileDigestSignResult r = SignServiceFactory.instance().localSignPDF(new SignPDFDocBean(pdf, "contract.pdf"),
                new SignSealBean(devId, account, old.getSealData(), false), pos("1", null), SignType.Single);
        assertEquals(0, r.getErrCode(), r.getMsg());
        assertTrue(SignServiceFactory.instance().localVerifyPdf(r.getStream()).getSignatures().get(0).getSignature().isValidate());
        // Two SignSealBean forms built from only a devId, one with an extra 0. Each must sign
        // without error, and the failure message shows its seal type.
        for (SignSealBean own : new SignSealBean[] {new SignSealBean(devId, 0), new SignSealBean(devId)}) {
            FileDigestSignResult o = SignServiceFactory.instance().localSignPDF(new SignPDFDocBean(pdf, "contract.pdf"), own, pos("1", null), SignType.Single);
            assertEquals(0, o.getErrCode(), own.getSealType() + " " + o.getMsg());
        }
        for (SignType type : new SignType[] {SignType.Multi, SignType.Edges}) {
            FileDigestSignResult m = SignServiceFactory.instance().localSignPDF(new SignPDFDocBean(pdf, "contract.pdf"),
                    new SignSealBean(devId, account, old.getSealData(), false), pos("1-2", null), type);
            List<Float> pages = new ArrayList<>();
            // widgets walks pages in ascending order, so the expected list [1, 2] means exactly
            // one widget on each of the two pages.
            widgets(stream(m)).forEach(w -> pages.add(w[0]));
            assertEquals(Arrays.asList(1f, 2f), pages, type.name());
        }
    }

    @Test
    void theDeprecatedSignServiceSignsAfterInitWithAProjectConfig() throws Exception {
        StubServer server = TechStandIn.server();
        // as in a process where no client of the properties-file init ever set connection settings
        ModelAdapter.getInstance().setHttpConfig(null);
        // initWithProjectConfig returns the service whose login gives the devId used by the older
        // SignService methods below.
        EsignsdkServiceImpl sdk = TechStandIn.initWithProjectConfig();
        String devId = sdk.login().getAccountId();
        String legacySeal = SealServiceFactory.instance().addTemplateSeal(devId, account, PersonTemplateType.SQUARE, SealColor.RED).getSealData();
        SignService signs = SignServiceFactory.instance();
        // The older calls take devId, raw PDF bytes and a file name directly instead of beans;
        // only their error codes are checked.
        assertEquals(0, signs.localSignPDF(devId, account, legacySeal, pdf, pos("1", null), SignType.Single, "c.pdf").getErrCode());
        assertEquals(0, signs.localSignPDFByTG(devId, pdf, pos("1", null), SignType.Single, "c.pdf").getErrCode());
        // The safe call below needs the code sent here, read from the server under the person's
        // mobile.
        assertEquals(0, MobileServiceFactory.instance().sendSignMobileCode(account).getErrCode());
        assertEquals(0, signs.localSafeSignPDF(devId, account, legacySeal, pdf, pos("1", null), SignType.Single, "c.pdf",
                server.getLastSmsCode(mobile)).getErrCode());
        // an event certificate's seal: the account's seal data naming the certificate
        JsonObject eventSeal = JsonParser.parseString(legacySeal).getAsJsonObject();
        // The certId of a new event certificate is added to the parsed seal JSON, and the
        // resulting JSON is passed as the seal data.
        eventSeal.addProperty("certId", SealServiceFactory.instance().addEventCert(devId, account).getCertId());
        assertEquals(0, signs.localSignPDFByEvent(devId, account, eventSeal.toString(), pdf, pos("1", null), SignType.Single, "c.pdf").getErrCode());
    }

    /**
     * Asserts success first, so a failed call reports its message instead of a null stream failing
     * later.
     */
    static byte[] stream(FileDigestSignResult r) {
        assertEquals(0, r.getErrCode(), r.getMsg());
        return r.getStream();
    }

    static SignPDFFileBean file(byte[] bytes) {
        SignPDFFileBean file = new SignPDFFileBean();
        file.setBytes(bytes);
        file.setFileName("contract.pdf");
        return file;
    }

    /** The signature widgets of a PDF: {page, llx, lly, urx, ury} each. */
    static List<float[]> widgets(byte[] signed) throws Exception {
        PdfReader reader = new PdfReader(signed);
        List<float[]> out = new ArrayList<>();
        // OpenPDF numbers pages from 1; a page without an Annots array adds nothing.
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            PdfArray annots = reader.getPageN(page).getAsArray(PdfName.ANNOTS);
            for (int i = 0; annots != null && i < annots.size(); i++) {
                PdfDictionary annot = annots.getAsDict(i);
                // Only Widget annotations count; other annotation types on the page are skipped.
                if (PdfName.WIDGET.equals(annot.getAsName(PdfName.SUBTYPE))) {
                    // Normalizing orders the corners: a RECT of [300 400 200 300] gives left 200,
                    // bottom 300, right 300 and top 400. Each entry is therefore {page, llx, lly,
                    // urx, ury} with llx ≤ urx and lly ≤ ury.
                    Rectangle r = PdfReader.getNormalizedRectangle(annot.getAsArray(PdfName.RECT));
                    out.add(new float[] {page, r.getLeft(), r.getBottom(), r.getRight(), r.getTop()});
                }
            }
        }
        return out;
    }

    /** One widget for each keyword, on its page and over the place the PDF holds it. */
    static void assertAtKeywords(byte[] signed, String... keys) throws Exception {
        // Widgets come out in page order and are matched to keys by index. Keys must be listed in
        // the order of the pages that hold them, with one widget each.
        List<float[]> widgets = widgets(signed);
        assertEquals(keys.length, widgets.size());
        PdfSigner2 finder = new PdfSigner2();
        // The keyword search runs on the unsigned shared PDF, not on the signed bytes, so each
        // keyword's page and point are those of the original file.
        finder.openPdfBytes(pdf);
        for (int i = 0; i < keys.length; i++) {
            // The brief detail is split on commas, and its first three fields are read as page, x
            // and y. The point must lie strictly inside the widget on that same page.
            String[] at = finder.getSignatureDetailBrief(keys[i]).split(",");
            float[] w = widgets.get(i);
            float x = Float.parseFloat(at[1]);
            float y = Float.parseFloat(at[2]);
            assertTrue(w[0] == Integer.parseInt(at[0]) && w[1] < x && x < w[3] && w[2] < y && y < w[4], keys[i] + " " + Arrays.toString(w));
        }
    }

    @Test
    void keywordSealsStandAtTheKeywordOnItsPage() throws Exception {
        PosBean key = pos(null, "Hello");
        // With zero offsets, the seal must cover the keyword's own point.
        key.setPosX(0);
        key.setPosY(0);
        UserSignService users = ServiceClientManager.getDefault().userSignService();
        byte[] once = stream(users.localSignPDF(account, seal, file(pdf), key, SignType.Key));
        // The same PosBean is mutated and reused, so every later call signs at "page two" until
        // the key changes again.
        key.setKey("page two");
        // Signs the once-signed file at "page two". This gives two widgets: one on page 1 over
        // Hello and one on page 2.
        assertAtKeywords(stream(users.localSignPDF(account, seal, file(once), key, SignType.Key)), "Hello", "page two");
        // selfSignService takes a seal id, here 0, between the position and the type.
        assertAtKeywords(stream(ServiceClientManager.getDefault().selfSignService().localSignPdf(file(pdf), key, 0, SignType.Key)), "page two");
        assertAtKeywords(stream(ServiceClientManager.getDefault().valvotraSignService().localSignPdf(file(pdf), key, SignType.Key)), "page two");
        key.setKey("Party C");
        // A keyword that appears nowhere in the PDF must fail with the KeyNotExist code.
        assertEquals(ErrorsDiscriptor.KeyNotExist.code(), users.localSignPDF(account, seal, file(pdf), key, SignType.Key).getErrCode());
    }

    @Test
    void aWrongCodeOrAMissingKeywordIsRefused() {
        // A made-up code must be refused, and Key signing with neither a page nor a keyword must
        // be refused too.
        assertNotEquals(0, sign(pos("1", null), SignType.Single, "000000").getErrCode());
        assertNotEquals(0, sign(pos(null, null), SignType.Key, null).getErrCode());
    }
}
