/*
 * Turns a caller's ellipse seal request into a drawing request. validateRequest checks and
 * defaults the outer request, getImageRequest supplies the inner type, and convertDetail fills the
 * top arc, centre mark, horizontal, serial and bottom arc parts. Text parts with nothing to draw
 * are skipped and left unset, and validation demands a font only for parts that have content.
 * Millimetre sizes become pixels at the inner request's dpi, and subclasses adjust results through
 * empty hooks and overridable size and stretch rules.
 */
package com.valvotra.seal.sdk.request.generator.impl;

import com.valvotra.seal.sdk.drawer.request.InnerRequest;
import com.valvotra.seal.sdk.drawer.request.ellipse.CenterTextInfo;
import com.valvotra.seal.sdk.drawer.request.ellipse.EllipseInnerRequest;
import com.valvotra.seal.sdk.drawer.request.ellipse.HengTextInfo;
import com.valvotra.seal.sdk.drawer.request.ellipse.SerialTextInfo;
import com.valvotra.seal.sdk.drawer.request.ellipse.SurroundTextInfo;
import com.valvotra.seal.sdk.enums.CenterTypeEnum;
import com.valvotra.seal.sdk.enums.DrawRuleTypeEnum;
import com.valvotra.seal.sdk.enums.FontEnum;
import com.valvotra.seal.sdk.exception.SealSdkException;
import com.valvotra.seal.sdk.request.EllipseSealRequest;
import com.valvotra.seal.sdk.request.SealBaseRequest;
import com.valvotra.seal.sdk.request.generator.AbstractRequestGenerator;
import com.valvotra.seal.sdk.util.FontUtil;
import com.valvotra.seal.sdk.util.PixelUtil;
import com.valvotra.seal.sdk.util.StringUtils;

import java.awt.Font;
import java.util.List;

public class EllipseImageRequestGenerator extends AbstractRequestGenerator {

    @Override
    protected <T extends SealBaseRequest, R extends InnerRequest> void convertDetail(T t, R r) {
        EllipseInnerRequest request = (EllipseInnerRequest)r;
        EllipseSealRequest request1 = (EllipseSealRequest)t;

        request.setDrawRuleTypeEnum(request1.getDrawRuleTypeEnum());
        buildTopSurroundInfo(request1, request);
        buildCenterInfo(request1, request);
        buildHengTextInfo(request1, request);
        buildSerialTextInfo(request1, request);
        buildBottomSurroundTextInfo(request1, request);
    }

    /**
     * The defaults are a 1.0 by 1.2 mm glyph box, arc angle 75, minRat -0.25 and no stretch, and
     * the custom hook may replace any of them.
     */
    private void buildBottomSurroundTextInfo(EllipseSealRequest outRequest, EllipseInnerRequest innerRequest) {
        String bottomSurroundText = outRequest.getBottomSurroundText();
        if (StringUtils.isBlank(bottomSurroundText)) {
            return;
        }
        SurroundTextInfo info = new SurroundTextInfo();
        info.setText(bottomSurroundText);
        info.setWidth(PixelUtil.transferMmToPixel(1.0f, innerRequest.getDpi()));
        info.setHeight(PixelUtil.transferMmToPixel(1.2f, innerRequest.getDpi()));
        info.setArcAng(75);
        info.setMinRat(-0.25f);
        info.setScaleX(1.0);

        // 自定义不同印模特殊处理
        this.customBottomSurroundTextInfo(info, outRequest);

        // The fallback runs after the hook, so a subclass font is kept. Otherwise the text uses
        // bold 34 in the caller's font, which validation requires once bottom text is present.
        if (null == info.getFont()) {
            info.setFont(FontUtil.processFont(outRequest.getBottomSurroundTextFont(), Font.BOLD, 34));
        }
        innerRequest.setBottomSurroundTextInfo(info);
    }

