/*
 * Turns an HkSealRequest into an HkEllipseInnerRequest by reusing the double-ellipse generator and
 * adjusting a few of its steps. Validation adds checks on the double inner border and on a square
 * inner area. It also checks that explicit centre column counts do not add up to more than the
 * centre text length. Conversion adds the double inner border sizes, which are turned into pixels
 * when the unit is millimetres. The centre text is split into up to three columns, and the top
 * surround arc is fixed at 320 with a minimum ratio of 0.3 and a font size of 48.
 */
package com.valvotra.seal.sdk.request.generator.impl;

import com.valvotra.seal.sdk.drawer.request.InnerRequest;
import com.valvotra.seal.sdk.drawer.request.ellipse.CenterTextInfo;
import com.valvotra.seal.sdk.drawer.request.ellipse.EllipseInnerRequest;
import com.valvotra.seal.sdk.drawer.request.ellipse.HkEllipseInnerRequest;
import com.valvotra.seal.sdk.drawer.request.ellipse.SerialTextInfo;
import com.valvotra.seal.sdk.drawer.request.ellipse.SurroundTextInfo;
import com.valvotra.seal.sdk.enums.CenterTypeEnum;
import com.valvotra.seal.sdk.enums.DrawRuleTypeEnum;
import com.valvotra.seal.sdk.enums.UnitEnum;
import com.valvotra.seal.sdk.exception.SealSdkException;
import com.valvotra.seal.sdk.request.EllipseSealRequest;
import com.valvotra.seal.sdk.request.HkSealRequest;
import com.valvotra.seal.sdk.request.SealBaseRequest;
import com.valvotra.seal.sdk.util.PixelUtil;
import com.valvotra.seal.sdk.util.StringUtils;

/**
 * 港澳台椭合章生成器
 */
public class HkEllipseRequestGenerator extends DoubleEllipseImageRequestGenerator {

    /**
     * 合同章中文居中时每列的默认字数
     */
    private static final int[] DEFAULT_CENTER_COLS = new int[]{2, 6, 4};

    /**
     * The result must be an HkEllipseInnerRequest, because convertDetail casts the inner request
     * to that type.
     */
    @Override
    protected InnerRequest getImageRequest() {
        return new HkEllipseInnerRequest();
    }

    @Override
    protected <T extends SealBaseRequest> void validateRequest(T request) {
        super.validateRequest(request);
        // The cast assumes the caller passed an HkSealRequest; any other SealBaseRequest fails
        // here with a ClassCastException.
        HkSealRequest ellipseSealRequest = (HkSealRequest) request;
        if (ellipseSealRequest.getDoubleInnerHeight() <= 0) {
            throw new SealSdkException("双边内边框的高度小于等于0");
        }
        if (ellipseSealRequest.getDoubleInnerWidth() <= 0) {
            throw new SealSdkException("双边内边框的宽度小于等于0");
        }
        if (ellipseSealRequest.getDoubleInnerBorderWidth() <= 0) {
            throw new SealSdkException("双边内边框的边框宽度小于等于0");
        }


        // Width and height are compared exactly, so any difference between them is rejected.
        if (ellipseSealRequest.getInnerWidth() != ellipseSealRequest.getInnerHeight()) {
            throw new SealSdkException("内院的宽度必须等于高度");
        }

        validateCenterInfo(ellipseSealRequest.getCenterContent(), ellipseSealRequest.getCenterTextCols());


    }

    /**
     * Only the sum is checked, so the columns may total less than the text length but not more.
     * For example, text of 5 characters with cols {2, 2, 2} sums to 6 and throws. A blank text or
     * a null array skips the check.
     */
    private void validateCenterInfo(String centerContent, Integer[] centerTextCols) {
        if (StringUtils.isBlank(centerContent) || centerTextCols == null) {
            return;
        }
        int centerContentLen = centerContent.length();
        int colsAllLen = 0;
        for (Integer integer : centerTextCols) {
            colsAllLen += integer;
        }
        if (colsAllLen > centerContentLen) {
            throw new SealSdkException("centerTextCols 的长度和 大于了 文字长度");
        }
    }

