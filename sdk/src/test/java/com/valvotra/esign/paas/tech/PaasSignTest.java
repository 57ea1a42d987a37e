/*
 * Signs generated PDFs through the SDK's user, platform and field signers, and checks each output
 * by verifying it locally. fill prepares any BaseSignParam with a fresh PDF, a single position, a
 * sign type and a newly made template seal. gbSealed builds on fill to swap in a GB seal, and
 * verifiedSignatures asserts success, re-verifies the returned bytes and returns their signatures
 * for counting or inspection. form builds an AcroForm PDF with a text field and an empty signature
 * field for the template and field signers. verifyTampered alters one date byte to show that a
 * changed file no longer verifies.
 */
package com.valvotra.esign.paas.tech;

import com.valvotra.esign.paas.tech.bean.bean.PosBean;
import com.valvotra.esign.paas.tech.bean.bean.SignBean;
import com.valvotra.esign.paas.tech.bean.request.BaseSignParam;
import com.valvotra.esign.paas.tech.bean.request.BatchBaseSignParam;
import com.valvotra.esign.paas.tech.bean.request.BatchPersonSignParam;
import com.valvotra.esign.paas.tech.bean.request.FilePdfParam;
import com.valvotra.esign.paas.tech.bean.request.OrgSignParam;
import com.valvotra.esign.paas.tech.bean.request.PersonSignParam;
import com.valvotra.esign.paas.tech.bean.request.PlatformSignParam;
import com.valvotra.esign.paas.tech.bean.request.SignFilePdfParam;
import com.valvotra.esign.paas.tech.bean.result.BatchFileDigestSignResult;
import com.valvotra.esign.paas.tech.bean.result.DocKeywordPositionResult;
import com.valvotra.esign.paas.tech.bean.result.FileCreateFromTemplateResult;
import com.valvotra.esign.paas.tech.bean.result.FileDigestSignResult;
import com.valvotra.esign.paas.tech.bean.result.VerifyPdfResult;
import com.valvotra.esign.paas.tech.client.ServiceClient;
import com.valvotra.esign.paas.tech.enums.PersonTemplateType;
import com.valvotra.esign.paas.tech.enums.SignType;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

class PaasSignTest {

    /**
     * Each call creates a new local personal seal and returns its Base64 data, so every fill makes
     * one seal request; the error code of that call is not checked.
     */
    private static String seal() throws Exception {
        return PaasTestSupport.client().templateSealService()
            .createPersonalSeal("周八", PersonTemplateType.SQUARE, null, null).getSealData();
    }

    /**
     * fill sets the account, file, sign type, positions and seal on any BaseSignParam subtype and
     * returns the same object, so callers can keep its concrete type.
     */
    private static <T extends BaseSignParam> T fill(T param, String accountId, SignType type, PosBean pos) throws Exception {
        SignFilePdfParam file = new SignFilePdfParam();
        // The text contains the keyword Party B, which the keyword test searches for.
        file.setStreamFile(PaasTestSupport.pdf("Contract. Party B signature: ____"));
        param.setAccountId(accountId);
        param.setFileBean(file);
        param.setSignType(type);
        param.setPosBeans(Collections.singletonList(pos));
        // The seal is set last, so a caller that wants another seal or none must overwrite
        // sealData after fill returns.
        param.setSealData(seal());
        return param;
    }

    private static <T extends BaseSignParam> T gbSealed(T param, String accountId, String sealData) throws Exception {
        // fill runs first because it sets a template seal; the GB spec and seal data below then
        // replace it.
        fill(param, accountId, SignType.Single, new PosBean().setPosPage("1").setPosX(200).setPosY(300));
        param.setSealSpec(com.valvotra.esign.paas.tech.enums.SealSpecEnum.GB_SEAL);
        param.setSealData(sealData);
        return param;
    }

