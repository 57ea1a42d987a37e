/*
 * Exercises AccountService from AccountServiceFactory against the StubServer. TechStandIn starts
 * that server and points the SDK at it through a systemconfig.properties it writes before all
 * tests and deletes after them. The tests cover a person's lifecycle, organisation and simple
 * accounts, and the error codes returned for bad input. Accounts come from TechStandIn.person,
 * whose counter gives each one a distinct id number and mobile, so tests sharing the one server
 * don't collide.
 */
package com.valvotra.esign.sdk.tech;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.valvotra.esign.sdk.tech.bean.ContactBean;
import com.valvotra.esign.sdk.tech.bean.OrganizeBean;
import com.valvotra.esign.sdk.tech.bean.PersonBean;
import com.valvotra.esign.sdk.tech.bean.UpdateOrganizeBean;
import com.valvotra.esign.sdk.tech.bean.UpdatePersonBean;
import com.valvotra.esign.sdk.tech.bean.result.AddAccountResult;
import com.valvotra.esign.sdk.tech.bean.result.GetAccountInfoResult;
import com.valvotra.esign.sdk.tech.bean.result.GetAccountProfileResult;
import com.valvotra.esign.sdk.tech.impl.constants.DeleteParamType;
import com.valvotra.esign.sdk.tech.impl.constants.LicenseQueryType;
import com.valvotra.esign.sdk.tech.impl.constants.OrganRegType;
import com.valvotra.esign.sdk.tech.service.AccountService;
import com.valvotra.esign.sdk.tech.service.factory.AccountServiceFactory;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Person and organisation accounts through the factory, against the stand-in. */
class AccountServiceTest {

    /**
     * Deleting the config after the class keeps the file present only while this class runs.
     */
    @AfterAll
    static void removeConfig() throws Exception {
        TechStandIn.removeConfig();
    }
    private final AccountService accounts = AccountServiceFactory.instance();

    @BeforeAll
    static void init() throws Exception {
        TechStandIn.initSdk();
    }

    /**
     * Builds an organisation bean with every field the checks need; callers pass the organisation
     * code and set the registration type themselves.
     */
    private static OrganizeBean organ(String code) {
        OrganizeBean o = new OrganizeBean().setOrganCode(code).setLegalName("王五").setLegalIdNo("330102198001019999")
                .setAgentName("赵六").setAgentIdNo("330102198001018888");
        o.setName("测试科技有限公司").setMobile("13911112222");
        return o;
    }

    @Test
    void personLifecycle() {
        // Area 1 is set only at creation, so the check after the title update shows whether a
        // partial update leaves unset fields alone.
        PersonBean person = TechStandIn.person("张三").setPersonArea(1);
        String uid = accounts.addAccount(person).getAccountId();
        assertNotNull(uid);

        UpdatePersonBean change = new UpdatePersonBean();
        change.setTitle("经理");
        // A null deletion list means no fields are cleared.
        assertEquals(0, accounts.updateAccount(uid, change, null).getErrCode());
        ContactBean contact = new ContactBean();
        contact.setEmail("new@mail.example");
        assertEquals(0, accounts.updateAccountContact("dev", uid, contact).getErrCode());

        GetAccountInfoResult info = accounts.getAccountInfo(uid);
        assertEquals(0, info.getErrCode(), info.getMsg());
        assertEquals("张三", info.getAccountBean().getPerson().getName());
        assertEquals("经理", info.getAccountBean().getPerson().getTitle());
        // The update carried only a title, so area 1 surviving shows that updateAccount merges
        // into the account instead of replacing it.
        assertEquals(1, info.getAccountBean().getPerson().getPersonArea(), "an area the update did not set stays");
        assertEquals("new@mail.example", info.getAccountBean().getEmail());

        UpdatePersonBean address = new UpdatePersonBean();
        address.setAddress("杭州");
        assertEquals(0, accounts.updateAccount(uid, address, null).getErrCode());
        // An empty bean with a deletion list clears just the listed fields: email and address
        // become null below, while the title set earlier stays.
        assertEquals(0, accounts.updateAccount(uid, new UpdatePersonBean(),
                Arrays.asList(DeleteParamType.EMAIL, DeleteParamType.ADDRESS)).getErrCode());
        info = accounts.getAccountInfo(uid);
        assertNull(info.getAccountBean().getEmail());
        assertNull(info.getAccountBean().getPerson().getAddress());
        assertEquals("经理", info.getAccountBean().getPerson().getTitle());

        // Looks the account up by the id number it was created with; the uid found must match the
        // one addAccount returned.
        GetAccountProfileResult byIdNo = accounts.getAccountInfoByIdNo(person.getIdNo(), LicenseQueryType.ID_CARD);
        assertEquals(0, byIdNo.getErrCode(), byIdNo.getMsg());
        assertEquals(uid, byIdNo.getAccountBean().getAccountUid());

        assertEquals(0, accounts.deleteAccount(uid).getErrCode());
        // After deletion the same uid no longer resolves, so the lookup returns a non-zero code.
        assertNotEquals(0, accounts.getAccountInfo(uid).getErrCode());
    }

