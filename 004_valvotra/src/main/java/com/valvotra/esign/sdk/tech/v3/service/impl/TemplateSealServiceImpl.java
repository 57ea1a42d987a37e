/*
 * Builds seal images from fixed templates and caller text, and returns each one as a Base64 PNG
 * inside an AddSealResult. Each public method first checks font availability and the text rules.
 * Failures come back as error-coded result beans rather than exceptions. On success the method
 * fills a seal data bean, hands it to a drawer, encodes the drawn image as PNG and Base64-encodes
 * the bytes. Personal, long-text and official seals follow the same path with different data beans
 * and drawers, and a null color falls back to red in each of them.
 */
package com.valvotra.esign.sdk.tech.v3.service.impl;

import com.valvotra.esign.sdk.tech.bean.result.AddSealResult;
import com.valvotra.esign.sdk.tech.bean.seal.OrganizeTemplateType;
import com.valvotra.esign.sdk.tech.bean.seal.PersonTemplateType;
import com.valvotra.esign.sdk.tech.bean.seal.SealColor;
import com.valvotra.esign.sdk.tech.v3.client.AbstractServiceClient;
import com.valvotra.esign.sdk.tech.v3.common.SignParamValidator;
import com.valvotra.esign.sdk.tech.v3.service.TemplateSealService;
import com.valvotra.seal.template.bean.LongTextSealData;
import com.valvotra.seal.template.bean.OfficialSealData;
import com.valvotra.seal.template.bean.PersonalSealData;
import com.valvotra.seal.template.tools.OfficialSealDrawer;
import com.valvotra.seal.template.tools.PersonalSealDrawer;
import com.valvotra.seal.template.tools.Stamp;
import com.valvotra.seal.template.type.OfficialImageType;
import com.valvotra.seal.template.type.PersonalImageType;
import com.valvotra.seal.util.ImageEncoder;
import com.valvotra.seal.util.SealLayoutUtil;
import com.valvotra.tech.sdk.utils.FontUtils;

import esign.utils.Base64Helper;
import esign.utils.StringUtils2;
import esign.utils.bean.BeanConverter;
import esign.utils.exception.ErrorCodes;
import esign.utils.exception.SdkException;