    /** The verify answer for the signed PDF once a byte of its first signing date is changed. */
    private static int verifyTampered(byte[] signed) throws Exception {
        // The clone leaves the caller's array unchanged.
        byte[] tampered = signed.clone();
        // ISO-8859-1 maps each byte to one char, so the string index of "(D:" is also its byte
        // index. Three bytes on is the first digit of the date, which the decrement lowers by one,
        // for example '2' to '1'.
        tampered[new String(tampered, "ISO-8859-1").indexOf("(D:") + 3]--;
        FilePdfParam file = new FilePdfParam();
        file.setStreamFile(tampered);
        // Only the error code comes back; callers compare it with 70002.
        return PaasTestSupport.client().signVerifyService().localVerifyPdf(file).getErrCode();
    }

    private static List<SignBean> verifiedSignatures(FileDigestSignResult signed) throws Exception {
        // The signing call must succeed and return a sign service id before its bytes are
        // verified.
        assertEquals(0, signed.getErrCode(), signed.getMsg());
        assertNotNull(signed.getSignServiceId());
        FilePdfParam file = new FilePdfParam();
        file.setStreamFile(signed.getStream());
        // Verification reads the returned PDF bytes themselves, so it checks the file a caller
        // would store.
        VerifyPdfResult verified = PaasTestSupport.client().signVerifyService().localVerifyPdf(file);
        assertEquals(0, verified.getErrCode(), verified.getMsg());
        return verified.getSignatures();
    }

    @Test
    void personSignsAtCoordinates() throws Exception {
        ServiceClient client = PaasTestSupport.client();
        PosBean pos = new PosBean().setPosPage("1").setPosX(200).setPosY(300);
        PersonSignParam param = fill(new PersonSignParam(), PaasTestSupport.newPerson("周八"), SignType.Single, pos);
        // A single coordinate position must yield exactly one signature in the output.
        assertEquals(1, verifiedSignatures(client.userSignService().personSign(param)).size());
    }

    @Test
    void organisationSignsAtKeyword() throws Exception {
        ServiceClient client = PaasTestSupport.client();
        PosBean pos = new PosBean();
        // Only the keyword is set, with no page or coordinates; the PDF that fill builds contains
        // this text.
        pos.setKeyWord("Party B");
        OrgSignParam param = fill(new OrgSignParam(), PaasTestSupport.newPerson("吴九"), SignType.Key, pos);
        assertEquals(1, verifiedSignatures(client.userSignService().orgSign(param)).size());
    }

    @Test
    void personThenOrganisationSignInTurn() throws Exception {
        ServiceClient client = PaasTestSupport.client();
        FileDigestSignResult person = client.userSignService().personSign(fill(new PersonSignParam(),
            PaasTestSupport.newPerson("周八"), SignType.Single, new PosBean().setPosPage("1").setPosX(200).setPosY(300)));
        // The organisation seal sits at x 400 on the same page as the person's seal at x 200.
        OrgSignParam org = fill(new OrgSignParam(), PaasTestSupport.newPerson("吴九"), SignType.Single,
            new PosBean().setPosPage("1").setPosX(400).setPosY(300));
        // The organisation signs the person's output instead of the fresh PDF that fill made, so
        // the result must hold both signatures.
        org.getFileBean().setStreamFile(person.getStream());
        FileDigestSignResult both = client.userSignService().orgSign(org);
        java.util.Set<String> signers = new java.util.HashSet<>();
        for (SignBean sign : verifiedSignatures(both)) {
            // Every signature in the doubly signed file must validate, not only the newest.
            assertEquals(true, sign.getSignature().isValidate());
            signers.add(sign.getCert().getCn());
        }
        // The certificate common names must be exactly the two names given to newPerson.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("周八", "吴九")), signers);
        // Changing one date byte must turn the verify result to 70002.
        assertEquals(70002, verifyTampered(both.getStream()));
    }

    @Test
    void platformSignsWithItsOwnIdentity() throws Exception {
        // No account id is set; the assertion below expects a certificate named after the project
        // id.
        PlatformSignParam param = new PlatformSignParam();
        SignFilePdfParam file = new SignFilePdfParam();
        file.setStreamFile(PaasTestSupport.pdf("Platform copy"));
        param.setFileBean(file);
        param.setSignType(SignType.Single);
        param.setPosBeans(Collections.singletonList(new PosBean().setPosPage("1").setPosX(100).setPosY(100)));
        param.setSealData(seal());
        List<SignBean> signatures =
            verifiedSignatures(PaasTestSupport.client().platformSignService().platformSign(param));
        assertEquals("Project " + PaasTestSupport.PROJECT_ID, signatures.get(0).getCert().getCn());
    }