    /**
     * Empty hook called before the font fallback. Overrides may set the font or reset any default.
     */
    protected void customBottomSurroundTextInfo(SurroundTextInfo textInfo, EllipseSealRequest outRequest) {
    }

    /**
     * Only a plain 10 font is set here. Width, height and offset are left to customSerialTextInfo,
     * which runs afterwards and may replace the font too.
     */
    private void buildSerialTextInfo(EllipseSealRequest outRequest, EllipseInnerRequest innerRequest) {
        String serialText = outRequest.getSerialText();
        if (StringUtils.isBlank(serialText)) {
            return;
        }
        SerialTextInfo info = new SerialTextInfo();
        info.setText(serialText);
        info.setFont(FontUtil.processFont(outRequest.getSerialTextFont(), Font.PLAIN, 10));

        // 自定义不同印模特殊处理
        this.customSerialTextInfo(info, innerRequest);

        innerRequest.setSerialTextInfo(info);
    }

    protected void customSerialTextInfo(SerialTextInfo serialTextInfo, EllipseInnerRequest innerRequest) {
    }

    /**
     * A non-blank string wins, and the list is passed along as it is. With a blank string, a null
     * or empty list skips the part, and a one-item list such as ["A"] becomes text "A" with no
     * list. Two or more items leave the text blank and keep the list.
     */
    protected void buildHengTextInfo(EllipseSealRequest outRequest, EllipseInnerRequest innerRequest) {
        String horizontalText = outRequest.getHorizontalText();
        List<String> horizontalTestList = outRequest.getHorizontalTestList();
        if (StringUtils.isBlank(horizontalText)) {
            // 当字符串为空时,判断是否指定了文字集合
            if (horizontalTestList == null || horizontalTestList.isEmpty()) {
                // 都没,直接忽略
                return;
            } else if (horizontalTestList.size() == 1) {
                // 如果集合中只有一个,直接使用字符串测量文字尺寸
                horizontalText = horizontalTestList.get(0);
                horizontalTestList = null;
            }
        }
        HengTextInfo info = new HengTextInfo();
        info.setText(horizontalText);
        info.setTextList(horizontalTestList);
        info.setFont(FontUtil.processFont(outRequest.getHorizontalTextFont(), Font.BOLD, 51));

        // 自定义不同印模特殊处理
        this.customHengTextInfo(info, innerRequest);

        innerRequest.setHengTextInfo(info);
    }

    protected void customHengTextInfo(HengTextInfo textInfo, EllipseInnerRequest innerRequest) {
    }

    /**
     * Font size reads width and height from the inner request, and both size and stretch read the
     * draw rule that convertDetail copied there. Both also depend on the text length.
     */
    protected void buildTopSurroundInfo(EllipseSealRequest outRequest, EllipseInnerRequest innerRequest) {
        String topSurroundText = outRequest.getTopSurroundText();
        if (StringUtils.isBlank(topSurroundText)) {
            return;
        }
        SurroundTextInfo info = new SurroundTextInfo();
        info.setText(topSurroundText);
        int topSurroundFontSize = getTopSurroundFontSize(innerRequest.getWidth(), innerRequest.getHeight(),
                topSurroundText.length(), innerRequest.getDrawRuleTypeEnum());
        info.setFont(FontUtil.processFont(outRequest.getTopSurroundTextFont(), Font.BOLD, topSurroundFontSize));
        info.setScaleX(getTopSurroundTextScaleX(topSurroundText.length(), innerRequest.getDrawRuleTypeEnum()));
        info.setArcAng(250);
        info.setMinRat(0.2f);
        innerRequest.setTopSurroundTextInfo(info);
    }