    @Override
    protected <T extends SealBaseRequest, R extends InnerRequest> void convertDetail(T request, R r) {
        super.convertDetail(request, r);
        HkSealRequest ellipseSealRequest = (HkSealRequest) request;
        HkEllipseInnerRequest ellipseInnerRequest = (HkEllipseInnerRequest) r;
        // Millimetre values are scaled with the DPI of the request's seal type, and any other unit
        // is taken as pixels already. In the other branch the border width is cast to int, which
        // drops any fraction.
        if (UnitEnum.MM.equals(ellipseSealRequest.getUnit())) {
            ellipseInnerRequest.setDoubleInnerWidth(PixelUtil.transferMmToPixel(ellipseSealRequest.getDoubleInnerWidth(), ellipseSealRequest.getSealTypeEnum().getDpi()));
            ellipseInnerRequest.setDoubleInnerHeight(PixelUtil.transferMmToPixel(ellipseSealRequest.getDoubleInnerHeight(), ellipseSealRequest.getSealTypeEnum().getDpi()));
            ellipseInnerRequest.setDoubleInnerBorderWidth(PixelUtil.transferMmToPixel(ellipseSealRequest.getDoubleInnerBorderWidth(), ellipseSealRequest.getSealTypeEnum().getDpi()));
        } else {
            ellipseInnerRequest.setDoubleInnerWidth(ellipseSealRequest.getDoubleInnerWidth());
            ellipseInnerRequest.setDoubleInnerHeight(ellipseSealRequest.getDoubleInnerHeight());
            ellipseInnerRequest.setDoubleInnerBorderWidth((int) ellipseSealRequest.getDoubleInnerBorderWidth());
        }

    }


    /**
     * Empty override, so this generator builds no heng text info in this step.
     */
    @Override
    protected void buildHengTextInfo(EllipseSealRequest ellipseSealRequest, EllipseInnerRequest ellipseInnerRequest) {

    }

    /**
     * Empty override: no customisation is applied to the serial text info.
     */
    @Override
    protected void customSerialTextInfo(SerialTextInfo serialTextInfo, EllipseInnerRequest ellipseInnerRequest) {

    }

    @Override
    protected void buildCenterInfo(EllipseSealRequest ellipseSealRequest, EllipseInnerRequest ellipseInnerRequest) {
        HkSealRequest hkSealRequest = (HkSealRequest) ellipseSealRequest;
        String centerContent = ellipseSealRequest.getCenterContent();
        // Blank centre text leaves the inner request without a CenterTextInfo.
        if (StringUtils.isBlank(centerContent)) {
            return;
        }
        CenterTextInfo centerTextInfo = new CenterTextInfo();
        centerTextInfo.setCenterTypeEnum(CenterTypeEnum.TEXT);
        centerTextInfo.setText(centerContent);
        centerTextInfo.setFont(ellipseSealRequest.getCenterContentFont());
        int centerContentLength = centerContent.length();

        // Column counts given by the user are used first; otherwise defaults are derived from the
        // text length.
        Integer[] centerTextCols = getCenterTextCols(centerContentLength, hkSealRequest.getCenterTextCols());
        centerTextInfo.setCenterTextCols(centerTextCols);
        ellipseInnerRequest.setCenterTextInfo(centerTextInfo);
    }

