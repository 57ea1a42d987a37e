/*
 * Tests SealService's template, image and temporary seals, stamps and event certificates against
 * the StubServer. Calls without a dev id return the seal image itself as Base64 in getSealData,
 * which image() decodes. The legacy calls that take the dev id return a JSON seal record instead,
 * which sealData() unwraps to the same Base64 image. The account and dev id are made once in
 * @BeforeAll; devId comes from login, so initSdk runs before it.
 */
package com.valvotra.esign.sdk.tech;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvotra.esign.sdk.tech.bean.EventBean;
import com.valvotra.esign.sdk.tech.bean.GraphicsBean;
import com.valvotra.esign.sdk.tech.bean.result.AddSealResult;
import com.valvotra.esign.sdk.tech.bean.result.EventCertResult;
import com.valvotra.esign.sdk.tech.bean.seal.OrganizeTemplateType;
import com.valvotra.esign.sdk.tech.bean.seal.PersonTemplateType;
import com.valvotra.esign.sdk.tech.bean.seal.SealColor;
import com.valvotra.esign.sdk.tech.service.SealService;
import com.valvotra.esign.sdk.tech.service.factory.SealServiceFactory;
import com.valvotra.esign.sdk.tech.v3.client.ServiceClientManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Template, image and temporary seals, stamps and event certificates against the stand-in. */
class SealServiceTest {

    @AfterAll
    static void removeConfig() throws Exception {
        TechStandIn.removeConfig();
    }
    private static String account;
    private static String dev;
    private final SealService seals = SealServiceFactory.instance();

    @BeforeAll
    static void init() throws Exception {
        TechStandIn.initSdk();
        account = TechStandIn.addPerson("张三");
        dev = TechStandIn.devId();
    }

