/*
 * Signs text and digests with newly added accounts and checks each signature against its own text
 * and against different text. Each test calls TechStandIn.initSdk itself and adds its own person,
 * so the tests share no account. The cases are a SignService text signature, a PDF digest
 * signature, every SignatureFormat of localSignText checked through textVerify, and P1 and P7
 * digital signatures.
 */
package com.valvotra.esign.sdk.tech.sign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.valvotra.esign.sdk.tech.TechStandIn;
import com.valvotra.esign.sdk.tech.bean.DigitalSignBean;
import com.valvotra.esign.sdk.tech.bean.PdfDigestSignBean;
import com.valvotra.esign.sdk.tech.bean.PdfDigestSignVerifyBean;
import com.valvotra.esign.sdk.tech.bean.SignatureFormat;
import com.valvotra.esign.sdk.tech.bean.TextDigestSignBean;
import com.valvotra.esign.sdk.tech.bean.VerifyTextSignBean;
import com.valvotra.esign.sdk.tech.bean.result.PdfDigestSignVerifyResult;
import com.valvotra.esign.sdk.tech.bean.result.TextDigestSignResult;
import com.valvotra.esign.sdk.tech.bean.VerifyTextSignResult;
import com.valvotra.esign.sdk.tech.bean.result.DigitalSignWithP1Result;
import com.valvotra.esign.sdk.tech.bean.result.DigitalSignWithP7Result;
import com.valvotra.esign.sdk.tech.bean.result.VerifyDigitalSignP1Bean;
import com.valvotra.esign.sdk.tech.bean.result.VerifyDigitalSignP7Bean;
import com.valvotra.esign.sdk.tech.bean.result.PdfDigestSignResult;
import com.valvotra.esign.sdk.tech.bean.result.SignDataResult;
import com.valvotra.esign.sdk.tech.bean.result.VerifySignResult;
import com.valvotra.esign.sdk.tech.service.SignService;
import com.valvotra.esign.sdk.tech.service.UserSignService;
import com.valvotra.esign.sdk.tech.service.factory.SignServiceFactory;
import com.valvotra.esign.sdk.tech.v3.client.ServiceClientManager;

import java.security.MessageDigest;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** Text signed with an account's key on the stand-in, checked locally against its certificate; a PDF digest signed. */
class TextSignJobsTest {

    @AfterAll
    static void removeConfig() throws Exception {
        TechStandIn.removeConfig();
    }

    @Test
    void textSignatureVerifiesOnlyForItsText() throws Exception {
        // There is no @BeforeAll here, so each test initializes the SDK before its first call.
        TechStandIn.initSdk();
        String account = TechStandIn.addPerson("李四");
        SignService signs = SignServiceFactory.instance();
        SignDataResult signed = signs.localTextSign(account, "hello text");
        assertEquals(0, signed.getErrCode(), signed.getMsg());
        // Verification takes the text and the signature result; the common name in the returned
        // certificate must be the added person's name.
        VerifySignResult ok = signs.verifySignResult("hello text", signed.getSignResult());
        assertEquals(0, ok.getErrCode(), ok.getMsg());
        assertEquals("李四", ok.getCertBean().getCn());
        // The same signature over different text must give a non-zero error code.
        assertNotEquals(0, signs.verifySignResult("other text", signed.getSignResult()).getErrCode());

        PdfDigestSignBean digest = new PdfDigestSignBean();
        digest.setAccountId(account);
        // The digest is the 32-byte SHA-256 of the UTF-8 bytes of a short string; no PDF is read
        // or built.
        digest.setDigest(MessageDigest.getInstance("SHA-256").digest("pdf bytes".getBytes("UTF-8")));
        digest.setFileName("contract.pdf");
        PdfDigestSignResult pdfSigned = ServiceClientManager.getDefault().userSignService().pdfDigestSign(digest);
        assertEquals(0, pdfSigned.getErrCode(), pdfSigned.getMsg());
        assertNotNull(pdfSigned.getSignature());
        // The check is given only the signature, with no digest or certificate, and must still
        // pass.
        PdfDigestSignVerifyBean check = new PdfDigestSignVerifyBean();
        check.setSignature(pdfSigned.getSignature());
        PdfDigestSignVerifyResult checked = ServiceClientManager.getDefault().userSignService().pdfDigestSignVerify(check);
        assertTrue(checked.isPass(), checked.getMsg());
    }

