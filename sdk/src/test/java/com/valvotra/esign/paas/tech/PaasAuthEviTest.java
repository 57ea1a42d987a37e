/*
 * Covers three services reached through the shared test client: signing authorisations, evidence
 * records and raw digital signatures. The authorisation test takes an online authorisation from
 * creation through its flow URL to cancellation. It then creates an offline one, which becomes
 * authorised once a PDF letter is uploaded, and finally reuses both parameter objects to probe
 * input rules. The evidence test creates a record from PDF bytes and reads it back by id. The
 * signature test signs one text with the P1 and P7 methods and verifies each result.
 */
package com.valvotra.esign.paas.tech;

import com.valvotra.esign.paas.tech.bean.request.AuthFlowSignUrlParam;
import com.valvotra.esign.paas.tech.bean.request.CreateEviParam;
import com.valvotra.esign.paas.tech.bean.request.DigitalSignBean;
import com.valvotra.esign.paas.tech.bean.request.OfflineCreateAuthParam;
import com.valvotra.esign.paas.tech.bean.request.OnlineCreateAuthParam;
import com.valvotra.esign.paas.tech.bean.request.UploadAuthFileParam;
import com.valvotra.esign.paas.tech.bean.result.AuthInfoResult;
import com.valvotra.esign.paas.tech.bean.result.CreateEviResult;
import com.valvotra.esign.paas.tech.bean.result.DigitalSignWithP1Result;
import com.valvotra.esign.paas.tech.bean.result.DigitalSignWithP7Result;
import com.valvotra.esign.paas.tech.bean.result.OfflineCreateAuthResult;
import com.valvotra.esign.paas.tech.bean.result.OnlineCreateAuthResult;
import com.valvotra.esign.paas.tech.bean.result.QueryEviResult;
import com.valvotra.esign.paas.tech.bean.result.VerifyDigestSignResult;
import com.valvotra.esign.paas.tech.bean.result.VerifyDigitalSignP1Bean;
import com.valvotra.esign.paas.tech.bean.result.VerifyDigitalSignP7Bean;
import com.valvotra.esign.paas.tech.enums.AuthTypeEnum;
import com.valvotra.esign.paas.tech.service.AuthService;
import com.valvotra.esign.paas.tech.service.UserSignService;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

class PaasAuthEviTest {

    @Test
    void signingAuthorisation() throws Exception {
        AuthService auth = PaasTestSupport.client().authService();
        String organ = PaasTestSupport.newPerson("授权企业");
        String person = PaasTestSupport.newPerson("经办人");

        OnlineCreateAuthParam online = new OnlineCreateAuthParam();
        online.setOrganizeId(organ);
        online.setPersonId(person);
        online.setAuthType(AuthTypeEnum.AUTH_TO_PERSON.getType());
        online.setContact("13800000000");
        // Creation returns the authorisation id that the flow URL, cancel and query calls below
        // all take.
        OnlineCreateAuthResult created = auth.createAuth(online);
        assertEquals(0, created.getErrCode(), created.getMsg());
        AuthFlowSignUrlParam flow = new AuthFlowSignUrlParam();
        flow.setAuthId(created.getAuthId());
        assertNotNull(auth.getAuthFlowUrl(flow).getUrl());
        assertEquals(0, auth.cancel(created.getAuthId()).getErrCode());
        // The status is read after cancel, so it shows that the cancellation took effect on the
        // service side.
        assertEquals("CANCELLED", auth.queryAuth(created.getAuthId()).getStatus());

        OfflineCreateAuthParam offline = new OfflineCreateAuthParam();
        offline.setOrganizeId(organ);
        // The offline parameter carries only the organisation id here; the later rule check adds a
        // type to this same object.
        OfflineCreateAuthResult off = auth.createAuthOffline(offline);
        assertEquals(0, off.getErrCode(), off.getMsg());
        UploadAuthFileParam file = new UploadAuthFileParam();
        file.setAuthId(off.getAuthId());
        file.setStreamFile(PaasTestSupport.pdf("authorisation letter"));
        // Uploading the letter is the step that the following query expects to have moved the
        // offline authorisation to AUTHORIZED.
        assertEquals(0, auth.uploadAuthFile(file).getErrCode());
        AuthInfoResult info = auth.queryAuth(off.getAuthId());
        assertEquals("AUTHORIZED", info.getStatus());

        // rules: a person authorisation needs the person, a contact must be a phone number or mail address
        offline.setAuthType(AuthTypeEnum.AUTH_TO_PERSON.getType());
        // The reused offline parameter still has no person id, so the person authorisation type
        // set just above must be rejected.
        assertNotEquals(0, auth.createAuthOffline(offline).getErrCode());
        // The same online parameter, with organisation, person and type unchanged, is resubmitted
        // with only the contact replaced.
        online.setContact("zhang.san@mail.example.org");
        OnlineCreateAuthResult mailed = auth.createAuth(online);
        assertEquals(0, mailed.getErrCode(), mailed.getMsg());
        online.setContact("not a contact");
        assertNotEquals(0, auth.createAuth(online).getErrCode());
    }

    @Test
    void evidence() throws Exception {
        CreateEviParam param = new CreateEviParam();
        param.setStreamFile(PaasTestSupport.pdf("evidence"));
        param.setFileName("evidence.pdf");
        CreateEviResult created = PaasTestSupport.client().eviService().createEvi(param);
        assertEquals(0, created.getErrCode(), created.getMsg());
        QueryEviResult queried = PaasTestSupport.client().eviService().queryEviResult(created.getEvId());
        assertEquals(created.getEvId(), queried.getEvId());
        // A blank evidence id must be rejected rather than matched.
        assertNotEquals(0, PaasTestSupport.client().eviService().queryEviResult(" ").getErrCode());
    }

    @Test
    void digitalSignaturesAndTheirVerification() throws Exception {
        UserSignService sign = PaasTestSupport.client().userSignService();
        DigitalSignBean bean = new DigitalSignBean();
        bean.setAccountId(PaasTestSupport.newPerson("数字签名人"));
        bean.setPlainText("pay 100 to B");

        // The P1 result supplies the signature, the signing certificate and a timestamp signature,
        // and all three are fed back into verification.
        DigitalSignWithP1Result p1 = sign.localDigitalSignWithP1(bean);
        assertEquals(0, p1.getErrCode(), p1.getMsg());
        VerifyDigitalSignP1Bean v1 = new VerifyDigitalSignP1Bean();
        v1.setPlainText("pay 100 to B");
        v1.setSignature(p1.getSignature());
        v1.setCert(p1.getCertBean().getCert());
        v1.setAlgorithm("SHA256WithRSA");
        v1.setTimestampSignature(p1.getTimestampSignature());
        VerifyDigestSignResult verified = sign.digitalVerifyWithP1(v1);
        assertEquals(0, verified.getErrCode(), verified.getMsg());
        // Only the plain text changes on the reused verify bean, so the failure comes from the
        // altered text alone.
        v1.setPlainText("pay 900 to B");
        assertNotEquals(0, sign.digitalVerifyWithP1(v1).getErrCode());

        DigitalSignWithP7Result p7 = sign.localDigitalSignWithP7(bean);
        assertEquals(0, p7.getErrCode(), p7.getMsg());
        assertNotNull(p7.getCertBean().getCn());
        VerifyDigitalSignP7Bean v7 = new VerifyDigitalSignP7Bean();
        // The P7 verify bean gets only the signature, with no plain text or certificate, and must
        // still verify.
        v7.setSignature(p7.getSignature());
        assertEquals(0, sign.digitalVerifyWithP7(v7).getErrCode());
    }
}
