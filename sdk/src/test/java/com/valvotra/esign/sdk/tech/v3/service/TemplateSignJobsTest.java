/*
 * Fills the form from DocumentJobsTest.form() and signs it through the default client's template
 * sign service, against the server started by TechStandIn.initSdk. Two accounts are added once for
 * the whole class. Signers are passed as a map from signature field name to SignatureSettings. The
 * tests count the resulting signature dictionaries with PDFBox and run the local verifier, then
 * check the error codes for empty signers, signers without a seal and unknown fields.
 */
package com.valvotra.esign.sdk.tech.v3.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valvotra.esign.sdk.tech.TechStandIn;
import com.valvotra.esign.sdk.tech.bean.SignPDFFileBean;
import com.valvotra.esign.sdk.tech.bean.SignPDFStreamBean;
import com.valvotra.esign.sdk.tech.bean.result.FileDigestMultiSignResult;
import com.valvotra.esign.sdk.tech.bean.result.FileDigestSignResult;
import com.valvotra.esign.sdk.tech.bean.result.FileDigestTimesSignResult;
import com.valvotra.esign.sdk.tech.bean.result.VerifyPdfResult;
import com.valvotra.esign.sdk.tech.bean.seal.PersonTemplateType;
import com.valvotra.esign.sdk.tech.bean.seal.SealColor;
import com.valvotra.esign.sdk.tech.service.factory.SignServiceFactory;
import com.valvotra.esign.sdk.tech.v3.client.ServiceClient;
import com.valvotra.esign.sdk.tech.v3.client.ServiceClientManager;
import com.valvotra.esign.sdk.tech.v3.service.sign.bean.SignatureSettings;
import com.valvotra.seal.template.type.PersonalImageType;

import esign.utils.exception.ErrorCodes;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Templates filled and signed through the SDK's default client, against the stand-in server. */
class TemplateSignJobsTest {

    private static ServiceClient client;
    /**
     * Account ids returned by addPerson; they name the signer in SignatureSettings and key the
     * per-account sign results.
     */
    private static String zhang;
    private static String li;

    @TempDir
    Path dir;

    @BeforeAll
    static void start() throws Exception {
        TechStandIn.initSdk();
        client = ServiceClientManager.getDefault();
        zhang = TechStandIn.addPerson("张三");
        li = TechStandIn.addPerson("李四");
    }

    @AfterAll
    static void removeConfig() throws Exception {
        TechStandIn.removeConfig();
    }

    /**
     * Settings with both an account and a RECTANGLE template type; the seal-less settings in the
     * second test lack the type and are refused with SIGNATURE_SEAL_EMPTY.
     */
    private static SignatureSettings drawn(String accountId) {
        SignatureSettings settings = new SignatureSettings();
        settings.setAccountId(accountId);
        settings.setTemplateType(PersonalImageType.RECTANGLE);
        return settings;
    }

    /**
     * Counts signature dictionaries, one per applied signature, without validating them.
     */
    private static int signatures(byte[] pdf) throws Exception {
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            return doc.getSignatureDictionaries().size();
        }
    }

    private static Map<String, Object> values() {
        // An immutable single-entry map that fills the form's "name" field, built fresh on each
        // call.
        return Collections.singletonMap("name", "Zhang San");
    }

    @Test
    void fillsATemplateAndSignsItByEverySigner() throws Exception {
        // LinkedHashMap fixes the iteration order of the signers: "sig1" for zhang, then "sig2"
        // for li.
        Map<String, SignatureSettings> signers = new LinkedHashMap<>();
        signers.put("sig1", drawn(zhang));
        signers.put("sig2", drawn(li));
        SignPDFStreamBean stream = new SignPDFStreamBean();
        stream.setStream(DocumentJobsTest.form());
        // The stream result holds both signatures and a list of results per account; zhang signs
        // one field, so his list has one entry.
        FileDigestTimesSignResult signed = client.templateSignService().timesStreamSign(stream, values(), signers);
        assertEquals(0, signed.getErrCode(), signed.getMsg());
        assertEquals(2, signatures(signed.getStream()));
        assertEquals(1, signed.getSignResult().get(zhang).size());
        // The local verifier checks the signed bytes independently of the signing call and must
        // recognise both signatures.
        VerifyPdfResult verified = SignServiceFactory.instance().localVerifyPdf(signed.getStream());
        assertEquals(0, verified.getErrCode(), verified.getMsg());
        assertEquals(2, verified.getSignatures().size());

        Path template = dir.resolve("template.pdf");
        Files.write(template, DocumentJobsTest.form());
        SignPDFFileBean file = new SignPDFFileBean();
        file.setSrcPdfFile(template.toString());
        file.setDstPdfFile(dir.resolve("signed.pdf").toString());
        // The same signers map is reused for mulitiSign, which writes to the destination path
        // instead of returning bytes.
        FileDigestMultiSignResult multi = client.templateSignService().mulitiSign(file, values(), signers);
        assertEquals(0, multi.getErrCode(), multi.getMsg());
        assertEquals(2, signatures(Files.readAllBytes(dir.resolve("signed.pdf"))));

        // streamSign takes a seal as Base64 image data instead of settings; here a square seal
        // from the template seal service, applied to one field.
        String seal = client.templateSealService().createPersonalTemplateSeal(PersonTemplateType.SQUARE, "张三", SealColor.RED)
                .getSealData();
        SignPDFStreamBean one = new SignPDFStreamBean();
        one.setStream(DocumentJobsTest.form());
        FileDigestSignResult single = client.templateSignService().streamSign(zhang, seal, one, "sig1", values());
        assertEquals(0, single.getErrCode(), single.getMsg());
        assertEquals(1, signatures(single.getStream()));
    }

    @Test
    void signersAndFieldsAreChecked() throws Exception {
        SignPDFStreamBean stream = new SignPDFStreamBean();
        stream.setStream(DocumentJobsTest.form());
        assertEquals(ErrorCodes.SIGNATURE_SETTINGS_EMPTY.getCode(),
                client.templateSignService().timesStreamSign(stream, values(), new HashMap<>()).getErrCode());
        SignatureSettings noSeal = new SignatureSettings();
        noSeal.setAccountId(zhang);
        assertEquals(ErrorCodes.SIGNATURE_SEAL_EMPTY.getCode(), client.templateSignService()
                .timesStreamSign(stream, values(), Collections.singletonMap("sig1", noSeal)).getErrCode());
        // An unknown field name gives some non-zero code that is not pinned to a constant.
        assertTrue(client.templateSignService()
                .timesStreamSign(stream, values(), Collections.singletonMap("nosuchfield", drawn(zhang))).getErrCode() != 0);
        // An empty seal string is refused with PARAM_EMPTY before anything is signed.
        assertEquals(ErrorCodes.PARAM_EMPTY.getCode(),
                client.templateSignService().streamSign(zhang, "", stream, "sig1", values()).getErrCode());
    }
}