import java.awt.image.BufferedImage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TemplateSealServiceImpl extends BaseService
    implements TemplateSealService
{

    public TemplateSealServiceImpl()
    {
    }

    public TemplateSealServiceImpl(AbstractServiceClient client)
    {
        // Hands the client to BaseService; nothing in this class reads it directly.
        super(client);
    }

    @Override
    public AddSealResult createPersonalTemplateSeal(PersonTemplateType type, String text, SealColor color)
    {
        // Drawing can go ahead when either the font loader is available or the template's font is
        // installed on the system. FONT_NOT_AVAILABLE is returned only when both are missing.
        if (!Stamp.isFontLoaderAvailable() && !FontUtils.isSystemFont(type.getFontName()))
            return BeanConverter.fromErrorCode(ErrorCodes.FONT_NOT_AVAILABLE, AddSealResult.class);
        // Text that is null, empty or shorter than MIN_TEXT_LENGTH (2) after trimming is rejected,
        // so " A " (trimmed length 1) fails here.
        if (StringUtils2.isEmpty(text) || MIN_TEXT_LENGTH > text.trim().length())
        {
            logger.error("Person description text is illegal. text:{} ", text);
            return BeanConverter.fromErrorCode(ErrorCodes.PERSON_SEAL_TEXT_ILLEGAL, AddSealResult.class);
        }
        String trimedTxt = text.trim();
        // Length is counted on the trimmed text, so up to 18 characters pass and 19 give
        // PERSON_SEAL_TEXT_TOO_LONG.
        if (trimedTxt.length() > MAX_PERSON_TEXT_LENGTH)
        {
            logger.error("Person description text is illegal. text:{} ", text);
            return BeanConverter.fromErrorCode(ErrorCodes.PERSON_SEAL_TEXT_TOO_LONG, AddSealResult.class);
        }
        // square templates only accept text lengths that fit their layout
        if ((PersonTemplateType.SQUARE == type || PersonTemplateType.HWXKBORDER == type) && trimedTxt.length() > 4 && !SealLayoutUtil.fitsSquareGrid(trimedTxt.length()) && !SealLayoutUtil.fitsSquareGrid(trimedTxt.length() + 1) && !SealLayoutUtil.fitsSquareGrid(trimedTxt.length() + 2))
        {
            // Reached for SQUARE or HWXKBORDER templates when the text has more than 4 characters
            // and fitsSquareGrid rejects its length, its length plus one and its length plus two.
            // For 5 characters the checks are on 5, 6 and 7, and any one passing lets the text
            // through.
            logger.error("seal text is supported. text:{} ", text);
            return BeanConverter.fromErrorCode(ErrorCodes.PERSON_SEAL_TEXT_UNSUPPORTED, AddSealResult.class);
        }
        PersonalSealData data = new PersonalSealData();
        data.setText(trimedTxt);
        // The image type is looked up from the template value, so the drawer's layout follows the
        // chosen PersonTemplateType.
        data.setImageType(PersonalImageType.getImageTypeFromTemplate(type.template()));
        data.setColor(color == null ? SealColor.RED.color().getAwtColor() : color.color().getAwtColor());
        try
        {
            BufferedImage image = PersonalSealDrawer.draw(data);
            byte byteData[] = ImageEncoder.toBytes("png", image);
            AddSealResult resultBean = new AddSealResult();
            resultBean.setSealData(Base64Helper.encode(byteData, '\0'));
            return resultBean;
        }
        catch (SdkException sdkEx)
        {
            // Only SdkException from drawing or encoding is turned into a result bean; other
            // runtime exceptions reach the caller.
            return BeanConverter.fromException(sdkEx, AddSealResult.class);
        }
    }

    @Override
    public AddSealResult createLongBreakPersonalTemplateSeal(String text, int fontSize, SealColor color)
    {
        // Long-text seals have no system-font fallback, so without the font loader they always
        // fail.
        if (!Stamp.isFontLoaderAvailable())
            return BeanConverter.fromErrorCode(ErrorCodes.FONT_NOT_AVAILABLE, AddSealResult.class);
        String trimedTxt = text.trim();
        // After trimming, 1 to 40 characters are accepted; whitespace-only text trims to empty and
        // is rejected.
        if (StringUtils2.isEmpty(trimedTxt) || trimedTxt.length() > MAX_LONG_TEXT_LENGTH)
        {
            logger.warn("Person description text length is illegal. text:{} ", text);
            return BeanConverter.fromErrorCode(ErrorCodes.LONG_SEAL_TEXT_LENGTH_ILLEGAL, AddSealResult.class);
        }
        // The font size must exceed 10, so 10 is rejected and 11 is accepted.
        if (fontSize <= 10)
            return BeanConverter.fromErrorCode(ErrorCodes.FONT_SIZE_TOO_SMALL, AddSealResult.class);
        LongTextSealData data = new LongTextSealData();
        data.setText(trimedTxt);
        data.setFontSize(fontSize);
        data.setColor(color == null ? SealColor.RED.color().getAwtColor() : color.color().getAwtColor());
        try
        {
            // Same drawer entry point as the personal seal, called with LongTextSealData instead
            // of PersonalSealData.
            BufferedImage image = PersonalSealDrawer.draw(data);
            byte byteData[] = ImageEncoder.toBytes("png", image);
            AddSealResult resultBean = new AddSealResult();
            resultBean.setSealData(Base64Helper.encode(byteData, '\0'));
            return resultBean;
        }
        catch (SdkException sdkEx)
        {
            return BeanConverter.fromException(sdkEx, AddSealResult.class);
        }
    }

    @Override
    public AddSealResult createOfficialTemplateSeal(OrganizeTemplateType type, String roundText, String hText, String qText, SealColor color)
    {
        if (!Stamp.isFontLoaderAvailable() && !FontUtils.isSystemFont(type.getFontName()))
            return BeanConverter.fromErrorCode(ErrorCodes.FONT_NOT_AVAILABLE, AddSealResult.class);
        try
        {
            // RECT templates are turned away before any text is checked, and the error goes
            // through fromException just as a thrown SdkException would.
            if (OrganizeTemplateType.RECT == type)
                return BeanConverter.fromException(ErrorCodes.TEMPLATE_TYPE_UNSUPPORTED.toException(), AddSealResult.class);
            // Any SdkException raised by the text check is caught below and returned as a result
            // bean, so no image is drawn.
            SignParamValidator.checkOrganizeTexts(roundText, hText, qText);
            // Reassigning the parameter lets the single color.color() call below serve both the
            // null and the non-null case.
            if (color == null)
                color = SealColor.RED;
            OfficialImageType imageType = OfficialImageType.getImageTypeFromTemplate(type.template());
            OfficialSealData dataBean = new OfficialSealData();
            dataBean.setRoundText(roundText);
            dataBean.setColor(color.color().getAwtColor());
            dataBean.setQText(qText);
            dataBean.setHText(hText);
            dataBean.setImageType(imageType);
            BufferedImage image = OfficialSealDrawer.draw(dataBean);
            byte byteData[] = ImageEncoder.toBytes("png", image);
            AddSealResult resultBean = new AddSealResult();
            resultBean.setSealData(Base64Helper.encode(byteData, '\0'));
            return resultBean;
        }
        catch (SdkException sdkEx)
        {
            return BeanConverter.fromException(sdkEx, AddSealResult.class);
        }
    }

    private static final Logger logger = LoggerFactory.getLogger(TemplateSealServiceImpl.class);
    /**
     * Lower bound on trimmed personal seal text; the upper bounds below apply to personal and
     * long-text seals respectively.
     */
    private static final int MIN_TEXT_LENGTH = 2;
    private static final int MAX_PERSON_TEXT_LENGTH = 18;
    private static final int MAX_LONG_TEXT_LENGTH = 40;

}
