/*
 * Checks the SDK's two init forms, login, reload and the error results of bad credentials against
 * the StubServer. initSdk inits from the project id and secret through systemconfig.properties.
 * initWithProjectConfig inits from a ProjectConfig naming the server and registers a client under
 * the project id in ServiceClientManager. The class has no @BeforeAll: each test sets up what it
 * uses, and tests that build their own EsignsdkServiceImpl call TechStandIn.server() first so the
 * server runs and the config file exists.
 */
package com.valvotra.esign.sdk.tech;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.valvotra.esign.sdk.tech.bean.result.AddAccountResult;
import com.valvotra.esign.sdk.tech.bean.result.LoginResult;
import com.valvotra.esign.sdk.tech.bean.result.Result;
import com.valvotra.esign.sdk.tech.service.EsignsdkService;
import com.valvotra.esign.sdk.tech.service.factory.EsignsdkServiceFactory;
import com.valvotra.esign.sdk.tech.service.impl.EsignsdkServiceImpl;
import com.valvotra.esign.sdk.tech.v3.client.ServiceClient;
import com.valvotra.esign.sdk.tech.v3.client.ServiceClientManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;


/** Init (both forms), login and reload against the stand-in; the error results of bad credentials. */
class EsignsdkServiceTest {

    @AfterAll
    static void removeConfig() throws Exception {
        TechStandIn.removeConfig();
    }

    @Test
    void initLoginAndReloadWithProjectIdAndSecret() throws Exception {
        TechStandIn.initSdk();
        EsignsdkService sdk = EsignsdkServiceFactory.instance();
        LoginResult login = sdk.login();
        assertEquals(0, login.getErrCode(), login.getMsg());
        // Login returns the project id as the account id; TechStandIn.devId relies on this to get
        // the dev id used by the legacy calls.
        assertEquals(TechStandIn.PROJECT_ID, login.getAccountId());
        assertEquals(0, sdk.login(TechStandIn.PROJECT_ID, TechStandIn.PROJECT_SECRET).getErrCode());
        Result reload = sdk.reloadConfig(TechStandIn.PROJECT_ID, TechStandIn.PROJECT_SECRET);
        assertEquals(0, reload.getErrCode(), reload.getMsg());
    }

    @Test
    void initWithProjectConfigRegistersAClientThatServesAccounts() throws Exception {
        TechStandIn.initWithProjectConfig();
        // The client is looked up by the project id that initWithProjectConfig put in the
        // ProjectConfig.
        ServiceClient client = ServiceClientManager.get(TechStandIn.PROJECT_ID);
        assertNotNull(client);
        AddAccountResult added = client.accountService().addAccount(TechStandIn.person("V2 客户"));
        assertEquals(0, added.getErrCode(), added.getMsg());
        // shutting down a project that has no client does nothing
        ServiceClientManager.shutdown("no-such-project");
    }

    @Test
    void badCredentialsGiveTheCodedErrorResults() throws Exception {
        TechStandIn.server();
        // An empty project id gives 5002 and a null secret 5003; a null id on login also gives
        // 5002. A wrong secret is only required to fail, with no fixed code.
        assertEquals(5002, new EsignsdkServiceImpl().init("", TechStandIn.PROJECT_SECRET).getErrCode());
        assertEquals(5003, new EsignsdkServiceImpl().init(TechStandIn.PROJECT_ID, null).getErrCode());
        Result wrong = new EsignsdkServiceImpl().init(TechStandIn.PROJECT_ID, "wrong-secret");
        assertNotEquals(0, wrong.getErrCode());
        assertEquals(5002, new EsignsdkServiceImpl().login(null, TechStandIn.PROJECT_SECRET).getErrCode());
    }

    @Test
    void aFailedInitCanBeRetriedAndAFailedReloadIsReported() throws Exception {
        TechStandIn.server();
        EsignsdkServiceImpl sdk = new EsignsdkServiceImpl();
        // A failed init must not block the same instance: the retry with the right secret succeeds
        // and login then works. A reload with a wrong secret afterwards reports a non-zero code.
        assertNotEquals(0, sdk.init(TechStandIn.PROJECT_ID, "wrong-secret").getErrCode());
        Result retried = sdk.init(TechStandIn.PROJECT_ID, TechStandIn.PROJECT_SECRET);
        assertEquals(0, retried.getErrCode(), retried.getMsg());
        LoginResult login = sdk.login();
        assertEquals(0, login.getErrCode(), login.getMsg());
        assertNotEquals(0, sdk.reloadConfig(TechStandIn.PROJECT_ID, "wrong-secret").getErrCode());
    }
}