    @Test
    void specFormatTextSignaturesVerifyOnTheServerOnlyForTheirText() throws Exception {
        TechStandIn.initSdk();
        UserSignService users = ServiceClientManager.getDefault().userSignService();
        TextDigestSignBean bean = new TextDigestSignBean();
        bean.setAccountId(TechStandIn.addPerson("赵六"));
        bean.setText("spec text");
        // One bean is reused and only its format changes, so every format signs the same account
        // and text.
        for (SignatureFormat format : SignatureFormat.values()) {
            bean.setFormat(format);
            TextDigestSignResult signed = users.localSignText(bean);
            assertEquals(0, signed.getErrCode(), signed.getMsg());
            // The check passes back the signature, certificate and timestamp signature from the
            // result, with algorithm 1 and the format's type code.
            VerifyTextSignBean check = new VerifyTextSignBean();
            check.setText("spec text");
            check.setSignature(signed.getSignature());
            check.setCert(signed.getCert());
            check.setTimestampSignature(signed.getTimestampSignature());
            check.setAlgorithm(1);
            check.setFormat(format.getType());
            VerifyTextSignResult ok = users.textVerify(check);
            assertEquals(0, ok.getErrCode(), ok.getMsg());
            assertTrue(ok.isPassed(), format.name());
            // Only the text changes on the same check, so passing here would mean the signature
            // does not bind its text.
            check.setText("other text");
            assertFalse(users.textVerify(check).isPassed(), format.name());
        }

        // a PKCS#7 signature also verifies with no algorithm given
        bean.setFormat(SignatureFormat.PKCS7);
        TextDigestSignResult p7 = users.localSignText(bean);
        assertEquals(0, p7.getErrCode(), p7.getMsg());
        // This check sets only text, signature and format, with no certificate, timestamp or
        // algorithm.
        VerifyTextSignBean noAlgorithm = new VerifyTextSignBean();
        noAlgorithm.setText("spec text");
        noAlgorithm.setSignature(p7.getSignature());
        noAlgorithm.setFormat(SignatureFormat.PKCS7.getType());
        VerifyTextSignResult ok = users.textVerify(noAlgorithm);
        assertEquals(0, ok.getErrCode(), ok.getMsg());
        assertTrue(ok.isPassed());
    }

    @Test
    void digitalSignaturesP1AndP7VerifyOnlyForTheirText() throws Exception {
        TechStandIn.initSdk();
        UserSignService users = ServiceClientManager.getDefault().userSignService();
        DigitalSignBean bean = new DigitalSignBean();
        bean.setAccountId(TechStandIn.addPerson("王五"));
        bean.setPlainText("digital text");
        // P1 returns the certificate separately, so the verify bean must be given that
        // certificate, the timestamp signature and the algorithm name.
        DigitalSignWithP1Result p1 = users.localDigitalSignWithP1(bean);
        assertEquals(0, p1.getErrCode(), p1.getMsg());
        assertEquals("王五", p1.getCertBean().getCn());
        VerifyDigitalSignP1Bean v1 = new VerifyDigitalSignP1Bean();
        v1.setPlainText("digital text");
        v1.setSignature(p1.getSignature());
        v1.setCert(p1.getCertBean().getCert());
        v1.setTimestampSignature(p1.getTimestampSignature());
        v1.setAlgorithm("SHA256WithRSA");
        // Both arguments are evaluated before assertEquals runs, so the P1 verification is called
        // twice.
        assertEquals(0, users.digitalVerifyWithP1(v1).getErrCode(), users.digitalVerifyWithP1(v1).getMsg());
        v1.setPlainText("other text");
        assertNotEquals(0, users.digitalVerifyWithP1(v1).getErrCode());

        // The same bean signs again as P7, and its verify bean carries only the text and the
        // signature.
        DigitalSignWithP7Result p7 = users.localDigitalSignWithP7(bean);
        assertEquals(0, p7.getErrCode(), p7.getMsg());
        VerifyDigitalSignP7Bean v7 = new VerifyDigitalSignP7Bean();
        v7.setPlainText("digital text");
        v7.setSignature(p7.getSignature());
        assertEquals(0, users.digitalVerifyWithP7(v7).getErrCode(), users.digitalVerifyWithP7(v7).getMsg());
        v7.setPlainText("other text");
        assertNotEquals(0, users.digitalVerifyWithP7(v7).getErrCode());
    }
}
