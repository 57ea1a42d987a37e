/*
 * Draws seals of several shapes and checks them by counting coloured pixels in the output images,
 * not by comparing exact pictures. size() gives each request its type, millimetre unit, the type's
 * DPI and a width and height. redPixels() decodes a response PNG and counts strongly red, mostly
 * opaque pixels. The tests compare these counts between drawings and check the row heights of
 * line-wrapped seals. They also expect errors for a bad style number, a zero size and a missing
 * font, and check that the template drawers use the requested colour.
 */
package com.valvotra.seal.sdk;

import static org.junit.jupiter.api.Assertions.*;

import com.valvotra.seal.sdk.enums.SealTypeEnum;
import com.valvotra.seal.sdk.enums.UnitEnum;
import com.valvotra.seal.sdk.exception.SealSdkException;
import com.valvotra.seal.sdk.request.DoubleEllipseSealRequest;
import com.valvotra.seal.sdk.request.EllipseSealRequest;
import com.valvotra.seal.sdk.request.LineWrapSealRequest;
import com.valvotra.seal.sdk.request.RectSealRequest;
import com.valvotra.seal.sdk.request.SealBaseRequest;
import com.valvotra.seal.sdk.response.SealImageResponse;
import com.valvotra.seal.sdk.util.LineWrapSealUtil;
import com.valvotra.seal.sdk.util.SealDrawUtil;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;

class SealDrawUtilTest {

    /**
     * Returns the same request so it can be built inline. The DPI is always taken from the seal
     * type, so each request built here pairs its type with that type's resolution.
     */
    private static <T extends SealBaseRequest> T size(T r, SealTypeEnum type, int w, int h) {
        r.setSealTypeEnum(type);
        r.setUnit(UnitEnum.MM);
        r.setDpi(type.getDpi());
        r.setWidth(w);
        r.setHeight(h);
        return r;
    }

