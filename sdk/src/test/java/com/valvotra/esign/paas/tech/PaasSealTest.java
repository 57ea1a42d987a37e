/*
 * Drives the template seal service in three ways: cloud seals bound to a new person or
 * organisation account, local seal images made from a name, and a GB seal that is then parsed
 * back. The image helper asserts that the call succeeded and turns the Base64 seal data into a
 * BufferedImage. A non-null image therefore shows that the data holds a picture ImageIO can read.
 */
package com.valvotra.esign.paas.tech;

import com.valvotra.esign.paas.tech.bean.request.GbPersonalSealParam;
import com.valvotra.esign.paas.tech.bean.request.OrganizeParam;
import com.valvotra.esign.paas.tech.bean.result.AddGbSealResult;
import com.valvotra.esign.paas.tech.bean.result.AddSealResult;
import com.valvotra.esign.paas.tech.bean.result.ParseSealResult;
import com.valvotra.esign.paas.tech.enums.OrganRegTypeEnum;
import com.valvotra.esign.paas.tech.enums.OrganizeTemplateType;
import com.valvotra.esign.paas.tech.enums.PersonTemplateType;
import com.valvotra.esign.paas.tech.enums.SealColor;
import com.valvotra.esign.paas.tech.enums.StampRuleEnum;
import com.valvotra.esign.paas.tech.service.TemplateSealService;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PaasSealTest {

    private static BufferedImage image(AddSealResult seal) throws Exception {
        assertEquals(0, seal.getErrCode(), seal.getMsg());
        // The MIME decoder skips line breaks and other characters outside the Base64 alphabet in
        // the seal data, and ImageIO.read returns null when no reader recognises the bytes.
        return ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(seal.getSealData())));
    }

    @Test
    void cloudTemplateSeals() throws Exception {
        TemplateSealService seals = PaasTestSupport.client().templateSealService();
        String person = PaasTestSupport.newPerson("王五");
        assertNotNull(image(seals.createPersonCloudSeal(person, PersonTemplateType.SQUARE, SealColor.RED, StampRuleEnum.SEAL_ONE)));

        OrganizeParam organ = new OrganizeParam();
        organ.setName("测试印章有限公司");
        // The modulo keeps the suffix below 10^10, so each run gets a fresh registration number;
        // for example, a remainder of 6789012345 is appended to the fixed prefix.
        organ.setOrgCode("91330200" + System.nanoTime() % 10000000000L);
        organ.setRegType(OrganRegTypeEnum.MERGE);
        String organId = PaasTestSupport.client().accountService().addAccount(organ).getAccountId();
        // Only the outcome is checked: a readable image must come back for this template, colour,
        // text list and code.
        assertNotNull(image(seals.createOfficialCloudSeal(organId, OrganizeTemplateType.STAR, SealColor.BLUE,
            Arrays.asList("合同 专用章"), "3301001")));
    }

    @Test
    void localTemplateSealImages() throws Exception {
        TemplateSealService seals = PaasTestSupport.client().templateSealService();
        BufferedImage square = image(seals.createPersonalSeal("赵六", PersonTemplateType.SQUARE, null, StampRuleEnum.SEAL_TWO));
        // A square personal template must give an image that is as wide as it is tall.
        assertEquals(square.getWidth(), square.getHeight());
        BufferedImage official = image(seals.createOfficialSeal(OrganizeTemplateType.STAR, "杭州测试科技有限公司",
            Arrays.asList("合同专用章"), "3301001", SealColor.RED));
        assertTrue(official.getWidth() > 0);
        assertNotNull(image(seals.createLongBreakPersonalSeal("长期有效的个人签名", 20, SealColor.BLACK)));

        // rules: a name or an account, not both and not neither; the long-break text is at most 40 characters
        assertNotEquals(0, seals.createPsnSeal(null, null, PersonTemplateType.SQUARE, null, null).getErrCode());
        assertNotEquals(0, seals.createPsnSeal("acc", "赵六", PersonTemplateType.SQUARE, null, null).getErrCode());
        // Forty-one copies of one character make a text one character over the limit.
        assertNotEquals(0, seals.createLongBreakPersonalSeal(String.join("", java.util.Collections.nCopies(41, "字")), 20, null).getErrCode());
    }

    @Test
    void gbSealAndItsParsing() throws Exception {
        TemplateSealService seals = PaasTestSupport.client().templateSealService();
        GbPersonalSealParam param = new GbPersonalSealParam();
        param.setAccountId(PaasTestSupport.newPerson("孙七"));
        param.setType(PersonTemplateType.RECTANGLE);
        AddGbSealResult gb = seals.createGbPersonalSeal(param);
        assertEquals(0, gb.getErrCode(), gb.getMsg());

        // Parsing the returned seal data must recover the name given to newPerson and the same
        // seal image that the creation call returned.
        ParseSealResult parsed = seals.sealInfoParse(gb.getSealData());
        assertEquals(0, parsed.getErrCode(), parsed.getMsg());
        assertEquals("孙七", parsed.getSealName());
        assertEquals(gb.getSealImage(), parsed.getSealImage());
        // The parsed signer certificate must carry a serial number.
        assertNotNull(parsed.getSignerCert().getSn());
        assertNotEquals(0, seals.sealInfoParse(" ").getErrCode());
    }
}