    /**
     * Equal width and height use the first branch. Contract, personnel and finance start at 90
     * with 18 free chars. Other rules start at 100 with 13 free chars, or 15 when the width is
     * exactly 662. Unequal sizes start at 80 with 14 free chars. Each char over the limit costs
     * one point, so 600 by 600 COMMON with 16 chars gives 97, and 400 by 300 with 20 chars gives
     * 74.
     */
    protected int getTopSurroundFontSize(int width, int height, int length, DrawRuleTypeEnum drawRuleTypeEnum) {
        int fontSize = 100;
        int lengthLimit = 15;

        if (width == height) {
            if (DrawRuleTypeEnum.CONTRACT.equals(drawRuleTypeEnum) || DrawRuleTypeEnum.PERSONNEL.equals(
                    drawRuleTypeEnum) || DrawRuleTypeEnum.FINANCE.equals(drawRuleTypeEnum)) {
                fontSize = 90;
                lengthLimit = 18;
            } else if (width != 662) {
                lengthLimit = 13;
            }
            if (length > lengthLimit) {
                fontSize -= (length - lengthLimit);
            }
        } else {
            fontSize = 80;
            lengthLimit = 14;
            if (length > lengthLimit) {
                fontSize -= (length - lengthLimit);
            }
        }
        return fontSize;
    }

    /**
     * Contract, personnel and finance fall 0.01 per char from 0.55 at 15, so 20 gives 0.50.
     * BUSINESS falls 0.015 from 0.7, so 20 gives 0.625. PUBLIC_DOUBLE matches the inner arc rule
     * in the double generator. Any other rule keeps 0.7 below 15 chars, then drops to 0.608 at 15
     * and loses 0.012 per further char.
     */
    protected double getTopSurroundTextScaleX(int length, DrawRuleTypeEnum drawRuleTypeEnum) {
        double scaleX;
        if (DrawRuleTypeEnum.CONTRACT.equals(drawRuleTypeEnum) || DrawRuleTypeEnum.PERSONNEL.equals(
                drawRuleTypeEnum) || DrawRuleTypeEnum.FINANCE.equals(drawRuleTypeEnum)) {
            if (length < 15) {
                scaleX = 0.55;
            } else {
                scaleX = 0.55 - (length - 15) * 0.01;
            }
        } else if (DrawRuleTypeEnum.BUSINESS.equals(drawRuleTypeEnum)) {
            if (length < 15) {
                scaleX = 0.7;
            } else {
                scaleX = 0.7 - (length - 15) * 0.015;
            }
        } else if (DrawRuleTypeEnum.PUBLIC_DOUBLE.equals(drawRuleTypeEnum)) {
            if (length < 15) {
                scaleX = 0.46;
            } else {
                // 长度14以下不考虑
                if (length < 36) {
                    scaleX = 0.4 - (length - 14) * 0.008;
                } else {
                    scaleX = 0.4 - (35 - 14) * 0.008;
                }
            }
        } else {
            if (length < 15) {
                scaleX = 0.7;
            } else {
                scaleX = 0.62 - (length - 14) * 0.012;
            }
        }
        return scaleX;
    }

    /**
     * A null or unlisted centre type sets nothing, the same as NONE. STAR uses a loaded SONG font
     * in a square box whose width, total width and height are all 14 mm. NUMBER uses the caller's
     * content and font in a 1.3 by 3.7 mm cell across a 26 mm total width.
     */
    protected void buildCenterInfo(EllipseSealRequest outRequest, EllipseInnerRequest innerRequest) {
        CenterTypeEnum centerTypeEnum = outRequest.getCenterTypeEnum();

        if (CenterTypeEnum.NONE.equals(centerTypeEnum)) {
            return;
        }

        if (CenterTypeEnum.STAR.equals(centerTypeEnum)) {

            CenterTextInfo info = new CenterTextInfo();
            info.setCenterTypeEnum(centerTypeEnum);
            info.setText(
                    "★");
            info.setFont(FontUtil.processFont(FontUtil.loadFont(FontEnum.SONG.getCode()), Font.PLAIN, 50));
            info.setWidth(PixelUtil.transferMmToPixel(STAR_DEFAULT_SIZE, innerRequest.getDpi()));
            info.setTotalWidth(info.getWidth());
            info.setHeight(info.getWidth());
            innerRequest.setCenterTextInfo(info);

        } else if (CenterTypeEnum.NUMBER.equals(centerTypeEnum)) {
            CenterTextInfo info = new CenterTextInfo();
            info.setCenterTypeEnum(centerTypeEnum);
            info.setText(outRequest.getCenterContent());
            info.setFont(FontUtil.processFont(outRequest.getCenterContentFont(), Font.PLAIN, 50));
            info.setWidth(PixelUtil.transferMmToPixel((float)1.3, innerRequest.getDpi()));
            info.setTotalWidth(PixelUtil.transferMmToPixel(26, innerRequest.getDpi()));
            info.setHeight(PixelUtil.transferMmToPixel((float)3.7, innerRequest.getDpi()));
            innerRequest.setCenterTextInfo(info);
        }
    }

