/*
 * Checks the rules the legacy client code depends on, with every test talking to the local servers
 * that LegacyServer starts once, before the first test. One group covers the login router's error
 * codes. Another covers how Oauth2Config turns paths into full URLs. A third covers whether a
 * signed PDF still verifies after one byte changes. The last covers the error codes of the GB sign
 * and keeper calls. The URL test changes static Oauth2Config state and puts it back in a finally
 * block, so later tests see the default.
 */
package esign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brasanor.result.ActionResult;
import com.brasanor.result.ErrorCode;
import com.brasanor.result.SignRequest;
import com.tsign.tgpdfsign.sign.PdfSigner;
import com.valvotra.esign.result.ResultUtil;
import com.valvotra.esign.result.file.SignPDFResult;
import com.valvotra.esign.sdk.account.AccountServiceImpl;
import com.valvotra.esign.sdk.file.LocalFileServiceImpl;

import esign.bean.PosBean;
import esign.util.Oauth2Config;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Rules the legacy jobs rest on: routing by login, service addresses, signature checks, GB errors. */
class LegacyRulesTest {

    @BeforeAll
    static void server() {
        // Reading STUB runs LegacyServer's static initializer, which starts the servers before any
        // test calls out. If startup fails, the class fails to initialize and every test is
        // stopped here.
        assertNotNull(LegacyServer.STUB);
    }

    @Test
    void callsNeedARoutedLogin() {
        // A blank login and a login that has no route must give different codes: 1002 for the
        // first, 1001 for the second.
        assertEquals(1002, ResultUtil.commonEntranceRouter(SignPDFResult.class, " ").getErrCode());
        assertEquals(1001, ResultUtil.commonEntranceRouter(SignPDFResult.class, "nobody").getErrCode());
    }

    @Test
    void pathsGetTheConfiguredServer() throws Exception {
        assertEquals("http://127.0.0.1:" + Oauth2Config.port + "/openapi/rest/authorize/login", Oauth2Config.loginUrl);
        // An absolute URL comes back unchanged, and a blank path gives an empty string instead of
        // a URL built from the host and port.
        assertEquals("https://h:1/p", Oauth2Config.appendApiUrl("h", "1", "https://h:1/p"));
        assertEquals("", Oauth2Config.appendApiUrl("h", "1", " "));
        // With isHttpRequest set to "1", the relative path "/p" is expected to be joined to host
        // "h" and port "1" as an https URL.
        Oauth2Config.isHttpRequest = "1";
        try {
            assertEquals("https://h:1/p", GetOpenAPIUrlTask.getValue(new esign.org.json.JSONObject("{\"k\":\"/p\"}"), "k", "h", "1"));
        } finally {
            // isHttpRequest is a shared static, so it is reset even when the assertion fails.
            Oauth2Config.isHttpRequest = "0";
        }
    }

    @Test
    void changedBytesFailTheSignatureCheck() {
        // The account id returned for this fixed login is used as the seal id for the signature.
        String seal = new AccountServiceImpl().userLogin("33000000000077").getAccountId();
        PosBean pos = new PosBean();
        pos.setPosPage("1");
        pos.setPosX(100);
        pos.setPosY(100);
        SignPDFResult signed = new LocalFileServiceImpl().localSignPDF(seal, "", LegacyServer.pdf(), 0, 1, pos);
        byte[] out = signed.getOutByte();
        // The untouched output must verify, so that the failure checked below can only come from
        // the changed byte.
        assertTrue(PdfSigner.create("ok", out).getAllSignInfo().get(0).isVerified());
        out[10] ^= 1; // a byte of the header comment, inside the signed range
        // XOR with 1 always changes the byte, so the signed range no longer matches the embedded
        // signature.
        assertFalse(PdfSigner.create("changed", out).getAllSignInfo().get(0).isVerified());
    }

    @Test
    void legacySignerDemoRuns() throws Exception {
        // main is static, so the target is null. The cast to Object passes the empty array as the
        // single argument instead of spreading it as varargs.
        Class.forName("test").getMethod("main", String[].class).invoke(null, (Object) new String[0]);
    }

    @Test
    void wrongGbCodeStopsSigning() {
        SignRequest request = new SignRequest();
        request.setFileBytes(LegacyServer.pdf());
        request.setSealKeeperId("nobody");
        request.setBusinessId("biz-2");
        request.setVerifyCode("000000");
        ActionResult<byte[]> r = new com.brasanor.sdk.file.LocalFileServiceImpl().sign(request);
        // ActionResult keeps its error code as a String, so the enum's numeric code is converted
        // before it is compared.
        assertEquals(String.valueOf(ErrorCode.VERIFYCODEERROR.getErrCode()), r.getErrorCode());
    }

    @Test
    void unknownGbOrganisationHasNoKeepers() {
        ActionResult<?> r = new com.brasanor.sdk.account.AccountServiceImpl().getSealKeepers("no-such-org");
        // An organisation that does not exist is expected to give the UNKNOW code, not an empty
        // keeper list.
        assertEquals(String.valueOf(ErrorCode.UNKNOW.getErrCode()), r.getErrorCode());
    }
}
