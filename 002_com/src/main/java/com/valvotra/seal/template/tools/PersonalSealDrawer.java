/*
 * Produces personal seal images from seal data, a bean or long text. Each path builds its request
 * inside a TemplateImages.Drawing, so TemplateImages decodes the result and applies the optional
 * colour. The private draw chooses by template: SQUARE and RECTANGLE go to the bordered rect seal
 * drawer, and every other template goes to the line-wrap drawer in the template's own font, with
 * whitespace removed.
 */
package com.valvotra.seal.template.tools;

import com.valvotra.seal.sdk.enums.SealTypeEnum;
import com.valvotra.seal.sdk.enums.UnitEnum;
import com.valvotra.seal.sdk.request.LineWrapSealRequest;
import com.valvotra.seal.sdk.request.RectSealRequest;
import com.valvotra.seal.sdk.util.FontUtil;
import com.valvotra.seal.sdk.util.LineWrapSealUtil;
import com.valvotra.seal.sdk.util.SealDrawUtil;
import com.valvotra.seal.template.bean.LongTextSealData;
import com.valvotra.seal.template.bean.PersonalSealBean;
import com.valvotra.seal.template.bean.PersonalSealData;
import com.valvotra.seal.template.type.PersonalImageType;

import esign.utils.exception.SdkException;

import java.awt.image.BufferedImage;

/**
 * Draws personal seals: square and rectangular seals with a border (the rect seal drawer), and
 * borderless ones, the text in the template's font, one row per word for long seals.
 */
public class PersonalSealDrawer {

    public static BufferedImage draw(PersonalSealData data) throws SdkException {
        return draw(data.getText(), data.getImageType(), data.getColor());
    }

    public static BufferedImage draw(PersonalSealBean bean) throws SdkException {
        // A template that is not a PersonalImageType, null included, is drawn as SQUARE.
        PersonalImageType type = bean.getTemplateType() instanceof PersonalImageType
                ? (PersonalImageType) bean.getTemplateType() : PersonalImageType.SQUARE;
        return draw(bean.getName(), type, bean.getColor());
    }

    /**
     * Long text goes straight to the line-wrap drawer with the caller's font size and no font set
     * on the request, unlike the borderless templates below.
     */
    public static BufferedImage draw(final LongTextSealData data) throws SdkException {
        return TemplateImages.draw(new TemplateImages.Drawing() {
            public com.valvotra.seal.sdk.response.SealImageResponse draw() {
                LineWrapSealRequest request = new LineWrapSealRequest();
                request.setText(data.getText());
                request.setFontSize(data.getFontSize());
                return LineWrapSealUtil.createLineWrapSeal(request);
            }
        }, data.getColor());
    }

    private static BufferedImage draw(final String text, final PersonalImageType type, java.awt.Color color)
            throws SdkException {
        // The type is resolved once outside the anonymous class, which needs a final value, and a
        // null type from PersonalSealData becomes SQUARE here.
        final PersonalImageType t = type == null ? PersonalImageType.SQUARE : type;
        return TemplateImages.draw(new TemplateImages.Drawing() {
            public com.valvotra.seal.sdk.response.SealImageResponse draw() {
                if (t == PersonalImageType.SQUARE || t == PersonalImageType.RECTANGLE) {
                    RectSealRequest request = new RectSealRequest();
                    request.setSealTypeEnum(SealTypeEnum.RECT_SEAL);
                    request.setUnit(UnitEnum.MM);
                    request.setDpi(SealTypeEnum.RECT_SEAL.getDpi());
                    // SQUARE is 20 x 20 mm and RECTANGLE is 30 x 12 mm, both with a 1 mm border.
                    request.setWidth(t == PersonalImageType.SQUARE ? 20 : 30);
                    request.setHeight(t == PersonalImageType.SQUARE ? 20 : 12);
                    request.setBorderWidth(1F);
                    request.setText(text);
                    // The font is loaded on every drawing from the template's font name, for
                    // example simsun for SQUARE.
                    request.setFont(FontUtil.loadFont(t.getFontName()));
                    return SealDrawUtil.draw(request);
                }
                LineWrapSealRequest request = new LineWrapSealRequest();
                // The text is trimmed and then all inner whitespace is removed, so "ab cd" is
                // drawn as "abcd". A null text throws NullPointerException here, which
                // TemplateImages does not catch.
                request.setText(text.trim().replaceAll("\\s+", ""));
                request.setFont(FontUtil.loadFont(t.getFontName()));
                // Borderless templates always use a font size of 60, whatever the length of the
                // text.
                request.setFontSize(60);
                return LineWrapSealUtil.createLineWrapSeal(request);
            }
        }, color);
    }
}
