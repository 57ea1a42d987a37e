/*
 * Tests MobileService's SMS and voice sign codes against the StubServer. The server records the
 * latest code sent to each mobile, and getLastSmsCode reads it back, so the tests can verify with
 * the code actually sent. One account, made in @BeforeAll from a TechStandIn person, is shared by
 * all tests. Each code is read right after its send, so it is the one that send produced.
 */
package com.valvotra.esign.sdk.tech;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.valvotra.esign.sdk.tech.bean.PersonBean;
import com.valvotra.esign.sdk.tech.bean.result.PreverifyCodeResult;
import com.valvotra.esign.sdk.tech.bean.result.VerifyMobileCodeResult;
import com.valvotra.esign.sdk.tech.service.MobileService;
import com.valvotra.esign.sdk.tech.service.factory.AccountServiceFactory;
import com.valvotra.esign.sdk.tech.service.factory.MobileServiceFactory;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stub.server.StubServer;

/** SMS and voice sign codes, to the account's mobile and to a third-party mobile, and their checks. */
class MobileServiceTest {

    @AfterAll
    static void removeConfig() throws Exception {
        TechStandIn.removeConfig();
    }
    private static StubServer server;
    private static PersonBean person;
    private static String account;
    private final MobileService mobile = MobileServiceFactory.instance();

    @BeforeAll
    static void init() throws Exception {
        server = TechStandIn.initSdk();
        // The bean is kept because its generated mobile is the number under which the server
        // records the account's codes.
        person = TechStandIn.person("张三");
        account = AccountServiceFactory.instance().addAccount(person).getAccountId();
    }

    @Test
    void accountMobileCodeIsSentAndVerified() {
        assertEquals(0, mobile.sendSignMobileCode(account).getErrCode());
        String code = server.getLastSmsCode(person.getMobile());
        // The wrong guess is "000000" unless that is the real code, in which case it is "111111";
        // so if the code sent was "000000", "111111" is tried. Either way the guess differs from
        // the code and must be refused.
        assertNotEquals(0, mobile.verifyCode(account, "000000".equals(code) ? "111111" : "000000").getErrCode());
        VerifyMobileCodeResult ok = mobile.verifyCode(account, code);
        assertEquals(0, ok.getErrCode(), ok.getMsg());
        // A successful verification carries a code-send id.
        assertNotNull(ok.getCodeSendId());

        assertEquals(0, mobile.sendSignCode("dev", account).getErrCode());
        // sendSignCode sent a new code, so it is read again here rather than reusing the earlier
        // one.
        PreverifyCodeResult pre = mobile.preverifyCode(account, server.getLastSmsCode(person.getMobile()));
        assertEquals(0, pre.getErrCode(), pre.getMsg());
        assertEquals(0, mobile.sendSignMobileVoice(account).getErrCode());
        // The voice send also records a code for the account's mobile.
        assertNotNull(server.getLastSmsCode(person.getMobile()));
    }

    @Test
    void thirdPartyMobileCodeIsSentAndVerified() {
        String other = "13800009999";
        // The code goes to the given third-party number, not the account's mobile, so it is read
        // back under that number.
        assertEquals(0, mobile.sendSignMobileCode3rd(account, other).getErrCode());
        assertEquals(0, mobile.verifyMobileCode(other, server.getLastSmsCode(other)).getErrCode());
        assertEquals(0, mobile.sendSignMobileCode3rdWithHash(account, other, true, "abcd").getErrCode());
        assertEquals(0, mobile.preverifyMobileCode(account, other, server.getLastSmsCode(other)).getErrCode());
    }

    @Test
    void missingArgumentsGiveTheirCodes() {
        // An empty account gives 1025 and an empty third-party mobile 1021, the same codes
        // AccountService uses for an empty uid and a missing mobile; a null hash gives 1028.
        assertEquals(1025, mobile.sendSignMobileCode("").getErrCode());
        assertEquals(1021, mobile.sendSignMobileCode3rd(account, "").getErrCode());
        assertEquals(1028, mobile.sendSignMobileCodeWithHash(account, null).getErrCode());
        assertNotEquals(0, mobile.verifyMobileCode("", "123456").getErrCode());
    }
}