    /**
     * <per>
     * <p>
     * 合同章中文居中排列时的默认分列：
     * &lt;=2个字时只写一列,
     * &lt;=8个字时为两列，第一列写2个字，其余写在第二列,
     * &lt;=12个字时为三列，第一列写2个字，第二列写6个字，其余写在第三列,
     * 超出的字依次轮流加到三列上
     * </per>
     *
     * @param centerContentLength centerContentLength
     * @param centerTextCols centerTextCols
     * @return Integer[]
     */
    private Integer[] getCenterTextCols(int centerContentLength, Integer[] centerTextCols) {

        // An explicit array is returned as is, since validateCenterInfo has only checked that its
        // sum does not exceed the text length.
        if (centerTextCols != null) {
            return centerTextCols;
        }
        centerTextCols = new Integer[3];

        // Worked cases: length 1 gives {1,0,0}, length 5 gives {2,3,0}, and length 10 gives
        // {2,6,2}.
        if (centerContentLength <= DEFAULT_CENTER_COLS[0]) {
            centerTextCols[0] = centerContentLength;
            centerTextCols[1] = 0;
            centerTextCols[2] = 0;
        } else if (centerContentLength <= DEFAULT_CENTER_COLS[0] + DEFAULT_CENTER_COLS[1]) {
            centerTextCols[0] = DEFAULT_CENTER_COLS[0];
            centerTextCols[1] = centerContentLength - DEFAULT_CENTER_COLS[0];
            centerTextCols[2] = 0;
        } else if (centerContentLength <= DEFAULT_CENTER_COLS[0] + DEFAULT_CENTER_COLS[1] + DEFAULT_CENTER_COLS[2]) {
            centerTextCols[0] = DEFAULT_CENTER_COLS[0];
            centerTextCols[1] = DEFAULT_CENTER_COLS[1];
            centerTextCols[2] = centerContentLength - DEFAULT_CENTER_COLS[0] - DEFAULT_CENTER_COLS[1];
        } else {
            centerTextCols[0] = DEFAULT_CENTER_COLS[0];
            centerTextCols[1] = DEFAULT_CENTER_COLS[1];
            centerTextCols[2] = DEFAULT_CENTER_COLS[2];
            // Beyond 12 characters the extra ones are dealt round-robin starting at the first
            // column. Length 14 leaves 2 extra and gives {3,7,4}; length 16 leaves 4 and gives
            // {4,7,5}.
            int remainLen = centerContentLength - DEFAULT_CENTER_COLS[0] - DEFAULT_CENTER_COLS[1] - DEFAULT_CENTER_COLS[2];
            int addIndex = 0;
            while (remainLen > 0) {
                centerTextCols[addIndex]++;
                remainLen--;
                addIndex++;
                if (addIndex > 2) {
                    addIndex = 0;
                }
            }
        }
        return centerTextCols;
    }

    /**
     * <per>
     * 港澳台的top surround 默认为320度
     * </per>
     *
     * @param ellipseSealRequest ellipseSealRequest
     * @param ellipseInnerRequest ellipseInnerRequest
     */
    @Override
    protected void buildTopSurroundInfo(EllipseSealRequest ellipseSealRequest, EllipseInnerRequest ellipseInnerRequest) {
        // The parent builds the top surround info first, and the arc and minimum ratio are then
        // overwritten. Nothing is set when the parent left it null.
        super.buildTopSurroundInfo(ellipseSealRequest, ellipseInnerRequest);
        SurroundTextInfo topSurroundTextInfo = ellipseInnerRequest.getTopSurroundTextInfo();
        if (null != topSurroundTextInfo) {
            topSurroundTextInfo.setArcAng(320);
            topSurroundTextInfo.setMinRat(0.3F);
        }

    }

    /**
     * <per>
     * 港澳台的公章，环绕文字字号固定为48
     * </per>
     *
     * @param sealWidth       sealWidth
     * @param sealHeight      sealHeight
     * @param textLength      textLength
     * @param drawRuleTypeEnum drawRuleTypeEnum
     * @return int
     */
    @Override
    protected int getTopSurroundFontSize(int sealWidth, int sealHeight, int textLength, DrawRuleTypeEnum drawRuleTypeEnum) {
        // All arguments are ignored, so seal size, text length and draw rule have no effect on
        // this size.
        return 48;
    }
}
