package com.valvotra.esign.sdk.tech.v3.service;

import com.valvotra.esign.sdk.tech.bean.SignPDFFileBean;
import com.valvotra.esign.sdk.tech.bean.SignPDFStreamBean;
import com.valvotra.esign.sdk.tech.bean.result.FileCreateFromTemplateResult;
import com.valvotra.esign.sdk.tech.bean.result.FileDigestMultiSignResult;
import com.valvotra.esign.sdk.tech.bean.result.FileDigestSignResult;
import com.valvotra.esign.sdk.tech.bean.result.FileDigestTimesSignResult;
import com.valvotra.esign.sdk.tech.v3.service.sign.bean.SignatureSettings;

import java.util.Map;

/**
 * 模板服务
 * 
 */
public interface TemplateSignService {

    /**
     * 模板多次签名
     * 
     * @param fileBean
     *            pdf模板文件参数实体
     * @param txtFields
     *            多次签名表单数据
     * @param ss
     *            签署端签名
     * @return 参考 com.valvotra.esign.sdk.tech.bean.result.FileDigestTimesSignResult
     */
    public FileDigestTimesSignResult timesSign(SignPDFFileBean fileBean, Map<String, Object> txtFields,
            Map<String, SignatureSettings> ss);

    /**
     * 模板多次签名
     * 
     * @param fileBean
     *            pdf模板流实体
     * @param txtFields
     *            多次签名表单数据
     * @param ss
     *            签署端签名
     * @return 参考 com.valvotra.esign.sdk.tech.bean.result.FileDigestTimesSignResult
     */
    public FileDigestTimesSignResult timesStreamSign(SignPDFStreamBean fileBean, Map<String, Object> txtFields,
            Map<String, SignatureSettings> ss);

    /**
     * 多次签名
     * 
     * @param fileBean
     *            pdf模板文件参数实体
     * @param txtFields
     *            多次签名表单数据
     * @param ss
     *            签署端签名
     * @return FileDigestMultiSignResult
     * 
     * @deprecated use timesSign
     */
    @Deprecated
    public FileDigestMultiSignResult mulitiSign(SignPDFFileBean fileBean, Map<String, Object> txtFields,
            Map<String, SignatureSettings> ss);

    /**
     * 签署端方法
     * 
     * @param accountId
     *            : 签署者账号ID
     * @param billFileBean
     *            : 待签名pdf模板文件参数实体
     * @param dynSealId
     *            : 动态印章ID
     * @param txtFields
     *            : 不定次签名表单数据
     * @return 返回单次签署 参考 com.valvotra.esign.sdk.tech.bean.result.FileDigestSignResult
     */
    public FileDigestSignResult sign(String accountId, String owenerPassword, SignPDFFileBean billFileBean,
            String dynSealId, Map<String, Object> txtFields);

    /**
     * 批量发送方法
     * 
     * @param fileBean
     *            pdf模板流实体
     * @param txtFields
     *            多次签名表单数据
     * @param ss
     *            签署端签名
     * @return FileDigestMultiSignResult
     * 
     * @deprecated use timesStreamSign
     */
    @Deprecated
    public FileDigestMultiSignResult mulitiStreamSign(SignPDFStreamBean fileBean, Map<String, Object> txtFields,
            Map<String, SignatureSettings> ss);

    /**
     * 
     * @param accountId
     *            : 自然人账号ID
     * @param billBeanByte
     *            : 待签名pdf模板流实体
     * @param txtFields
     *            : 不定次签名表单数据
     * @return 返回单次签署 参考 com.valvotra.esign.sdk.tech.bean.result.FileDigestSignResult
     */
    public FileDigestSignResult streamSign(String accountId, String owenerPassword, SignPDFStreamBean billBeanByte,
            String signType, Map<String, Object> txtFields);

    /**
     * 基于文件的PDF模板创建功能
     * 
     * @param fileBean
     *            参考 com.valvotra.esign.sdk.tech.bean.SignPDFFileBean
     * @param isFlat
     *            是否固化表单域
     * @param txtFields
     *            表单数据 ,如果没有，传null即可
     * @return com.valvotra.esign.sdk.tech.bean.result.FileCreateFromTemplateResult
     * 
     * @deprecated use PdfDocumentService.createFileFromTemplate
     */
    @Deprecated
    public FileCreateFromTemplateResult createFileFromTemplate(SignPDFFileBean fileBean, boolean isFlat,
            Map<String, Object> txtFields);

}
