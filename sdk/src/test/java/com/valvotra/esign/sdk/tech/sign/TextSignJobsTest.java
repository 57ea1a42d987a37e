package com.valvotra.esign.sdk.tech.sign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.valvotra.esign.sdk.tech.TechStandIn;
import com.valvotra.esign.sdk.tech.bean.PdfDigestSignBean;
import com.valvotra.esign.sdk.tech.bean.result.PdfDigestSignResult;
import com.valvotra.esign.sdk.tech.bean.result.SignDataResult;
import com.valvotra.esign.sdk.tech.bean.result.VerifySignResult;
import com.valvotra.esign.sdk.tech.service.SignService;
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
        TechStandIn.initSdk();
        String account = TechStandIn.addPerson("李四");
        SignService signs = SignServiceFactory.instance();
        SignDataResult signed = signs.localTextSign(account, "hello text");
        assertEquals(0, signed.getErrCode(), signed.getMsg());
        VerifySignResult ok = signs.verifySignResult("hello text", signed.getSignResult());
        assertEquals(0, ok.getErrCode(), ok.getMsg());
        assertEquals("李四", ok.getCertBean().getCn());
        assertNotEquals(0, signs.verifySignResult("other text", signed.getSignResult()).getErrCode());

        PdfDigestSignBean digest = new PdfDigestSignBean();
        digest.setAccountId(account);
        digest.setDigest(MessageDigest.getInstance("SHA-256").digest("pdf bytes".getBytes("UTF-8")));
        digest.setFileName("contract.pdf");
        PdfDigestSignResult pdfSigned = ServiceClientManager.getDefault().userSignService().pdfDigestSign(digest);
        assertEquals(0, pdfSigned.getErrCode(), pdfSigned.getMsg());
        assertNotNull(pdfSigned.getSignature());
    }
}
