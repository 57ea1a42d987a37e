/*
 * Parameters for a platform signature. This class does not extend BaseSignParam, so it requires no
 * account or willingness token. It requires a PDF, at least one position, a signature type and a
 * seal given either as data or by id. sealSpec defaults to IMAGE.
 */
package com.valvotra.esign.paas.tech.bean.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.valvotra.esign.paas.tech.bean.bean.PosBean;
import com.valvotra.esign.paas.tech.constant.ErrorException;
import com.valvotra.esign.paas.tech.enums.SealSpecEnum;
import com.valvotra.esign.paas.tech.enums.SignType;
import com.valvotra.esign.paas.tech.util.CollectionUtil;
import com.valvotra.esign.paas.tech.util.ValidationUtil;
import com.valvotra.seal.sdk.util.StringUtils;

import esign.utils.exception.SuperException;

import java.util.List;
import java.util.stream.Collectors;

/**
 * @description 平台签请求参数类型
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class PlatformSignParam {

    private SignFilePdfParam fileBean;
    private List<PosBean> posBeans;
    private String sealData;
    /**
     * Alternative to sealData; check() accepts either one being non-blank.
     */
    private String sealId;
    private SignType signType;
    /**
     * Preset to IMAGE, so omitting it never fails validation.
     */
    private SealSpecEnum sealSpec = SealSpecEnum.IMAGE;

    public SignFilePdfParam getFileBean() {
        return fileBean;
    }

    public void setFileBean(SignFilePdfParam fileBean) {
        this.fileBean = fileBean;
    }

    public List<PosBean> getPosBeans() {
        return posBeans;
    }

    public void setPosBeans(List<PosBean> posBeans) {
        this.posBeans = posBeans;
    }

    public String getSealData() {
        return sealData;
    }

    public void setSealData(String sealData) {
        this.sealData = sealData;
    }

    public String getSealId() {
        return sealId;
    }

    public void setSealId(String sealId) {
        this.sealId = sealId;
    }

    public SignType getSignType() {
        return signType;
    }

    public void setSignType(SignType signType) {
        this.signType = signType;
    }

    public SealSpecEnum getSealSpec() {
        return sealSpec;
    }

    public void setSealSpec(SealSpecEnum sealSpec) {
        this.sealSpec = sealSpec;
    }

    /**
     * Signing fields are validated before the seal. The seal step fails only when both sealData
     * and sealId are blank; when both are present, both are kept.
     */
    public void check() throws SuperException {
        checkSignParam();
        ValidationUtil.check(StringUtils.isBlank(sealData) && StringUtils.isBlank(sealId), ErrorException.SIGN_SEAL_ID_NULL_ERROR.e());
    }
    private void checkSignParam() throws SuperException{
        // The null check precedes fileBean.check(), so a missing file is reported as
        // FILE_STREAM_ERROR.
        ValidationUtil.check(fileBean == null, ErrorException.FILE_STREAM_ERROR.e());
        fileBean.check();
        ValidationUtil.check(CollectionUtil.isEmpty(posBeans), ErrorException.POSBEANS_NULL_ERROR.e());
        ValidationUtil.check(signType == null, ErrorException.SIGN_TYPE_NULL_ERROR.e());
        // The literal false is autoboxed to Boolean.FALSE. Any position whose keyword validation
        // returns false makes the set contain it and rejects the request.
        ValidationUtil.check(posBeans.stream().map(PosBean::keywordSignTypeValidate).collect(Collectors.toSet()).contains(false), ErrorException.KEYWORD_SIGN_TYPE_ERROR.e());
    }
}
