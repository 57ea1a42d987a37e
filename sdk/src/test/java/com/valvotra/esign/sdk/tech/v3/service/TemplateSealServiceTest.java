/*
 * Exercises TemplateSealService, taken from TemplateSealServiceFactory without any SDK setup,
 * which draws personal, official and long personal seals as Base64 images. The helpers decode a
 * result's seal data into a BufferedImage and measure it by colour. pixels counts the pixels
 * dominated by one channel, and framed checks whether that colour reaches the image edge. This
 * lets the tests assert colour and border without comparing exact images. The validation cases
 * check the error code returned for each refused input.
 */
package com.valvotra.esign.sdk.tech.v3.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valvotra.esign.sdk.tech.bean.result.AddSealResult;
import com.valvotra.esign.sdk.tech.bean.seal.OrganizeTemplateType;
import com.valvotra.esign.sdk.tech.bean.seal.PersonTemplateType;
import com.valvotra.esign.sdk.tech.bean.seal.SealColor;
import com.valvotra.esign.sdk.tech.v3.service.factory.TemplateSealServiceFactory;

import esign.utils.exception.ErrorCodes;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/** Template seals drawn locally, with no account and no client. */
class TemplateSealServiceTest {

    /**
     * JUnit creates a new instance for every test method, so each test gets its own service from
     * the factory.
     */
    private final TemplateSealService service = TemplateSealServiceFactory.instance();

