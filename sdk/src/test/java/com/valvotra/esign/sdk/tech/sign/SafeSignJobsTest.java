/*
 * Exercises signing paths that need more than a seal: SMS-code safe signing, event certificates,
 * project seals, sign-service lookups, evidence, batch signing and willingness signing. init
 * reuses PdfSignJobsTest.init, so the account, its seal, its mobile and the unsigned PDF are the
 * ones that class holds. The StubServer from TechStandIn supplies the last SMS code sent to a
 * mobile. Signed results are checked through assertSigned, which verifies the output locally.
 */
package com.valvotra.esign.sdk.tech.sign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valvotra.esign.sdk.tech.TechStandIn;
import com.valvotra.esign.sdk.tech.bean.EvidenceGuideInfoBean;
import com.valvotra.esign.sdk.tech.bean.SignPDFFileBean;
import com.valvotra.esign.sdk.tech.bean.SignParamBean;
import com.valvotra.esign.sdk.tech.bean.SigningAccount;
import com.valvotra.esign.sdk.tech.bean.SigningInfo;
import com.valvotra.esign.sdk.tech.bean.WillnessInfo;
import com.valvotra.esign.sdk.tech.bean.result.CodeMultiSignResult;
import com.valvotra.esign.sdk.tech.bean.result.EventCertResult;
import com.valvotra.esign.sdk.tech.bean.SignSignatureInfo;
import com.valvotra.esign.sdk.tech.bean.result.FileDigestSignBatchResult;
import com.valvotra.esign.sdk.tech.bean.result.FileDigestSignResult;
import com.valvotra.esign.sdk.tech.bean.result.GetEventSignInfoResult;
import com.valvotra.esign.sdk.tech.bean.result.GetSignServiceDetailResult;
import com.valvotra.esign.sdk.tech.bean.result.VerifyPdfResult;
import com.valvotra.esign.sdk.tech.impl.constants.SignType;
import com.valvotra.esign.sdk.tech.service.UserSignService;
import com.valvotra.esign.sdk.tech.service.factory.MobileServiceFactory;
import com.valvotra.esign.sdk.tech.service.factory.SealServiceFactory;
import com.valvotra.esign.sdk.tech.service.factory.SignServiceFactory;
import com.valvotra.esign.sdk.tech.v3.client.AbstractServiceClient;
import com.valvotra.esign.sdk.tech.v3.client.ServiceClient;
import com.valvotra.esign.sdk.tech.v3.client.ServiceClientManager;
import com.valvotra.esign.sdk.tech.v3.sign.signway.SignWay;
import com.valvotra.esign.sdk.tech.v3.sign.signway.SignWayFactory;

import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HexFormat;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import stub.server.StubServer;

/** Safe signing (SMS code to the account or to a third-party mobile), event certificates, the project's seals, sign details and evidence. */
class SafeSignJobsTest {
    /**
     * Read for the most recent SMS code sent to a mobile; a code must be requested before it is
     * read.
     */
    private static StubServer server;

    @AfterAll
    static void removeConfig() throws Exception {
        TechStandIn.removeConfig();
    }

    @BeforeAll
    static void init() throws Exception {
        // Creates or reuses the shared account, seal and PDF; the guard in that init makes a
        // repeated call return at once.
        PdfSignJobsTest.init();
        server = TechStandIn.server();
    }

    /**
     * A new bean on each call, pointing at the shared unsigned PDF bytes.
     */
    static SignPDFFileBean file() {
        SignPDFFileBean file = new SignPDFFileBean();
        file.setBytes(PdfSignJobsTest.pdf());
        file.setFileName("contract.pdf");
        return file;
    }

    /**
     * Checks only the first signature the verifier reports, which is the only one when the input
     * PDF starts unsigned.
     */
    static void assertSigned(FileDigestSignResult r) {
        assertEquals(0, r.getErrCode(), r.getMsg());
        assertTrue(SignServiceFactory.instance().localVerifyPdf(r.getStream()).getSignatures().get(0).getSignature().isValidate());
    }

