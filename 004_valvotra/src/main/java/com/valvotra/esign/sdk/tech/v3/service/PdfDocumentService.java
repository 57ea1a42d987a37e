package com.valvotra.esign.sdk.tech.v3.service;

import com.valvotra.esign.sdk.tech.bean.SignPDFFileBean;
import com.valvotra.esign.sdk.tech.bean.SignPDFStreamBean;
import com.valvotra.esign.sdk.tech.bean.result.FileCreateFromTemplateResult;
import com.valvotra.esign.sdk.tech.impl.constants.FontNames;

import java.util.Map;

/**
 * Fills the form fields of a PDF template, reading it from a file path or from a stream, and
 * optionally flattens the fields. txtFields may be null. In PdfDocumentServiceImpl, the overloads
 * without fontNames use FontNames.SIMHEI. A null fontNames or a bean that fails its validator
 * yields a PARAM_INVALID result. Errors are reported through FileCreateFromTemplateResult, not
 * thrown.
 */
public interface PdfDocumentService {

    /**
     * 基于文件的PDF模板创建功能
     * 
     * @param fileBean
     *            参考 com.valvotra.esign.sdk.tech.bean.SignPDFFileBean
     * @param isFlat
     *            是否固化表单域
     * @param txtFields
     *            表单数据，如果没有，传null即可
     * @return 参考 com.valvotra.esign.sdk.tech.bean.result.FileCreateFromTemplateResult
     */
    public FileCreateFromTemplateResult createFileFromTemplate(SignPDFFileBean fileBean, boolean isFlat,
            Map<String, Object> txtFields);

    /**
     * 基于文件的PDF模板创建功能
     * 
     * @param fileBean
     *            参考 com.valvotra.esign.sdk.tech.bean.SignPDFFileBean
     * @param isFlat
     *            是否固化表单域
     * @param txtFields
     *            表单数据，如果没有，传null即可
     * @param fontNames
     *            参考 com.valvotra.esign.sdk.tech.impl.constants.FontNames
     * @return 参考 com.valvotra.esign.sdk.tech.bean.result.FileCreateFromTemplateResult
     */
    FileCreateFromTemplateResult createFileFromTemplate(SignPDFFileBean fileBean, boolean isFlat,
            Map<String, Object> txtFields, FontNames fontNames);

    /**
     * 基于流的PDF模板创建功能
     * 
     * @param fileBean
     *            参考 com.valvotra.esign.sdk.tech.bean.SignPDFStreamBean
     * @param isFlat
     *            是否固化表单域
     * @param txtFields
     *            表单数据，如果没有，传null即可
     * @return 参考 com.valvotra.esign.sdk.tech.bean.result.FileCreateFromTemplateResult
     */
    public FileCreateFromTemplateResult createFileFromTemplate(SignPDFStreamBean fileBean, boolean isFlat,
            Map<String, Object> txtFields);

    /**
     * 基于流的PDF模板创建功能
     * 
     * @param fileBean
     *            参考 com.valvotra.esign.sdk.tech.bean.SignPDFStreamBean
     * @param isFlat
     *            是否固化表单域
     * @param txtFields
     *            表单数据，如果没有，传null即可
     * @param fontNames
     *            参考 com.valvotra.esign.sdk.tech.impl.constants.FontNames
     * @return 参考 com.valvotra.esign.sdk.tech.bean.result.FileCreateFromTemplateResult
     */
    FileCreateFromTemplateResult createFileFromTemplate(SignPDFStreamBean fileBean, boolean isFlat,
            Map<String, Object> txtFields, FontNames fontNames);

}