    @Test
    void personSignsWithGbSeal() throws Exception {
        ServiceClient client = PaasTestSupport.client();
        com.valvotra.esign.paas.tech.bean.request.GbPersonalSealParam sealParam =
            new com.valvotra.esign.paas.tech.bean.request.GbPersonalSealParam();
        sealParam.setAccountId(PaasTestSupport.newPerson("钱二"));
        sealParam.setType(PersonTemplateType.SQUARE);
        com.valvotra.esign.paas.tech.bean.result.AddGbSealResult gb = client.templateSealService().createGbPersonalSeal(sealParam);
        assertEquals(0, gb.getErrCode(), gb.getMsg());
        // The account that owns the GB seal also signs, and its seal data replaces the template
        // seal that fill would set.
        PersonSignParam param = gbSealed(new PersonSignParam(), sealParam.getAccountId(), gb.getSealData());
        assertEquals(1, verifiedSignatures(client.userSignService().personSign(param)).size());
    }

    @Test
    void organisationSignsWithGbOfficialSeal() throws Exception {
        ServiceClient client = PaasTestSupport.client();
        com.valvotra.esign.paas.tech.bean.request.OrganizeParam organ = new com.valvotra.esign.paas.tech.bean.request.OrganizeParam();
        organ.setName("国标印章有限公司");
        organ.setOrgCode("91330200" + System.nanoTime() % 10000000000L);
        organ.setRegType(com.valvotra.esign.paas.tech.enums.OrganRegTypeEnum.MERGE);
        com.valvotra.esign.paas.tech.bean.request.GbOfficialSealParam sealParam =
            new com.valvotra.esign.paas.tech.bean.request.GbOfficialSealParam();
        // The account id that addAccount returns becomes the owner of the GB official seal and
        // later the signer.
        sealParam.setAccountId(client.accountService().addAccount(organ).getAccountId());
        sealParam.setType(com.valvotra.esign.paas.tech.enums.OrganizeTemplateType.STAR);
        sealParam.sethTexts(Collections.singletonList("合同专用章"));
        com.valvotra.esign.paas.tech.bean.result.AddGbSealResult gb = client.templateSealService().createGbOfficialSeal(sealParam);
        assertEquals(0, gb.getErrCode(), gb.getMsg());
        FileDigestSignResult signed = client.userSignService().orgSign(gbSealed(new OrgSignParam(), sealParam.getAccountId(), gb.getSealData()));
        SignBean sign = verifiedSignatures(signed).get(0);
        assertEquals(true, sign.getSignature().isValidate());
        // The signing certificate's common name must equal the organisation name added above.
        assertEquals("国标印章有限公司", sign.getCert().getCn());
        assertEquals(70002, verifyTampered(signed.getStream()));
    }

