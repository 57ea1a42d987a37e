package com.valvotra.seal.sdk.util;

import com.valvotra.seal.sdk.enums.DrawRuleTypeEnum;
import com.valvotra.seal.sdk.factory.DrawerFactory;
import com.valvotra.seal.sdk.request.DoubleEllipseSealRequest;
import com.valvotra.seal.sdk.request.EllipseSealRequest;
import com.valvotra.seal.sdk.request.HkSealRequest;
import com.valvotra.seal.sdk.request.RectSealRequest;
import com.valvotra.seal.sdk.request.SealBaseRequest;
import com.valvotra.seal.sdk.response.SealImageResponse;

/**
 * 印章绘制入口工具类
 *
 */
public class SealDrawUtil {

    /**
     * Holds static entry points only.
     */
    private SealDrawUtil() {
    }

    /**
     * 公章制作
     *
     * @param request 公章制作参数
     * @return 公章
     */
    public static SealImageResponse draw(EllipseSealRequest request) {
        // The rule type comes from the request itself.
        return doDraw(request, request.getDrawRuleTypeEnum());
    }

    /**
     * 公章制作
     *
     * @param request 公章制作参数
     * @return 公章
     */
    public static SealImageResponse draw(DoubleEllipseSealRequest request) {
        return doDraw(request, request.getDrawRuleTypeEnum());
    }

    /**
     * 方形章制作
     *
     * @param request 方形章制作参数
     * @return 方形章
     */
    public static SealImageResponse draw(RectSealRequest request) {
        // Rectangular seals pass no rule type, so the factory chooses by seal type alone.
        return doDraw(request, null);
    }

    /**
     * 香港章制作
     *
     * @param request 香港章制作参数
     * @return 香港章
     */
    public static SealImageResponse draw(HkSealRequest request) {
        // Hong Kong seals always use the HONG_KONG rule, whatever the request holds.
        return doDraw(request, DrawRuleTypeEnum.HONG_KONG);
    }

    /**
     * 印章制作
     *
     * @param request        公共印章制作参数
     * @param drawRuleTypeEnum 公共印章制作 rule type
     * @return 印章
     */
    private static <T extends SealBaseRequest> SealImageResponse doDraw(T request,
                                                                      DrawRuleTypeEnum drawRuleTypeEnum) {
        // The factory picks a generator from the seal type and rule type. The same rule type is
        // passed on to generate, which may be null.
        return DrawerFactory.getGenerator(request.getSealTypeEnum(), drawRuleTypeEnum)
                .generate(request, drawRuleTypeEnum);
    }
}