    @Test
    void safeSigningWithTheCodeSentToTheAccountOrAThirdPartyMobile() throws Exception {
        String account = PdfSignJobsTest.account();
        // A mobile number taken from a newly generated person, used as the third-party number.
        String mobile = TechStandIn.person("x").getMobile();
        ServiceClient client = ServiceClientManager.getDefault();
        // The code goes to the mobile on the account, so it is read back under
        // PdfSignJobsTest.mobile().
        assertEquals(0, MobileServiceFactory.instance().sendSignMobileCode(account).getErrCode());
        String code = server.getLastSmsCode(PdfSignJobsTest.mobile());
        assertSigned(client.userSignService().localSafeSignPDF(account, PdfSignJobsTest.seal(), file(),
                PdfSignJobsTest.pos("1", null), SignType.Single, code));
        // For a third-party mobile, the code is sent to and read from that number, and the number
        // is passed again to localSafeSignPDF3rd.
        assertEquals(0, MobileServiceFactory.instance().sendSignMobileCode3rd(account, mobile).getErrCode());
        assertSigned(client.userSignService().localSafeSignPDF3rd(account, PdfSignJobsTest.seal(), file(),
                PdfSignJobsTest.pos("1", null), SignType.Single, mobile, server.getLastSmsCode(mobile)));
    }