    @Override
    protected InnerRequest getImageRequest() {
        return new EllipseInnerRequest();
    }

    /**
     * Star box size in millimetres, converted at the inner request's dpi.
     */
    private static final int STAR_DEFAULT_SIZE = 14;

    @Override
    protected <T extends SealBaseRequest> void validateRequest(T t) {
        super.validateRequest(t);

        EllipseSealRequest request = (EllipseSealRequest)t;

        if (request.getDrawRuleTypeEnum() == null) {
            request.setDrawRuleTypeEnum(DrawRuleTypeEnum.COMMON);
        }

        validateTopSurroundText(request);
        validateCenterInfo(request);
        validateHorizontalText(request);
        validateSerialText(request);
        validateBottomSurroundText(request);

    }

    private void validateBottomSurroundText(EllipseSealRequest outRequest) {
        if (StringUtils.isBlank(outRequest.getBottomSurroundText())) {
            return;
        }

        // 底部环绕必须指定文字字体
        if (null == outRequest.getBottomSurroundTextFont()) {
            throw new SealSdkException("没有指定下弦文字体");
        }
    }

    private void validateSerialText(EllipseSealRequest outRequest) {
        if (StringUtils.isBlank(outRequest.getSerialText())) {
            return;
        }

        if (null == outRequest.getSerialTextFont()) {
            throw new SealSdkException("没有指定序列号字体");
        }
    }

    private void validateHorizontalText(EllipseSealRequest outRequest) {
        List<String> horizontalTestList = outRequest.getHorizontalTestList();
        // A font is required when either the string or the list has content, which matches the
        // cases in which buildHengTextInfo builds the part.
        if (StringUtils.isBlank(outRequest.getHorizontalText())
                && (horizontalTestList == null || horizontalTestList.isEmpty())) {
            return;
        }

        if (null == outRequest.getHorizontalTextFont()) {
            throw new SealSdkException("没有指定横向文字体");
        }
    }

    private void validateTopSurroundText(EllipseSealRequest outRequest) {
        if (StringUtils.isBlank(outRequest.getTopSurroundText())) {
            return;
        }

        // 顶部环绕文字体必须指定
        if (null == outRequest.getTopSurroundTextFont()) {
            throw new SealSdkException("没有指定顶部环绕文字体");
        }
    }

    /**
     * Only NUMBER needs content and a font. STAR loads its own font.
     */
    private void validateCenterInfo(EllipseSealRequest outRequest) {
        CenterTypeEnum centerTypeEnum = outRequest.getCenterTypeEnum();

        if (CenterTypeEnum.NUMBER.equals(centerTypeEnum)) {
            if (StringUtils.isBlank(outRequest.getCenterContent())) {
                throw new SealSdkException("中心内容不能为空");
            }
            if (null == outRequest.getCenterContentFont()) {
                throw new SealSdkException("中心内容字体不能为空");
            }
        }

    }
}
