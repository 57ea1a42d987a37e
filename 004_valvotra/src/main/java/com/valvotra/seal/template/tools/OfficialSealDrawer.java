package com.valvotra.seal.template.tools;

import com.valvotra.seal.sdk.enums.CenterTypeEnum;
import com.valvotra.seal.sdk.enums.SealTypeEnum;
import com.valvotra.seal.sdk.enums.UnitEnum;
import com.valvotra.seal.sdk.request.EllipseSealRequest;
import com.valvotra.seal.sdk.util.SealDrawUtil;
import com.valvotra.seal.template.bean.OfficialSealBean;
import com.valvotra.seal.template.bean.OfficialSealData;
import com.valvotra.seal.template.type.OfficialImageType;
import com.valvotra.seal.util.ImageEncoder;
import com.valvotra.tech.sdk.utils.FontUtils;

import esign.utils.StringUtils2;
import esign.utils.constant.type.Color;
import esign.utils.exception.ErrorCodes;
import esign.utils.exception.SdkException;

import java.awt.Font;
import java.awt.image.BufferedImage;
import java.util.Collections;

/**
 * Draws official template seals with the seal drawing engine: the organisation name round the
 * top, the horizontal text across and the lower text along the bottom, a star in star seals.
 */
public final class OfficialSealDrawer {

    private static final String FONT = "simsun";

    private OfficialSealDrawer() {
    }

    public static BufferedImage draw(OfficialSealData data) throws SdkException {
        return draw(data.getRoundText(), data.getHText(), data.getQText(), data.getColor(), data.getImageType());
    }

    public static BufferedImage draw(OfficialSealBean bean) throws SdkException {
        OfficialImageType type = bean.getTemplateType() instanceof OfficialImageType
                ? (OfficialImageType) bean.getTemplateType() : null;
        return draw(bean.getName(), bean.getHText(), bean.getQText(), bean.getColor(), type);
    }

    private static BufferedImage draw(String roundText, String hText, String qText, Color color,
            OfficialImageType type) throws SdkException {
        if (type == null) {
            throw ErrorCodes.TEMPLATE_TYPE_UNSUPPORTED.toException();
        }
        Font font = FontUtils.createFont(FONT, Font.PLAIN, 12f);
        EllipseSealRequest request = new EllipseSealRequest();
        request.setSealTypeEnum(SealTypeEnum.ELLIPSE_SEAL);
        request.setUnit(UnitEnum.MM);
        request.setDpi(96);
        request.setSealColor(PersonalSealDrawer.sealColor(color));
        request.setWidth(type.getWidth());
        request.setHeight(type.getHeight());
        request.setBorderWidth(type.getBorderWidth());
        request.setTopSurroundText(roundText);
        request.setTopSurroundTextFont(font);
        if (!StringUtils2.isEmpty(hText)) {
            request.setHorizontalTestList(Collections.singletonList(hText));
            request.setHorizontalTextFont(font);
        }
        if (!StringUtils2.isEmpty(qText)) {
            request.setBottomSurroundText(qText);
            request.setBottomSurroundTextFont(font);
        }
        if (type.hasStar()) {
            request.setCenterTypeEnum(CenterTypeEnum.STAR);
        }
        try {
            return ImageEncoder.toImage(SealDrawUtil.draw(request).getBytes());
        } catch (RuntimeException e) {
            throw ErrorCodes.TEMPLATE_CREATE_FAILED.withArgs(e.getMessage());
        }
    }
}