    private static BufferedImage image(String b64) throws Exception {
        // ImageIO.read returns null rather than throwing when no reader recognises the bytes, so
        // the assertNotNull is what fails a result that is not an image.
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(b64)));
        assertNotNull(img);
        return img;
    }

    /** The legacy calls return the server's seal record as JSON; its data is the seal XML (Base64), answered here by the image in it. */
    private static JsonObject sealData(AddSealResult r) {
        // The error code is checked first, so a failed call reports its message rather than a JSON
        // parse error.
        assertEquals(0, r.getErrCode(), r.getMsg());
        JsonObject seal = JsonParser.parseString(r.getSealData()).getAsJsonObject();
        // The record's "data" field is Base64 of XML text, decoded here as UTF-8.
        String xml = new String(Base64.getDecoder().decode(seal.get("data").getAsString()), java.nio.charset.StandardCharsets.UTF_8);
        // Keeps the text between the first <data> and </data>; the +6 skips the six characters of
        // "<data>". For "<s><data>QUJD</data></s>" that leaves "QUJD", the image Base64 that
        // image() reads.
        seal.addProperty("data", xml.substring(xml.indexOf("<data>") + 6, xml.indexOf("</data>")));
        return seal;
    }

    @Test
    void templateSealsInTheirTypesAndColours() throws Exception {
        // Every person template type is tried in blue.
        for (PersonTemplateType type : PersonTemplateType.values()) {
            AddSealResult r = seals.addTemplateSeal(account, type, SealColor.BLUE);
            assertEquals(0, r.getErrCode(), type + ": " + r.getMsg());
            image(r.getSealData());
        }
        // The organisation account is added through the default client's account service;
        // OrganizeBean is written out in full because it is not imported.
        String organ = ServiceClientManager.getDefault().accountService()
                .addAccount(new com.valvotra.esign.sdk.tech.bean.OrganizeBean().setOrganCode("91330100MA2ABCDE3X")
                        .setLegalName("王五").setLegalIdNo("330102198001017777").setAgentName("赵六")
                        .setAgentIdNo("330102198001016666").setName("印章测试有限公司").setMobile("13922223333"))
                .getAccountId();
        // Every organisation template type is tried with every colour, and a failure message names
        // the pair that failed.
        for (OrganizeTemplateType type : OrganizeTemplateType.values()) {
            for (SealColor color : SealColor.values()) {
                AddSealResult r = seals.addTemplateSeal(organ, type, color, "合同专用章", "3301020001");
                assertEquals(0, r.getErrCode(), type + "/" + color + ": " + r.getMsg());
                image(r.getSealData());
            }
        }
        // The legacy form with the dev id goes through sealData, because it returns the record,
        // not the image.
        JsonObject legacy = sealData(seals.addTemplateSeal(dev, account, PersonTemplateType.SQUARE, SealColor.RED));
        image(legacy.get("data").getAsString());
    }

    @Test
    void imageSealKeepsTheUploadedImage() throws Exception {
        // A 40x40 ARGB image with one opaque red pixel, written as PNG and sent as a data URI.
        BufferedImage img = new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB);
        img.setRGB(10, 10, 0xffff0000);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        String b64 = Base64.getEncoder().encodeToString(png.toByteArray());
        JsonObject seal = sealData(seals.addFileSeal(dev, account, "data:image/png;base64," + b64, SealColor.RED));
        // The seal's image must be byte-for-byte the uploaded PNG, not a re-encoding of it.
        assertTrue(Arrays.equals(png.toByteArray(), Base64.getDecoder().decode(seal.get("data").getAsString())));
    }

    @Test
    void eventCertificatesTemporarySealsAndStamps() throws Exception {
        EventCertResult cert = seals.addEventCert(dev, account);
        assertEquals(0, cert.getErrCode(), cert.getMsg());
        // The certificate id from addEventCert is passed as the last argument, and the returned
        // record must echo it as certId.
        JsonObject temp = sealData(seals.addTemporarySeal(dev, account, PersonTemplateType.RECTANGLE, SealColor.RED,
                null, null, cert.getCertId()));
        assertEquals(cert.getCertId(), temp.get("certId").getAsString());
        image(temp.get("data").getAsString());
        // An empty GraphicsBean is accepted and still yields a readable image.
        image(sealData(seals.addTempStamp(dev, account, new GraphicsBean())).get("data").getAsString());

        EventBean event = new EventBean();
        event.setContent("签署事件：合同 A-001");
        event.setObjects(Arrays.asList("张三", "李四"));
        // The event certificate service also takes an EventBean with content and objects, both
        // without and with the dev id.
        EventCertResult byEvent = ServiceClientManager.getDefault().eventCertService().addEventCert(event);
        assertEquals(0, byEvent.getErrCode(), byEvent.getMsg());
        assertNotNull(byEvent.getCertId());
        assertEquals(0, ServiceClientManager.getDefault().eventCertService().addEventCert(dev, event).getErrCode());
    }

    @Test
    void missingArgumentsGiveTheirCodes() {
        // Each call leaves out one argument: an empty account gives 1025 and a null person
        // template 4002. Passing null for the colour and texts of the STAR template gives 9005. An
        // empty image gives 3005, an empty certificate id 2011 and an EventBean with nothing set
        // 2008. The casts on null pick the overload under test.
        assertEquals(1025, seals.addTemplateSeal("", PersonTemplateType.SQUARE, SealColor.RED).getErrCode());
        assertEquals(4002, seals.addTemplateSeal(account, (PersonTemplateType) null, SealColor.RED).getErrCode());
        assertEquals(9005, seals.addTemplateSeal(account, OrganizeTemplateType.STAR, null, null, null).getErrCode());
        assertEquals(3005, seals.addFileSeal(dev, account, "", SealColor.RED).getErrCode());
        assertEquals(2011, seals.addTemporarySeal(dev, account, PersonTemplateType.SQUARE, SealColor.RED, null, null, "")
                .getErrCode());
        EventBean empty = new EventBean();
        assertEquals(2008, ServiceClientManager.getDefault().eventCertService().addEventCert(empty).getErrCode());
    }
}