    /** Counts the red pixels of the PNG: the drawn border and text. */
    private static int redPixels(SealImageResponse resp) throws Exception {
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(resp.getBytes()));
        assertNotNull(img);
        int red = 0;
        // Samples every second pixel in each direction, so the count is about a quarter of the
        // true number; counts are only compared between images sampled the same way.
        for (int y = 0; y < img.getHeight(); y += 2) {
            for (int x = 0; x < img.getWidth(); x += 2) {
                int p = img.getRGB(x, y);
                // A pixel counts when alpha is above 128, red above 150 and green below 100, and
                // blue is not checked. For example, 0xFFFF0000 gives alpha 255, red 255 and green
                // 0 and counts, while opaque white 0xFFFFFFFF fails on green.
                if ((p >>> 24) > 128 && ((p >> 16) & 0xFF) > 150 && ((p >> 8) & 0xFF) < 100) {
                    red++;
                }
            }
        }
        return red;
    }

    @Test
    void drawsEllipseDoubleEllipseRectAndLineWrapSeals() throws Exception {
        EllipseSealRequest ellipse = size(new EllipseSealRequest(), SealTypeEnum.ELLIPSE_SEAL, 40, 40);
        ellipse.setTopSurroundText("杭州测试科技有限公司");
        ellipse.setHorizontalText("合同专用章");
        SealImageResponse e = SealDrawUtil.draw(ellipse);
        // Same type and size but no text, so both images hold the border and only the text can
        // make the first count larger.
        EllipseSealRequest noText = size(new EllipseSealRequest(), SealTypeEnum.ELLIPSE_SEAL, 40, 40);
        assertTrue(redPixels(e) > redPixels(SealDrawUtil.draw(noText)), "text adds red pixels");

        DoubleEllipseSealRequest dbl = size(new DoubleEllipseSealRequest(), SealTypeEnum.DOUBLE_ELLIPSE_SEAL, 45, 30);
        dbl.setTopSurroundText("测试有限公司");
        dbl.setInnerTopSurroundText("内圈");
        // The inner ellipse, 35 by 20, is set smaller than the outer 45 by 30.
        dbl.setInnerWidth(35);
        dbl.setInnerHeight(20);
        assertTrue(redPixels(SealDrawUtil.draw(dbl)) > 100);

        RectSealRequest rect = size(new RectSealRequest(), SealTypeEnum.RECT_SEAL, 20, 20);
        rect.setText("张三之印");
        assertTrue(redPixels(SealDrawUtil.draw(rect)) > 100);

        LineWrapSealRequest wrap = new LineWrapSealRequest();
        wrap.setText("张三 李四 王五");
        wrap.setFontSize(40);
        SealImageResponse w = LineWrapSealUtil.createLineWrapSeal(wrap);
        // The request is reused with a single word at the same font size, which gives the height
        // of one row. Three space-separated words must give exactly three times that height.
        wrap.setText("张三");
        assertEquals(3 * LineWrapSealUtil.createLineWrapSeal(wrap).getHeight(), w.getHeight(), "one word per row");
        assertTrue(redPixels(w) > 20);
    }

    @Test
    void agedSealUsesTheTextureAndInvalidRequestsFail() throws Exception {
        RectSealRequest rect = size(new RectSealRequest(), SealTypeEnum.RECT_SEAL, 20, 20);
        rect.setText("张三之印");
        // Old style 3 is accepted and still leaves red pixels, while 13 must be rejected with
        // SealSdkException.
        rect.setOldStyle(3);
        assertTrue(redPixels(SealDrawUtil.draw(rect)) > 0);
        rect.setOldStyle(13);
        assertThrows(SealSdkException.class, () -> SealDrawUtil.draw(rect));
        // A width of 0 is rejected with the same exception.
        assertThrows(SealSdkException.class, () -> SealDrawUtil.draw(size(new RectSealRequest(), SealTypeEnum.RECT_SEAL, 0, 20)));
        // Stamp.create looks up the font by name. An unknown name fails with IOException, while a
        // font that exists yields something ImageIO can read as an image.
        assertThrows(java.io.IOException.class, () -> new esign.utils.Stamp().create("张三", "nosuchfont"), "missing font file");
        assertNotNull(javax.imageio.ImageIO.read(new esign.utils.Stamp().create("张三", "simkai")), "font in the fonts folder");
    }

    @Test
    void templateDrawersGiveSealsInTheRequestedColour() throws Exception {
        // The template drawers below are exercised only after the font loader reports itself
        // available.
        assertTrue(com.valvotra.seal.template.tools.Stamp.isFontLoaderAvailable());
        com.valvotra.seal.template.bean.OfficialSealData official = new com.valvotra.seal.template.bean.OfficialSealData();
        official.setRoundText("杭州测试科技有限公司");
        official.setHText("合同专用章");
        official.setImageType(com.valvotra.seal.template.type.OfficialImageType.STAR);
        official.setColor(java.awt.Color.BLUE);
        BufferedImage o = com.valvotra.seal.template.tools.OfficialSealDrawer.draw(official);
        int blue = 0;
        for (int y = 0; y < o.getHeight(); y += 3) {
            for (int x = 0; x < o.getWidth(); x += 3) {
                // Counts pixels, sampling every third one in each direction, that are not fully
                // transparent and are exactly pure blue, so blended edge pixels do not count.
                blue += (o.getRGB(x, y) >>> 24) > 0 && (o.getRGB(x, y) & 0xFFFFFF) == 0x0000FF ? 1 : 0;
            }
        }
        assertTrue(blue > 100);

        com.valvotra.seal.template.bean.PersonalSealData personal = new com.valvotra.seal.template.bean.PersonalSealData();
        personal.setText("张三之印");
        // The personal image type is derived from the SQUARE template constant, not set directly.
        personal.setImageType(com.valvotra.seal.template.type.PersonalImageType.getImageTypeFromTemplate(esign.utils.constant.type.Template.SQUARE));
        assertNotNull(com.valvotra.seal.template.tools.PersonalSealDrawer.draw(personal));
        // 9 is expected to fit a square grid and 5 is not.
        assertTrue(com.valvotra.seal.util.SealLayoutUtil.fitsSquareGrid(9));
        assertFalse(com.valvotra.seal.util.SealLayoutUtil.fitsSquareGrid(5));
    }
}
