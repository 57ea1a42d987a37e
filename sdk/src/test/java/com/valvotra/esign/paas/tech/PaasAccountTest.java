/*
 * Exercises the account service through the client that PaasTestSupport hands out. A person
 * account is renamed, read back and deleted, and an organisation account is added with encryption
 * and then found again both by id and by its registration number. Input rules and an AES round
 * trip are also checked, and one project is registered repeatedly with ServiceClientManager. Each
 * test fetches the client itself and creates its own accounts, so no test relies on another's
 * state or run order.
 */
package com.valvotra.esign.paas.tech;

import com.valvotra.esign.paas.tech.bean.request.OrganizeParam;
import com.valvotra.esign.paas.tech.bean.request.QueryAccountInfoParam;
import com.valvotra.esign.paas.tech.bean.request.UpdatePersonParam;
import com.valvotra.esign.paas.tech.bean.result.AccountInfoResult;
import com.valvotra.esign.paas.tech.bean.result.AddAccountResult;
import com.valvotra.esign.paas.tech.bean.result.Result;
import com.valvotra.esign.paas.tech.client.AbstractServiceClient;
import com.valvotra.esign.paas.tech.client.ServiceClientManager;
import com.valvotra.esign.paas.tech.common.EsignsdkServiceFactory;
import com.valvotra.esign.paas.tech.enums.AccountTypeEnum;
import com.valvotra.esign.paas.tech.enums.AllIdNoTypeEnum;
import com.valvotra.esign.paas.tech.enums.OrganRegTypeEnum;
import com.valvotra.esign.paas.tech.service.AccountService;
import com.valvotra.esign.paas.tech.util.AesUtil;
import com.valvotra.tech.sdk.bean.HttpConnectionConfig;
import com.valvotra.tech.sdk.bean.ProjectConfig;
import com.valvotra.tech.sdk.constants.HttpType;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

class PaasAccountTest {

    @Test
    void addUpdateQueryAndDeleteAccounts() throws Exception {
        AccountService accounts = PaasTestSupport.client().accountService();
        String uid = PaasTestSupport.newPerson("张三");

        UpdatePersonParam update = new UpdatePersonParam();
        update.setAccountId(uid);
        update.setName("张三丰");
        // The rename must succeed before the read below, which expects the new name rather than
        // the one given to newPerson.
        assertEquals(0, accounts.updateAccount(update).getErrCode());

        // The second argument is false for this account; the organisation test passes true for an
        // account added with setEncrypt(true).
        AccountInfoResult info = accounts.getAccountInfo(uid, false);
        assertEquals(0, info.getErrCode(), info.getMsg());
        assertEquals("张三丰", info.getName());
        assertEquals(AccountTypeEnum.PERSON, info.getAccountType());
        assertEquals(AllIdNoTypeEnum.MAINLAND, info.getIdNoType());

        Result deleted = accounts.deleteAccount(uid);
        assertEquals(0, deleted.getErrCode(), deleted.getMsg());
        // Reading the deleted id must fail, which shows that deleteAccount removed the account
        // rather than only reporting success.
        assertNotEquals(0, accounts.getAccountInfo(uid, false).getErrCode());
    }

    @Test
    void encryptedOrganisationAccount() throws Exception {
        AccountService accounts = PaasTestSupport.client().accountService();
        OrganizeParam organ = new OrganizeParam();
        organ.setName("杭州测试科技有限公司");
        // The remainder is below 10^10, so the code is the fixed eight-character prefix plus up to
        // ten varying digits. For example, nanoTime 123456789012345 leaves 6789012345, which is
        // appended to the prefix; leading zeros of the remainder are dropped, so the length can
        // vary.
        organ.setOrgCode("91330100" + System.nanoTime() % 10000000000L);
        organ.setRegType(OrganRegTypeEnum.MERGE);
        organ.setEncrypt(true);
        AddAccountResult added = accounts.addAccount(organ);
        assertEquals(0, added.getErrCode(), added.getMsg());

        AccountInfoResult info = accounts.getAccountInfo(added.getAccountId(), true);
        assertEquals("杭州测试科技有限公司", info.getName());
        assertEquals(AccountTypeEnum.ORGAN, info.getAccountType());
        assertEquals(AllIdNoTypeEnum.MERGE, info.getIdNoType());

        // The lookup repeats the number, its type, the account type and the encryption flag used
        // when adding, and it must resolve to the same account id.
        QueryAccountInfoParam byNo = new QueryAccountInfoParam();
        byNo.setIdNo(organ.getOrgCode());
        byNo.setIdNoType(AllIdNoTypeEnum.MERGE);
        byNo.setType(AccountTypeEnum.ORGAN);
        byNo.setEncrypt(true);
        assertEquals(added.getAccountId(), accounts.getAccountInfo(byNo).getAccountId());
    }

    @Test
    void accountRulesAndEncryption() throws Exception {
        AccountService accounts = PaasTestSupport.client().accountService();
        ProjectConfig other = new ProjectConfig();
        other.setProjectId("another-project");
        other.setProjectSecret("secret");
        other.setItsmApiUrl("http://127.0.0.1:1/getAPIInfoUrl");
        // Initialising a second project whose lookup URL names port 1 on the local host must fail
        // with 10002.
        assertEquals(10002, EsignsdkServiceFactory.instance().init(other, null, null).getErrCode());
        // A blank id, a null id and an unknown id must each be rejected; only the blank case is
        // pinned to a code, 1025.
        assertEquals(1025, accounts.getAccountInfo(" ", false).getErrCode());
        assertNotEquals(0, accounts.deleteAccount(null).getErrCode());
        assertNotEquals(0, accounts.getAccountInfo("no-such-account", false).getErrCode());

        String secret = PaasTestSupport.PROJECT_SECRET;
        // The round trip uses the project secret as the key: the ciphertext must differ from the
        // JSON text and must decrypt back to it exactly.
        String cipher = AesUtil.encrypt("{\"name\":\"李四\"}", secret);
        assertNotEquals("{\"name\":\"李四\"}", cipher);
        assertEquals("{\"name\":\"李四\"}", AesUtil.decrypt(cipher, secret));
    }

    @Test
    void registeringTheSameProjectAgain() throws Exception {
        // The cast reaches the project configuration behind the shared client, so the loop
        // re-registers that same project.
        ProjectConfig project = ((AbstractServiceClient) PaasTestSupport.client()).getContext().getProjectConfig();
        HttpConnectionConfig http = new HttpConnectionConfig();
        http.setHttpType(HttpType.HTTP);
        // each registration replaces the one before, so the limit of 100 clients is never reached
        for (int i = 0; i <= ServiceClientManager.CLIENT_MAX_NUM; i++) {
            // The loop bound is inclusive, so this runs CLIENT_MAX_NUM + 1 times and every
            // registration must return code 0.
            Result registered = ServiceClientManager.registClient(project, http, null);
            assertEquals(0, registered.getErrCode(), registered.getMsg());
        }
        // After the repeated registrations the shared client must still serve a request, here
        // reading a freshly created person.
        assertEquals(0, PaasTestSupport.client().accountService()
                .getAccountInfo(PaasTestSupport.newPerson("重新注册"), false).getErrCode());
        // Shutting down a project id that was never registered must return without throwing, since
        // any exception fails the test.
        ServiceClientManager.shutdown("no-such-project");
    }
}
