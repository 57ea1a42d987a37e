/*
 * Unit-tests Checker's account rules and the request body Convertor builds, with no server
 * involved. Checker reports a broken rule by throwing SuperException with a code. The code()
 * helpers assert that throw and return its code, so each line compares one broken field with its
 * code. person() and organ() build valid beans, and each case changes a single field through the
 * chained setters.
 */
package com.valvotra.esign.sdk.tech.impl.checker;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.gson.JsonObject;
import com.valvotra.esign.sdk.tech.bean.OrganizeBean;
import com.valvotra.esign.sdk.tech.bean.PersonBean;
import com.valvotra.esign.sdk.tech.impl.constants.OrganRegType;
import com.valvotra.esign.sdk.tech.impl.convertor.Convertor;

import esign.utils.JsonHelper;
import esign.utils.exception.SuperException;

import org.junit.jupiter.api.Test;

/** The account rules checked before an account request is sent, and the account the request carries. */
class CheckerTest {

    private static PersonBean person() {
        return new PersonBean().setName("张三").setMobile("13900000001").setIdNo("330102198001010001");
    }

    private static OrganizeBean organ() {
        return new OrganizeBean().setOrganCode("91330100MA2ABCDE1X").setLegalName("王五")
                .setLegalIdNo("330102198001019999").setAgentName("赵六").setAgentIdNo("330102198001018888")
                .setName("测试科技有限公司").setMobile("13911112222");
    }

    /**
     * Two overloads, chosen by bean type; casting null to PersonBean picks this one.
     */
    private static int code(PersonBean p) {
        return assertThrows(SuperException.class, () -> Checker.checkPerson(p)).getCode();
    }

    private static int code(OrganizeBean o) {
        return assertThrows(SuperException.class, () -> Checker.checkOrganize(o)).getCode();
    }

    @Test
    void personNeedsMobileNameIdNumberAndAKnownArea() {
        assertDoesNotThrow(() -> Checker.checkPerson(person()));
        assertEquals(1026, code((PersonBean) null));
        assertEquals(1021, code(person().setMobile("")));
        assertEquals(1009, code(person().setName(null)));
        assertEquals(1011, code(person().setIdNo(null)));
        // Area 9 is refused with 1059, and the same code comes back for an organisation's legal
        // area 9 below.
        assertEquals(1059, code(person().setPersonArea(9)));
    }

    @Test
    void organisationRulesFollowRegistrationAndUserType() {
        assertDoesNotThrow(() -> Checker.checkOrganize(organ()));
        assertEquals(1012, code(organ().setOrganCode(null)));
        assertEquals(1063, code(organ().setLegalName("")));
        // a merged (unified credit) registration needs only the code and the agent of its user type
        assertDoesNotThrow(() -> Checker.checkOrganize(organ().setRegType(OrganRegType.MERGE).setLegalName(null)));
        // A merged registration still needs the agent: without the agent name it gives 1066.
        assertEquals(1066, code(organ().setRegType(OrganRegType.MERGE).setAgentName(null)));
        // User type 7 gives 1048.
        assertEquals(1048, code(organ().setUserType(7)));
        assertEquals(1059, code(organ().setLegalArea(9)));
    }

    @Test
    void accountIsSentWithItsPersonOrOrganisation() {
        // Convertor.convert nests the person's own fields under "person" and keeps the email at
        // the top level; JsonHelper turns the result into a JsonObject to read them.
        JsonObject psn = JsonHelper.toGsonElement(Convertor.convert(person().setEmail("a@mail.example")))
                .getAsJsonObject();
        assertEquals("a@mail.example", psn.get("email").getAsString());
        assertEquals("张三", psn.getAsJsonObject("person").get("name").getAsString());
        assertEquals("330102198001010001", psn.getAsJsonObject("person").get("idNo").getAsString());

        JsonObject org = JsonHelper.toGsonElement(Convertor.convert(organ().setRegType(OrganRegType.MERGE)))
                .getAsJsonObject().getAsJsonObject("organ");
        assertEquals("测试科技有限公司", org.get("name").getAsString());
        // A MERGE registration is sent with licenseType 1 inside the "organ" object.
        assertEquals(1, org.get("licenseType").getAsInt());
    }
}
