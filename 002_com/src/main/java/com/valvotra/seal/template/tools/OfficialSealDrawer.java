/*
 * Turns official seal data or an official seal bean into an image. Both public entry points reduce
 * to the private draw, which builds an ellipse seal request in millimetres and hands it to
 * TemplateImages for rendering, decoding and recolouring. The template type picks the size, the
 * border width and the centre mark.
 */
package com.valvotra.seal.template.tools;

import com.valvotra.seal.sdk.enums.CenterTypeEnum;
import com.valvotra.seal.sdk.enums.SealTypeEnum;
import com.valvotra.seal.sdk.enums.UnitEnum;
import com.valvotra.seal.sdk.request.EllipseSealRequest;
import com.valvotra.seal.sdk.response.SealImageResponse;
import com.valvotra.seal.sdk.util.SealDrawUtil;
import com.valvotra.seal.template.bean.OfficialSealBean;
import com.valvotra.seal.template.bean.OfficialSealData;
import com.valvotra.seal.template.type.OfficialImageType;

import esign.utils.exception.SdkException;

import java.awt.Color;
import java.awt.image.BufferedImage;

/**
 * Draws official seals with the ellipse seal drawer: the round text along the top edge, the
 * horizontal text across the middle and the text at the bottom; a star in the centre for STAR,
 * an oval outline for OVAL.
 */
public class OfficialSealDrawer {

    public static BufferedImage draw(OfficialSealData data) throws SdkException {
        return draw(data.getRoundText(), data.getHText(), data.getQText(), data.getImageType(), data.getColor());
    }

    public static BufferedImage draw(OfficialSealBean bean) throws SdkException {
        // Only an OfficialImageType template is honoured, so null or a personal template draws the
        // STAR seal. draw(OfficialSealData) passes its imageType through unchanged, so a null
        // there takes the non-OVAL branches below, which also give a round seal with a star.
        OfficialImageType type = bean.getTemplateType() instanceof OfficialImageType
                ? (OfficialImageType) bean.getTemplateType() : OfficialImageType.STAR;
        return draw(bean.getName(), bean.getHText(), bean.getQText(), type, bean.getColor());
    }

    private static BufferedImage draw(final String roundText, final String hText, final String qText,
            final OfficialImageType type, Color color) throws SdkException {
        return TemplateImages.draw(new TemplateImages.Drawing() {
            public SealImageResponse draw() {
                EllipseSealRequest request = new EllipseSealRequest();
                request.setSealTypeEnum(SealTypeEnum.ELLIPSE_SEAL);
                request.setUnit(UnitEnum.MM);
                request.setDpi(SealTypeEnum.ELLIPSE_SEAL.getDpi());
                // OVAL gives a 45 x 30 mm oval with a 1 mm border, while STAR and DEDICATED give a
                // 40 x 40 mm circle with a 1.2 mm border.
                request.setWidth(type == OfficialImageType.OVAL ? 45 : 40);
                request.setHeight(type == OfficialImageType.OVAL ? 30 : 40);
                request.setBorderWidth(type == OfficialImageType.OVAL ? 1F : 1.2F);
                request.setTopSurroundText(roundText);
                request.setHorizontalText(hText);
                request.setBottomSurroundText(qText);
                // The star appears only for STAR or a null type, because OVAL and DEDICATED both
                // leave the centre empty.
                request.setCenterTypeEnum(type == OfficialImageType.OVAL || type == OfficialImageType.DEDICATED
                        ? CenterTypeEnum.NONE : CenterTypeEnum.STAR);
                // TemplateImages.draw catches a SealSdkException thrown here and rethrows it as
                // SEAL_DATA_INVALID.
                return SealDrawUtil.draw(request);
            }
        }, color);
    }
}