    @Test
    void organisationAndSimpleAccounts() {
        // Registration type AUTO with this 18-character code is rewritten in place on the bean:
        // after addAccount it reads MERGE. The five-character "12345" with AUTO is refused with
        // 10007 in the last test.
        OrganizeBean organ = organ("91330100MA2ABCDE1X").setRegType(OrganRegType.AUTO).setUserType(2);
        AddAccountResult added = accounts.addAccount(organ);
        assertEquals(0, added.getErrCode(), added.getMsg());
        assertEquals(OrganRegType.MERGE, organ.getRegType());

        UpdateOrganizeBean change = new UpdateOrganizeBean();
        change.setScope("软件");
        change.setName("新测试科技有限公司").setAddress("杭州");
        // An empty list behaves here like null: nothing is deleted.
        assertEquals(0, accounts.updateAccount(added.getAccountId(), change, Collections.emptyList()).getErrCode());
        OrganizeBean updated = accounts.getAccountInfo(added.getAccountId()).getAccountBean().getOrganize();
        assertEquals("软件", updated.getScope());
        assertEquals("新测试科技有限公司", updated.getName());
        // The user type 2 given at creation survives an update that didn't set it.
        assertEquals(2, updated.getUserType(), "a number the update did not set stays");

        AddAccountResult simple = accounts.simpleAddAccount(TechStandIn.person("李四"));
        assertEquals(0, simple.getErrCode(), simple.getMsg());
        // simpleAddAccount takes both a person and an organisation bean.
        assertEquals(0, accounts.simpleAddAccount(organ("91330100MA2ABCDE2X")).getErrCode());
    }

    @Test
    void missingFieldsAreRefusedBeforeAnyRequest() {
        // Each call breaks one field of an otherwise valid bean, so each code belongs to that
        // field: a null bean gives 1026, a null mobile 1021, a null name 1009, an empty id number
        // 1011. The (PersonBean) cast picks the person overload.
        assertEquals(1026, accounts.addAccount((PersonBean) null).getErrCode());
        assertEquals(1021, accounts.addAccount(TechStandIn.person("x").setMobile(null)).getErrCode());
        assertEquals(1009, accounts.addAccount(TechStandIn.person(null)).getErrCode());
        assertEquals(1011, accounts.addAccount(TechStandIn.person("x").setIdNo("")).getErrCode());
        assertEquals(10007, accounts.addAccount(organ("12345").setRegType(OrganRegType.AUTO)).getErrCode());
        // An empty uid and a null uid both give 1025.
        assertEquals(1025, accounts.updateAccount("", new UpdatePersonBean(), null).getErrCode());
        assertEquals(1025, accounts.deleteAccount(null).getErrCode());
        // 99 is passed as the query type where LicenseQueryType.ID_CARD was used above; the result
        // is only required to be non-zero.
        assertNotEquals(0, accounts.getAccountInfoByIdNo("330102198001010001", 99).getErrCode());
    }
}
