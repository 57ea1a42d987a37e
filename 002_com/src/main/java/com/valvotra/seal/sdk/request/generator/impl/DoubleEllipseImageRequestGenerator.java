/*
 * Extends the ellipse generator with an inner ellipse. It swaps in a DoubleEllipseInnerRequest,
 * adds checks and conversion for the inner width, height, border and inner arc text, and replaces
 * the top-arc font and stretch rules with tables that depend only on length. Each override calls
 * the base version first, so shared defaults and outer parts are in place before the inner fields
 * are added. The base top-arc builder reaches the size rules here through dynamic dispatch.
 */
package com.valvotra.seal.sdk.request.generator.impl;

import com.valvotra.seal.sdk.drawer.request.InnerRequest;
import com.valvotra.seal.sdk.drawer.request.ellipse.DoubleEllipseInnerRequest;
import com.valvotra.seal.sdk.drawer.request.ellipse.SurroundTextInfo;
import com.valvotra.seal.sdk.enums.DrawRuleTypeEnum;
import com.valvotra.seal.sdk.enums.UnitEnum;
import com.valvotra.seal.sdk.exception.SealSdkException;
import com.valvotra.seal.sdk.request.DoubleEllipseSealRequest;
import com.valvotra.seal.sdk.request.SealBaseRequest;
import com.valvotra.seal.sdk.util.FontUtil;
import com.valvotra.seal.sdk.util.PixelUtil;
import com.valvotra.seal.sdk.util.StringUtils;

import java.awt.Font;

public class DoubleEllipseImageRequestGenerator extends EllipseImageRequestGenerator {

    @Override
    protected InnerRequest getImageRequest() {
        return new DoubleEllipseInnerRequest();
    }

    @Override
    protected <T extends SealBaseRequest> void validateRequest(T t) {
        super.validateRequest(t);

        DoubleEllipseSealRequest request = (DoubleEllipseSealRequest)t;
        if (StringUtils.isNotBlank(request.getInnerTopSurroundText()) && null == request.getInnerTopSurroundTextFont()) {
            throw new SealSdkException("内部环绕文字体为空");
        }
        if (request.getInnerWidth() <= 0) {
            throw new SealSdkException("内圆宽度小于等于0");
        }
        if (request.getInnerHeight() <= 0) {
            throw new SealSdkException("内圆高度小于等于0");
        }
        if (request.getInnerBorderWidth() < 0.0f) {
            throw new SealSdkException("内边宽为空");
        }
    }

    @Override
    protected <T extends SealBaseRequest, R extends InnerRequest> void convertDetail(T t, R r) {
        super.convertDetail(t, r);

        DoubleEllipseSealRequest request = (DoubleEllipseSealRequest)t;
        DoubleEllipseInnerRequest request1 = (DoubleEllipseInnerRequest)r;

        // With MM units the three sizes are converted at the seal type's dpi. Any other unit takes
        // them as pixels, and the float border is truncated, so 2.9 becomes 2.
        if (UnitEnum.MM.equals(request.getUnit())) {
            request1.setInnerWidth(PixelUtil.transferMmToPixel(request.getInnerWidth(), request.getSealTypeEnum().getDpi()));
            request1.setInnerHeight(PixelUtil.transferMmToPixel(request.getInnerHeight(), request.getSealTypeEnum().getDpi()));
            request1.setInnerBorderWidth(PixelUtil.transferMmToPixel(request.getInnerBorderWidth(), request.getSealTypeEnum().getDpi()));
        } else {
            request1.setInnerWidth(request.getInnerWidth());
            request1.setInnerHeight(request.getInnerHeight());
            request1.setInnerBorderWidth((int)request.getInnerBorderWidth());
        }

        String innerTopSurroundText = request.getInnerTopSurroundText();
        if (StringUtils.isNotBlank(innerTopSurroundText)) {
            SurroundTextInfo info = new SurroundTextInfo();
            info.setText(innerTopSurroundText);
            info.setFont(getInnerTopSurroundTextFont(innerTopSurroundText.length(), request.getInnerTopSurroundTextFont()));
            info.setScaleX(getInnerTopSurroundTextScaleX(innerTopSurroundText.length()));
            // Uses the same arc and minRat as the outer top arc, but font and stretch come from
            // the inner-text rules below.
            info.setArcAng(250);
            info.setMinRat(0.2f);
            request1.setInnerTopSurroundTextInfo(info);
        }
    }

    @Override
    protected int getTopSurroundFontSize(int width, int height, int length, DrawRuleTypeEnum drawRuleTypeEnum) {
        int fontSize = 62;
        int lengthLimit = 35;

        if (length > lengthLimit) {
            if (length <= 40) {
                fontSize -= (length - lengthLimit);
            } else {
                fontSize -= (length - lengthLimit + 3);
            }
        }

        return fontSize;
    }

    @Override
    protected double getTopSurroundTextScaleX(int length, DrawRuleTypeEnum drawRuleTypeEnum) {

        double scaleX;
        int threshold = 20;
        if (length < threshold) {
            scaleX = 0.7;
        } else {
            if (length < 37) {
                scaleX = 0.7 - (length - threshold) * 0.02;
            } else if (length < 46) {
                scaleX = 0.7 - (length - 22) * 0.02;
            } else {
                scaleX = 0.23;
            }
        }

        return scaleX;
    }

    /**
     * Uses bold 50 up to 24 chars and 71 minus the length from 25 on, so 25 gives 46 and 30 gives
     * 41.
     */
    private Font getInnerTopSurroundTextFont(int length, Font font) {
        if (length >= 25) {
            return FontUtil.processFont(font, Font.BOLD, 71 - length);
        } else {
            return FontUtil.processFont(font, Font.BOLD, 50);
        }
    }

    private double getInnerTopSurroundTextScaleX(int length) {
        // Below 15 chars the scale is 0.46. Length 15 gives 0.392, 35 gives 0.232, and 36 or more
        // stays at 0.232.
        double scaleX = 0.46;
        if (length >= 15 && length < 36) {
            scaleX = 0.4 - (length - 14) * 0.008;
        } else if (length >= 36) {
            scaleX = 0.4 - (35 - 14) * 0.008;
        }
        return scaleX;
    }
}
