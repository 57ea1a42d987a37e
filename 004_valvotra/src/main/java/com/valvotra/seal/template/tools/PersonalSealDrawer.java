package com.valvotra.seal.template.tools;

import com.valvotra.seal.sdk.enums.FontLayoutTypeEnum;
import com.valvotra.seal.sdk.enums.FontPullTypeEnum;
import com.valvotra.seal.sdk.enums.SealTypeEnum;
import com.valvotra.seal.sdk.enums.UnitEnum;
import com.valvotra.seal.sdk.request.LineWrapSealRequest;
import com.valvotra.seal.sdk.request.RectSealRequest;
import com.valvotra.seal.sdk.response.SealImageResponse;
import com.valvotra.seal.sdk.util.LineWrapSealUtil;
import com.valvotra.seal.sdk.util.SealDrawUtil;
import com.valvotra.seal.template.bean.LongTextSealData;
import com.valvotra.seal.template.bean.PersonalSealBean;
import com.valvotra.seal.template.bean.PersonalSealData;
import com.valvotra.seal.template.type.PersonalImageType;
import com.valvotra.seal.util.ImageEncoder;
import com.valvotra.seal.util.SealLayoutUtil;
import com.valvotra.tech.sdk.utils.FontUtils;

import esign.utils.constant.type.Color;
import esign.utils.exception.ErrorCodes;
import esign.utils.exception.SdkException;

import java.awt.Font;
import java.awt.image.BufferedImage;

/**
 * Draws personal template seals with the seal drawing engine: the name in a square or rectangular
 * border, or alone in the template's font, and long seals wrapped over lines.
 */
public final class PersonalSealDrawer {

    private static final int DPI = 96;

    private PersonalSealDrawer() {
    }

    public static BufferedImage draw(PersonalSealData data) throws SdkException {
        return draw(data.getText().trim(), data.getImageType(), data.getColor());
    }

    public static BufferedImage draw(PersonalSealBean bean) throws SdkException {
        PersonalImageType type = bean.getTemplateType() instanceof PersonalImageType
                ? (PersonalImageType) bean.getTemplateType() : PersonalImageType.RECTANGLE;
        return draw(bean.getName().trim(), type, bean.getColor());
    }

    public static BufferedImage draw(LongTextSealData data) throws SdkException {
        LineWrapSealRequest request = new LineWrapSealRequest();
        request.setText(data.getText());
        request.setFontSize(data.getFontSize());
        request.setSealColor(sealColor(data.getColor()));
        try {
            return ImageEncoder.toImage(LineWrapSealUtil.createLineWrapSeal(request).getBytes());
        } catch (RuntimeException e) {
            throw ErrorCodes.TEMPLATE_CREATE_FAILED.withArgs(e.getMessage());
        }
    }

    private static BufferedImage draw(String text, PersonalImageType type, Color color) throws SdkException {
        if (type == null) {
            throw ErrorCodes.TEMPLATE_TYPE_UNSUPPORTED.toException();
        }
        RectSealRequest request = new RectSealRequest();
        request.setSealTypeEnum(SealTypeEnum.RECT_SEAL);
        request.setUnit(UnitEnum.MM);
        request.setDpi(DPI);
        request.setSealColor(sealColor(color));
        request.setFontLayoutType(FontLayoutTypeEnum.LEFT_RIGHT_UP_DOWN);
        request.setFontPullType(FontPullTypeEnum.MOST_LEFT);
        request.setFont(FontUtils.createFont(type.getFontName(), Font.PLAIN, 12f));
        if (PersonalImageType.SQUARE == type) {
            // the characters fill a k x k grid, 9 mm a column
            text = SealLayoutUtil.padToSquareGrid(text);
            int side = Math.max(2, (int) Math.ceil(Math.sqrt(text.length())));
            request.setWidth(9 * side);
            request.setHeight(9 * side);
        } else {
            // up to four characters on one line, longer names on two
            int columns = text.length() <= 4 ? text.length() : (text.length() + 1) / 2;
            request.setWidth(Math.max(10, 5 * columns));
            request.setHeight(text.length() <= 4 ? 10 : 15);
        }
        if (type.isBordered()) {
            request.setBorderWidth(1f);
        }
        request.setText(text);
        try {
            SealImageResponse response = SealDrawUtil.draw(request);
            return ImageEncoder.toImage(response.getBytes());
        } catch (RuntimeException e) {
            throw ErrorCodes.TEMPLATE_CREATE_FAILED.withArgs(e.getMessage());
        }
    }

    static com.valvotra.seal.sdk.enums.SealColor sealColor(Color color) {
        return com.valvotra.seal.sdk.enums.SealColor.getByCode(color == null ? null : color.name());
    }
}