    @Test
    void personBatchSigning() throws Exception {
        BatchPersonSignParam batch = new BatchPersonSignParam();
        batch.setAccountId(PaasTestSupport.newPerson("陈一"));
        java.util.List<BatchBaseSignParam> files = new java.util.ArrayList<>();
        for (String no : new String[] {"A-1", "A-2"}) {
            // fill builds each file's PDF, position and seal. The account id passed here stays on
            // the throwaway PersonSignParam, because only the file, positions, type and seal are
            // copied into the batch entry.
            PersonSignParam one = fill(new PersonSignParam(), "unused", SignType.Single, new PosBean().setPosPage("1").setPosX(150).setPosY(150));
            // Distinct file numbers let the results be matched back to their inputs.
            one.getFileBean().setFileNo(no);
            BatchBaseSignParam file = new BatchBaseSignParam();
            file.setFileBean(one.getFileBean());
            file.setPosBeans(one.getPosBeans());
            file.setSignType(one.getSignType());
            file.setSealData(one.getSealData());
            files.add(file);
        }
        batch.setSignInfoParams(files);
        BatchFileDigestSignResult signed = PaasTestSupport.client().userSignService().batchPersonSign(batch);
        assertEquals(0, signed.getErrCode(), signed.getMsg());
        java.util.Set<String> fileNos = new java.util.HashSet<>();
        // Each result is verified on its own and must hold one signature; the collected file
        // numbers must equal the two inputs, so no file is lost or repeated.
        for (FileDigestSignResult one : signed.getFileDigestSignResults()) {
            assertEquals(1, verifiedSignatures(one).size());
            fileNos.add(one.getFileNo());
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("A-1", "A-2")), fileNos);
    }

    @Test
    void templateFilledThenKeywordFound() throws Exception {
        SignFilePdfParam template = new SignFilePdfParam();
        template.setStreamFile(form());

        FileCreateFromTemplateResult filled = PaasTestSupport.client().pdfDocumentService()
            .createFileFromTemplate(template, true, Collections.singletonMap("buyer", "Alice Smith"));
        assertEquals(0, filled.getErrCode(), filled.getMsg());
        // getDocKeyPosition takes a file path, so the filled bytes go to a temporary file that is
        // removed when the JVM exits.
        java.io.File pdf = java.io.File.createTempFile("filled", ".pdf");
        pdf.deleteOnExit();
        java.nio.file.Files.write(pdf.toPath(), filled.getStream());
        DocKeywordPositionResult found = PaasTestSupport.client().pdfDocumentService()
            .getDocKeyPosition(pdf.getPath(), "Alice Smith");
        // The form has one page, so page index 1 means that pages are counted from 1 here and that
        // the filled text was found on that page.
        assertEquals(1, found.getDocKeyWordPositionBeans().get(0).getPositionList().get(0).getPageIndex());
    }

    /** A one-page form: a text field "buyer" and an empty signature field "sig1". */
    private static byte[] form() throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        com.lowagie.text.Document document = new com.lowagie.text.Document();
        com.lowagie.text.pdf.PdfWriter writer = com.lowagie.text.pdf.PdfWriter.getInstance(document, out);
        document.open();
        document.add(new com.lowagie.text.Paragraph("Buyer:"));
        // The text field spans from (100, 700) to (300, 720) and is added as a page annotation.
        writer.addAnnotation(new com.lowagie.text.pdf.TextField(writer,
            new com.lowagie.text.Rectangle(100, 700, 300, 720), "buyer").getTextField());
        // addSignature takes the lower-left and upper-right corners, here (100, 500) and (200,
        // 600); both fields must be added before close writes the file.
        writer.getAcroForm().addSignature("sig1", 100, 500, 200, 600);
        document.close();
        return out.toByteArray();
    }

    /** The field signers are public but no service builds them: a caller hands them the SDK's client. */
    private static com.valvotra.esign.paas.tech.client.AbstractServiceClient sdkClient() throws Exception {
        return (com.valvotra.esign.paas.tech.client.AbstractServiceClient) PaasTestSupport.client();
    }

    private static com.valvotra.esign.paas.tech.sign.request.SignRequest personRequest() throws Exception {
        // The request uses the AUTH_SIGN way with personSign set, and each caller gets a new
        // request.
        return com.valvotra.esign.paas.tech.sign.request.SignRequestFactory.builder(sdkClient())
            .signWay(com.valvotra.esign.paas.tech.enums.SignWayEnum.AUTH_SIGN).personSign(true).build();
    }

    @Test
    void personSignsIntoFormField() throws Exception {
        byte[] form = form();
        // The field's position is read from the unsigned form bytes and handed to the signer
        // together with the field name.
        com.valvotra.tgtext.text.pdf.AcroFields.FieldPosition field = new com.valvotra.tgtext.text.pdf.PdfReader(form)
            .getAcroFields().getFieldPositions("sig1").get(0);
        // The signer's account id goes to signPdf, not to the constructor.
        FileDigestSignResult signed = new com.valvotra.esign.paas.tech.sign.pdf.PdfFieldSigner(sdkClient(),
            new com.valvotra.esign.paas.tech.bean.bean.SignPDFDocBean(form, "form.pdf"), personRequest(),
            "sig1", seal(), false, field).signPdf(PaasTestSupport.newPerson("孙三"));
        // The signature must be named after the existing sig1 field.
        assertEquals("sig1", verifiedSignatures(signed).get(0).getSignature().getSignatureName());
    }

    @Test
    void templateFilledThenSignedInItsField() throws Exception {
        // TemplateSigner receives the unfilled form together with the buyer value and the sig1
        // field, and must return a file signed in sig1.
        FileDigestSignResult signed = new com.valvotra.esign.paas.tech.sign.pdf.TemplateSigner(sdkClient(),
            new com.valvotra.esign.paas.tech.bean.bean.SignPDFDocBean(form(), "form.pdf"), personRequest(),
            Collections.singletonMap("buyer", "Alice Smith"), "sig1", seal(), true).signPdf(PaasTestSupport.newPerson("李四"));
        assertEquals("sig1", verifiedSignatures(signed).get(0).getSignature().getSignatureName());
    }

    @Test
    void shownImageSitsInTheUpperRightOfALandscapePage() throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // Rotating A4 gives a landscape page that is wider than it is tall.
        com.lowagie.text.Document document = new com.lowagie.text.Document(com.lowagie.text.PageSize.A4.rotate());
        com.lowagie.text.pdf.PdfWriter.getInstance(document, out);
        document.open();
        document.add(new com.lowagie.text.Paragraph("Landscape contract"));
        document.close();
        com.valvotra.esign.paas.tech.bean.bean.SignPDFDocBean doc =
            new com.valvotra.esign.paas.tech.bean.bean.SignPDFDocBean(out.toByteArray(), "wide.pdf", "", null);
        // With setShowImage(true) the test expects ink in the page's upper right corner, apart
        // from the seal placed at (200, 300).
        doc.setShowImage(true);
        FileDigestSignResult signed = new com.valvotra.esign.paas.tech.sign.pdf.ImageSealSigner(sdkClient(), doc,
            Collections.singletonList(new PosBean().setPosPage("1").setPosX(200).setPosY(300)), SignType.Single, seal(),
            personRequest()).signPdf(PaasTestSupport.newPerson("周八"));
        assertEquals(0, signed.getErrCode(), signed.getMsg());
        // PDFBox renders page index 0, the only page, to a bitmap for the pixel scan.
        java.awt.image.BufferedImage page = new org.apache.pdfbox.rendering.PDFRenderer(
            org.apache.pdfbox.Loader.loadPDF(signed.getStream())).renderImage(0);
        boolean inked = false;
        // The scan covers the 40 by 40 pixel square at the top right. -1 is opaque white as an
        // ARGB int, so any other pixel counts as ink.
        for (int x = page.getWidth() - 40; x < page.getWidth(); x++) {
            for (int y = 0; y < 40; y++) {
                inked |= page.getRGB(x, y) != -1;
            }
        }
        assertEquals(true, inked);
    }

    @Test
    void signingRules() throws Exception {
        ServiceClient client = PaasTestSupport.client();
        // sealData is cleared after fill because fill sets one, and the call must then fail.
        PersonSignParam noSeal = fill(new PersonSignParam(), "someone", SignType.Single, new PosBean().setPosPage("1"));
        noSeal.setSealData(null);
        assertNotEquals(0, client.userSignService().personSign(noSeal).getErrCode());
        // Key type with an empty PosBean leaves no keyword to search for, so signing must fail.
        PersonSignParam noKeyword = fill(new PersonSignParam(), PaasTestSupport.newPerson("郑十"), SignType.Key, new PosBean());
        assertNotEquals(0, client.userSignService().personSign(noKeyword).getErrCode());

        FilePdfParam unsigned = new FilePdfParam();
        unsigned.setStreamFile(PaasTestSupport.pdf("nothing signed"));
        // A PDF that carries no signature must not verify with code 0.
        assertNotEquals(0, client.signVerifyService().localVerifyPdf(unsigned).getErrCode());
    }
}
