/*
 * Fills a PDF template's form fields and either writes the result to a destination file or returns
 * it as bytes, depending on whether the input bean holds a file path or a stream. Overloads
 * without a font default to FontNames.SIMHEI and delegate to the four-argument versions. Each of
 * those validates the bean and font, builds a TemplateCreator from the source, owner password and
 * field values, and registers the chosen font when the external font loader is present. It then
 * hands the creator to PdfTemplateCreater with the current client. Failures come back as
 * FileCreateFromTemplateResult objects built from an SdkException rather than as exceptions.
 */
package com.valvotra.esign.sdk.tech.v3.service.impl;

import com.valvotra.esign.sdk.tech.bean.SignPDFFileBean;
import com.valvotra.esign.sdk.tech.bean.SignPDFStreamBean;
import com.valvotra.esign.sdk.tech.bean.result.FileCreateFromTemplateResult;
import com.valvotra.esign.sdk.tech.impl.constants.FontNames;
import com.valvotra.esign.sdk.tech.v3.client.AbstractServiceClient;
import com.valvotra.esign.sdk.tech.v3.service.PdfDocumentService;
import com.valvotra.esign.sdk.tech.v3.service.sign.template.PdfTemplateCreater;
import com.valvotra.esign.ext.sdk.font.Fonts;
import com.valvotra.pdf.template.TemplateCreator;
import com.valvotra.tech.sdk.utils.FontUtils;

import esign.utils.bean.BeanConverter;
import esign.utils.exception.ErrorCodes;
import esign.utils.exception.SdkException;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PdfDocumentServiceImpl extends BaseService implements PdfDocumentService {

    private static final Logger logger = LoggerFactory.getLogger(PdfDocumentServiceImpl.class);

    public PdfDocumentServiceImpl() {
    }

    public PdfDocumentServiceImpl(AbstractServiceClient client) {
        super(client);
    }

    @Override
    public FileCreateFromTemplateResult createFileFromTemplate(SignPDFFileBean fileBean, boolean isFlat,
            Map<String, Object> txtFields) {
        return createFileFromTemplate(fileBean, isFlat, txtFields, FontNames.SIMHEI);
    }

    @Override
    public FileCreateFromTemplateResult createFileFromTemplate(SignPDFFileBean fileBean, boolean isFlat,
            Map<String, Object> txtFields, FontNames fontNames) {

        // If the bean's validator() does not return the success code, or the font is null, a
        // PARAM_INVALID result is returned without touching the template; a null fileBean itself
        // would throw a NullPointerException here.
        if (ErrorCodes.SUCCESS.getCode() != fileBean.validator() || null == fontNames) {
            return BeanConverter.fromSdkException(ErrorCodes.PARAM_INVALID.toException(),
                    FileCreateFromTemplateResult.class);
        }

        TemplateCreator creator = new TemplateCreator(fileBean.getSrcPdfFile(),
                fileBean.getOwnerPassword(), txtFields);
        if (FontUtils.isExtFontLoaderPresent()) {
            // Only the single chosen font is registered, keyed by its font file name (the PDF
            // library reads the bytes as TrueType by the .ttf name).
            HashMap<String, byte[]> font = new HashMap<String, byte[]>();
            font.put(Fonts.of(fontNames.getName()).getUri(),
                    FontUtils.getFontBytes2(fontNames.getName()));
            creator.setFonts(font);
        }
        try {
            // getClient is called inside the try, so a missing client is also turned into an error
            // result; otherwise the creator's result is returned as is.
            return PdfTemplateCreater.INSTANCE.createFromTemplate(getClient(), creator, fileBean.getDstPdfFile(), isFlat);
        } catch (SdkException e) {
            logger.error("create pdf creator exception. ", e);
            return BeanConverter.fromSdkException(e,
                    FileCreateFromTemplateResult.class);
        }
    }

    @Override
    public FileCreateFromTemplateResult createFileFromTemplate(SignPDFStreamBean fileBean, boolean isFlat,
            Map<String, Object> txtFields) {
        return createFileFromTemplate(fileBean, isFlat, txtFields, FontNames.SIMHEI);
    }

    @Override
    public FileCreateFromTemplateResult createFileFromTemplate(SignPDFStreamBean fileBean, boolean isFlat,
            Map<String, Object> txtFields, FontNames fontNames) {

        if (ErrorCodes.SUCCESS.getCode() != fileBean.validator() || null == fontNames) {
            return BeanConverter.fromSdkException(ErrorCodes.PARAM_INVALID.toException(),
                    FileCreateFromTemplateResult.class);
        }

        // The stream goes to the creator directly and no destination path is used; the output
        // comes back in the result.
        TemplateCreator creator = new TemplateCreator(fileBean.getStream(),
                fileBean.getOwnerPassword(), txtFields);
        // Same single-font registration as the file-based variant.
        if (FontUtils.isExtFontLoaderPresent()) {
            HashMap<String, byte[]> font = new HashMap<String, byte[]>();
            font.put(Fonts.of(fontNames.getName()).getUri(), FontUtils.getFontBytes2(fontNames.getName()));
            creator.setFonts(font);
        }
        FileCreateFromTemplateResult dstResult = null;
        try {
            dstResult = PdfTemplateCreater.INSTANCE.byteCreateFromTemplate(getClient(), creator, isFlat);
            // A null result is reported as PARAM_INVALID, and a non-success result is rethrown
            // with its own code and message, so the catch below logs it and rebuilds a result from
            // that exception.
            if (null == dstResult || ErrorCodes.SUCCESS.getCode() != dstResult.getErrCode()) {
                logger.error("create file from stream template failed.");
                if (null == dstResult) {
                    throw ErrorCodes.PARAM_INVALID.toException();
                }
                throw ErrorCodes.newException(dstResult.getErrCode(), dstResult.getMsg());
            }
            return dstResult;
        } catch (SdkException e) {
            logger.error("create pdf creator exception. ", e);
            return BeanConverter.fromSdkException(e, FileCreateFromTemplateResult.class);
        }

    }

}
