package com.valvotra.esign.sdk.tech.sign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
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
import com.valvotra.esign.sdk.tech.service.factory.SealServiceFactory;
import com.valvotra.esign.sdk.tech.service.factory.SignServiceFactory;
import com.valvotra.esign.sdk.tech.v3.client.ServiceClientManager;

import java.io.ByteArrayOutputStream;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** An account's seal on a PDF made here, signed by the stand-in's hash signing, then verified. */
class PdfSignJobsTest {
    private static String account;
    private static String mobile;
    private static String seal;
    private static byte[] pdf;

    @AfterAll
    static void removeConfig() throws Exception {
        TechStandIn.removeConfig();
    }

    @BeforeAll
    static synchronized void init() throws Exception {
        if (pdf != null) {
            return;
        }
        TechStandIn.initSdk();
        PersonBean person = TechStandIn.person("张三");
        mobile = person.getMobile();
        account = AccountServiceFactory.instance().addAccount(person).getAccountId();
        seal = SealServiceFactory.instance().addTemplateSeal(account, PersonTemplateType.SQUARE, SealColor.RED).getSealData();
        Document.compress = false;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Document d = new Document();
        PdfWriter.getInstance(d, out);
        d.open();
        d.add(new Paragraph("Hello contract"));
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

    static FileDigestSignResult sign(PosBean pos, SignType type, String code) {
        SignPDFFileBean file = new SignPDFFileBean();
        file.setBytes(pdf);
        file.setFileName("contract.pdf");
        UserSignService users = ServiceClientManager.getDefault().userSignService();
        return code == null ? users.localSignPDF(account, seal, file, pos, type)
                : users.localSafeSignPDF(account, seal, file, pos, type, code);
    }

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
                appearance(field.getWidgets().get(0).getNormalAppearanceStream(), out);
            }
        }
        return out.toString();
    }

    private static void appearance(PDFormXObject form, StringBuilder out) throws Exception {
        out.append(new String(form.getContentStream().toByteArray(), java.nio.charset.StandardCharsets.ISO_8859_1));
        for (COSName name : form.getResources().getXObjectNames()) {
            out.append(" /").append(name.getName()).append(' ');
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
        assertEquals("张三", v.getSignatures().get(0).getCert().getCn());
        String appearance = appearance(r.getStream());
        assertTrue(appearance.contains("/n2 "), appearance);
        assertFalse(appearance.contains("/n1 ") || appearance.contains("/n3 ") || appearance.contains("Not Verified"), appearance);

        byte[] tampered = r.getStream().clone();
        String text = new String(tampered, java.nio.charset.StandardCharsets.ISO_8859_1);
        tampered[text.indexOf("Hello")] = 'J';
        assertFalse(signs.localVerifyPdf(tampered).getSignatures().get(0).getSignature().isValidate());
        assertEquals(200003, signs.localVerifyPdf(pdf).getErrCode());

    }

    @Test
    void twoSignersInTurnVerifyValidEachWithItsSigner() throws Exception {
        byte[] first = sign(pos("1", null), SignType.Single, null).getStream();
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
        tampered[new String(tampered, java.nio.charset.StandardCharsets.ISO_8859_1).indexOf("page two")] = 'P';
        assertFalse(SignServiceFactory.instance().localVerifyPdf(tampered).getSignatures().get(0).getSignature().isValidate());
    }

    @Test
    void aSignedFileIsSavedAndItsUrlGiven() throws Exception {
        String devId = TechStandIn.devId();
        SignService signs = SignServiceFactory.instance();
        SignedFileResult saved = signs.saveSignedFile("signed.pdf", pdf, devId, new String[] {account});
        assertEquals(0, saved.getErrCode(), saved.getMsg());
        GetSignedFileResult url = signs.getSignedFile(devId, Integer.parseInt(saved.getDocId()));
        assertEquals(0, url.getErrCode(), url.getMsg());
        assertTrue(url.getUrl().endsWith("/" + saved.getDocId()), url.getUrl());
    }

    @Test
    void multiPageSeamAndKeywordSeals() {
        for (SignType type : new SignType[] {SignType.Multi, SignType.Edges}) {
            FileDigestSignResult r = sign(pos("1-2", null), type, null);
            assertEquals(0, r.getErrCode(), type + " " + r.getMsg());
        }
        FileDigestSignResult r = sign(pos(null, "Hello"), SignType.Key, null);
        assertEquals(0, r.getErrCode(), r.getMsg());
        assertTrue(SignServiceFactory.instance().localVerifyPdf(r.getStream()).getSignatures().get(0).getSignature().isValidate());
    }

    @Test
    void theProjectsProvedSealSignsAsTheProject() {
        SignPDFFileBean file = new SignPDFFileBean();
        file.setBytes(pdf);
        file.setFileName("contract.pdf");
        FileDigestSignResult r = ServiceClientManager.getDefault().valvotraSignService().localSignPdf(file, pos("1", null), SignType.Single);
        assertEquals(0, r.getErrCode(), r.getMsg());
        VerifyPdfResult v = SignServiceFactory.instance().localVerifyPdf(r.getStream());
        assertTrue(v.getSignatures().get(0).getSignature().isValidate());
        assertEquals("Project " + TechStandIn.PROJECT_ID, v.getSignatures().get(0).getCert().getCn());
    }

    @Test
    void legacySealDataOwnAndPlatformSealSigning() throws Exception {
        String devId = TechStandIn.devId();
        AddSealResult old = SealServiceFactory.instance().addTemplateSeal(devId, account, PersonTemplateType.SQUARE, SealColor.RED);
        assertEquals(0, old.getErrCode(), old.getMsg());
        FileDigestSignResult r = SignServiceFactory.instance().localSignPDF(new SignPDFDocBean(pdf, "contract.pdf"),
                new SignSealBean(devId, account, old.getSealData(), false), pos("1", null), SignType.Single);
        assertEquals(0, r.getErrCode(), r.getMsg());
        assertTrue(SignServiceFactory.instance().localVerifyPdf(r.getStream()).getSignatures().get(0).getSignature().isValidate());
        for (SignSealBean own : new SignSealBean[] {new SignSealBean(devId, 0), new SignSealBean(devId)}) {
            FileDigestSignResult o = SignServiceFactory.instance().localSignPDF(new SignPDFDocBean(pdf, "contract.pdf"), own, pos("1", null), SignType.Single);
            assertEquals(0, o.getErrCode(), own.getSealType() + " " + o.getMsg());
        }
    }

    @Test
    void aWrongCodeOrAMissingKeywordIsRefused() {
        assertNotEquals(0, sign(pos("1", null), SignType.Single, "000000").getErrCode());
        assertNotEquals(0, sign(pos(null, null), SignType.Key, null).getErrCode());
    }
}