    @Test
    void eventCertificateSigning() throws Exception {
        // Event certificate for the shared account, with a literal devId argument.
        EventCertResult cert = SealServiceFactory.instance().addEventCert("dev", PdfSignJobsTest.account());
        assertEquals(0, cert.getErrCode(), cert.getMsg());
        FileDigestSignResult signed = ServiceClientManager.getDefault().eventSignService().localSignPDFByEvent(cert.getCertId(),
                PdfSignJobsTest.seal(), file(), PdfSignJobsTest.pos("1", null), SignType.Single);
        assertSigned(signed);
        // Looks up the event sign info by the sign service id from the signing result; it must
        // name exactly one signer.
        GetEventSignInfoResult info = SignServiceFactory.instance().getEventSignInfo(signed.getSignServiceId());
        assertEquals(0, info.getErrCode(), info.getMsg());
        assertEquals(Collections.singletonList("张三"), info.getSigners());
        // The returned signing certificate is Base64 DER. Decoding it and comparing its serial
        // with the serial the local verifier reads from the PDF ties the PDF signature to this
        // certificate.
        X509Certificate signCert = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new java.io.ByteArrayInputStream(java.util.Base64.getDecoder().decode(info.getSignCert())));
        // BigInteger.toString(16) gives lowercase hex without leading zeros, so getSn must use the
        // same form to match.
        assertEquals(SignServiceFactory.instance().localVerifyPdf(signed.getStream()).getSignatures().get(0).getCert().getSn(),
                signCert.getSerialNumber().toString(16));
    }

    @Test
    void aCertificateAndAMobileWithoutACodeSignWithTheCertificate() throws Exception {
        EventCertResult cert = SealServiceFactory.instance().addEventCert("dev", PdfSignJobsTest.account());
        // A SignWay built with a certificate id and a mobile but no SMS code.
        SignWay way = SignWayFactory.builder((AbstractServiceClient) ServiceClientManager.getDefault())
                .certId(cert.getCertId()).mobile(PdfSignJobsTest.mobile()).build();
        // Signs a 32-byte digest given as 64 hex characters, with null as the first argument, and
        // expects 0.
        assertEquals(0, way.sign(null, HexFormat.of().formatHex(new byte[32])));
    }

    @Test
    void projectSealsAndSignDetails() {
        ServiceClient client = ServiceClientManager.getDefault();
        // Project seal id 0 through selfSignService; the sign service id from this result drives
        // the detail, sign-detail and evidence calls below.
        FileDigestSignResult own = client.selfSignService().localSignPdf(file(), PdfSignJobsTest.pos("1", null), 0, SignType.Single);
        assertSigned(own);
        GetSignServiceDetailResult detail = SignServiceFactory.instance().querySignServiceDetail(own.getSignServiceId());
        assertEquals(0, detail.getErrCode(), detail.getMsg());
        assertEquals(own.getSignServiceId(), detail.getSignServiceId());
        assertEquals(0, SignServiceFactory.instance().getSignDetail(own.getSignServiceId()).getErrCode());
        EvidenceGuideInfoBean evidence = new EvidenceGuideInfoBean();
        evidence.setLoginIP("127.0.0.1");
        evidence.setLoginDate("2026-01-01 00:00:00");
        assertEquals(0, client.userSignService().saveEvidenceGuideInfo(own.getSignServiceId(), evidence).getErrCode());

        List<SignSignatureInfo> seals = new ArrayList<>();
        // One SignSignatureInfo per page, both plain signing, sent as one batch; the output must
        // carry two signatures.
        for (String page : new String[] {"1", "2"}) {
            SignSignatureInfo seal = new SignSignatureInfo();
            seal.setSignPos(PdfSignJobsTest.pos(page, null));
            seal.setSignType(SignType.Single);
            seals.add(seal);
        }
        FileDigestSignBatchResult batch = client.selfSignService().localBatchSignPdf(file(), seals);
        assertEquals(0, batch.getErrCode(), batch.getMsg());
        VerifyPdfResult verified = SignServiceFactory.instance().localVerifyPdf(batch.getStream());
        assertEquals(0, verified.getErrCode(), verified.getMsg());
        assertEquals(2, verified.getSignatures().size());
    }

    @Test
    void batchWithANegativeSealIdSignsWithTheProjectSeal() {
        SignSignatureInfo seal = new SignSignatureInfo();
        seal.setSignPos(PdfSignJobsTest.pos("1", null));
        seal.setSignType(SignType.Single);
        // A seal id of -1; the batch must still produce exactly one signature.
        seal.setSealId(-1);
        FileDigestSignBatchResult batch = ServiceClientManager.getDefault().selfSignService()
                .localBatchSignPdf(file(), Collections.singletonList(seal));
        assertEquals(0, batch.getErrCode(), batch.getMsg());
        assertEquals(1, SignServiceFactory.instance().localVerifyPdf(batch.getStream()).getSignatures().size());
    }

    /**
     * Sends a code to the account's mobile, verifies it and returns the codeSendId. Later calls
     * take that id as an auth id or as a willingness biz id.
     */
    static String codeAuthId(String account) {
        assertEquals(0, MobileServiceFactory.instance().sendSignMobileCode(account).getErrCode());
        return MobileServiceFactory.instance().verifyCode(account, server.getLastSmsCode(PdfSignJobsTest.mobile())).getCodeSendId();
    }

    @Test
    void simpleAuthIdBatchAndWillingnessSigning() {
        String account = PdfSignJobsTest.account();
        String seal = PdfSignJobsTest.seal();
        UserSignService users = ServiceClientManager.getDefault().userSignService();
        // Simple signing needs no code, while auth signing takes the id from a code that has
        // already been verified.
        assertSigned(users.simpleLocalSignPDF(account, seal, file(), PdfSignJobsTest.pos("1", null), SignType.Single));
        assertSigned(users.localAuthSignPDF(account, seal, file(), PdfSignJobsTest.pos("1", null), SignType.Single, codeAuthId(account)));

        SignParamBean param = new SignParamBean();
        param.setFileBean(file());
        param.setSignPos(PdfSignJobsTest.pos("1", null));
        param.setSignType(SignType.Single);
        // One code, sent just before, covers the whole multi-sign batch, and the same param given
        // twice must give two successes.
        assertEquals(0, MobileServiceFactory.instance().sendSignMobileCode(account).getErrCode());
        CodeMultiSignResult batch = users.localSafeMultiSignPDF(account, Arrays.asList(param, param), seal,
                server.getLastSmsCode(PdfSignJobsTest.mobile()));
        assertEquals(0, batch.getErrCode(), batch.getMsg());
        assertEquals(2, batch.getSuccessList().size());
        assertSigned(batch.getSuccessList().get(1));

        WillnessInfo will = new WillnessInfo();
        will.setWillnessAccountId(account);
        // Willingness signing takes its biz id from a fresh code verification, separate from the
        // one used for auth signing above.
        will.setBizId(codeAuthId(account));
        SigningAccount signer = new SigningAccount();
        signer.setSignAccountId(account);
        SigningInfo info = new SigningInfo();
        info.setFile(file());
        info.setSealData(seal);
        info.setSignPos(Collections.singletonList(PdfSignJobsTest.pos("1", null)));
        info.setSignType(SignType.Single);
        CodeMultiSignResult willing = users.batchSignWithWillness(will, signer, Collections.singletonList(info));
        assertEquals(0, willing.getErrCode(), willing.getMsg());
        assertSigned(willing.getSuccessList().get(0));
    }
}