    /** Counts the opaque pixels of the seal image whose strongest channel is the given one (0 red, 1 green, 2 blue). */
    static int pixels(AddSealResult result, int channel) throws Exception {
        BufferedImage img = image(result);
        int count = 0;
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                if (coloured(img.getRGB(x, y), channel)) {
                    count++;
                }
            }
        }
        return count;
    }

    static BufferedImage image(AddSealResult result) throws Exception {
        // Asserting success first makes a failed seal report its message instead of failing later
        // inside the Base64 decode.
        assertEquals(0, result.getErrCode(), result.getMsg());
        return ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(result.getSealData())));
    }

    static boolean coloured(int p, int channel) {
        // Splits an ARGB int into its red, green and blue bytes; for example, opaque red
        // 0xFFFF0000 gives {255, 0, 0}.
        int[] c = {(p >> 16) & 0xFF, (p >> 8) & 0xFF, p & 0xFF};
        // The chosen channel must exceed 150 while the other two, reached by wrapping with % 3,
        // stay below 100, and alpha must exceed 128. For example, 0xFFFF0000 with channel 0
        // passes: alpha 255, red 255, green 0, blue 0.
        return (p >>> 24) > 128 && c[channel] > 150 && c[(channel + 1) % 3] < 100 && c[(channel + 2) % 3] < 100;
    }

    /** Whether the seal's colour reaches the image's outer twentieth at mid-height on the left and at mid-width on top. */
    static boolean framed(AddSealResult result, int channel) throws Exception {
        BufferedImage img = image(result);
        boolean left = false;
        boolean top = false;
        // Scans the first width / 20 columns; for a 200-pixel-wide image that is i = 0..9. The top
        // probe scales i by height / width, so a 200 x 100 image checks rows 0, 0, 1, 1, 2, 2, 3,
        // 3, 4, 4, the top twentieth of its height.
        for (int i = 0; i < img.getWidth() / 20; i++) {
            left |= coloured(img.getRGB(i, img.getHeight() / 2), channel);
            top |= coloured(img.getRGB(img.getWidth() / 2, i * img.getHeight() / img.getWidth()), channel);
        }
        return left && top;
    }

    @Test
    void drawsPersonalOfficialAndLongSealsInTheirColours() throws Exception {
        // Every personal template type must draw more than 100 red pixels for the same
        // three-character name.
        for (PersonTemplateType type : PersonTemplateType.values()) {
            assertTrue(pixels(service.createPersonalTemplateSeal(type, "张三丰", SealColor.RED), 0) > 100, type.name());
        }
        assertTrue(pixels(service.createPersonalTemplateSeal(PersonTemplateType.RECTANGLE, "李四", SealColor.BLUE), 2) > 100);
        // A null colour must still produce red pixels.
        assertTrue(pixels(service.createPersonalTemplateSeal(PersonTemplateType.SQUARE, "王五", null), 0) > 100, "red by default");
        // RECT is left out because createOfficialTemplateSeal refuses it below; official seals
        // must reach more than 300 pixels in the given colour.
        for (OrganizeTemplateType type : new OrganizeTemplateType[] {OrganizeTemplateType.STAR, OrganizeTemplateType.OVAL,
                OrganizeTemplateType.DEDICATED}) {
            assertTrue(pixels(service.createOfficialTemplateSeal(type, "杭州测试科技有限公司", "合同专用章", "3301000001", SealColor.BLUE), 2) > 300,
                    type.name());
        }
        // The 20 is the size the long seal is drawn at; 10 is refused below as too small.
        assertTrue(pixels(service.createLongBreakPersonalTemplateSeal("杭州测试科技有限公司财务部门专用签章", 20, SealColor.RED), 0) > 100);
    }

    @Test
    void squareAndOfficialSealsHaveTheirFrameOrRingInTheirColour() throws Exception {
        for (PersonTemplateType type : new PersonTemplateType[] {PersonTemplateType.SQUARE, PersonTemplateType.RECTANGLE,
                PersonTemplateType.HWXKBORDER}) {
            assertTrue(framed(service.createPersonalTemplateSeal(type, "张三丰", SealColor.RED), 0), type.name());
        }
        for (OrganizeTemplateType type : new OrganizeTemplateType[] {OrganizeTemplateType.STAR, OrganizeTemplateType.OVAL,
                OrganizeTemplateType.DEDICATED}) {
            // The fourth argument is null here, unlike the first test, and the frame must still
            // appear in blue.
            assertTrue(framed(service.createOfficialTemplateSeal(type, "杭州测试科技有限公司", "合同专用章", null, SealColor.BLUE), 2),
                    type.name());
        }
    }

    @Test
    void blanksAroundThePersonalSealTextAreNotDrawn() {
        for (PersonTemplateType type : new PersonTemplateType[] {PersonTemplateType.SQUARE, PersonTemplateType.RECTANGLE}) {
            // Comparing the Base64 strings relies on drawing being deterministic; equal output
            // shows that leading and trailing blanks are dropped before layout.
            assertTrue(service.createPersonalTemplateSeal(type, "张三", SealColor.RED).getSealData()
                    .equals(service.createPersonalTemplateSeal(type, " 张三 ", SealColor.RED).getSealData()), type.name());
        }
    }

    @Test
    void sealTextsOutsideTheTemplatesAreRefused() {
        // " 张 " leaves a single character once trimmed, which RECTANGLE refuses, while nineteen
        // characters are refused as too long.
        assertEquals(ErrorCodes.PERSON_SEAL_TEXT_ILLEGAL.getCode(),
                service.createPersonalTemplateSeal(PersonTemplateType.RECTANGLE, " 张 ", SealColor.RED).getErrCode());
        assertEquals(ErrorCodes.PERSON_SEAL_TEXT_TOO_LONG.getCode(),
                service.createPersonalTemplateSeal(PersonTemplateType.RECTANGLE, "一二三四五六七八九十一二三四五六七八九", SealColor.RED).getErrCode());
        // six characters fill no square grid, even with 之印 added; seven become nine
        assertEquals(ErrorCodes.PERSON_SEAL_TEXT_UNSUPPORTED.getCode(),
                service.createPersonalTemplateSeal(PersonTemplateType.SQUARE, "一二三四五六", SealColor.RED).getErrCode());
        assertEquals(0, service.createPersonalTemplateSeal(PersonTemplateType.SQUARE, "一二三四五六七", SealColor.RED).getErrCode());
        // RECT is an OrganizeTemplateType that createOfficialTemplateSeal does not draw; a
        // one-character name and a nine-character second text are also refused.
        assertEquals(ErrorCodes.TEMPLATE_TYPE_UNSUPPORTED.getCode(),
                service.createOfficialTemplateSeal(OrganizeTemplateType.RECT, "杭州测试科技有限公司", null, null, SealColor.RED).getErrCode());
        assertEquals(ErrorCodes.ORGANIZE_NAME_INVALID.getCode(),
                service.createOfficialTemplateSeal(OrganizeTemplateType.STAR, "杭", null, null, SealColor.RED).getErrCode());
        assertEquals(ErrorCodes.HTEXT_TOO_LONG.getCode(),
                service.createOfficialTemplateSeal(OrganizeTemplateType.STAR, "杭州测试科技有限公司", "一二三四五六七八九", null, SealColor.RED).getErrCode());
        assertEquals(ErrorCodes.FONT_SIZE_TOO_SMALL.getCode(),
                service.createLongBreakPersonalTemplateSeal("张三", 10, SealColor.RED).getErrCode());
        // Blanks alone are refused by length even at size 20, the size accepted in the first test.
        assertEquals(ErrorCodes.LONG_SEAL_TEXT_LENGTH_ILLEGAL.getCode(),
                service.createLongBreakPersonalTemplateSeal("   ", 20, SealColor.RED).getErrCode());
    }
}
