/*
 * Base for signing requests: it carries the signer account, willingness token, PDF source, seal
 * data, signature type, positions, seal spec and a request uuid. Subclasses inherit check(), which
 * validates in a fixed order and stops at the first failure with its own error code.
 * willingnessId, sealSpec and requestUuid are never examined by check().
 */
package com.valvotra.esign.paas.tech.bean.request;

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
 * 签名请求参数基类
 */
public class BaseSignParam {

    //签名主体账号
    private String accountId;

    //签名意愿凭证
    private String                  willingnessId;

    //pdf文件
    private SignFilePdfParam        fileBean;

    //印章数据值
    private String                  sealData;

    //签名类型
    private SignType                signType;

    //签名位置
    private List<PosBean> posBeans;

    //印章规格
    private SealSpecEnum                    sealSpec;
    //请求 uuid，批量签署时各文件共用
    private String requestUuid;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getWillingnessId() {
        return willingnessId;
    }

    public void setWillingnessId(String willingnessId) {
        this.willingnessId = willingnessId;
    }

    public SignFilePdfParam getFileBean() {
        return fileBean;
    }

    public void setFileBean(SignFilePdfParam fileBean) {
        this.fileBean = fileBean;
    }

    public String getSealData() {
        return sealData;
    }

    public void setSealData(String sealData) {
        this.sealData = sealData;
    }

    public SignType getSignType() {
        return signType;
    }

    public void setSignType(SignType signType) {
        this.signType = signType;
    }

    public List<PosBean> getPosBeans() {
        return posBeans;
    }

    public void setPosBeans(List<PosBean> posBeans) {
        this.posBeans = posBeans;
    }

    public SealSpecEnum getSealSpec() {
        return sealSpec;
    }

    public void setSealSpec(SealSpecEnum sealSpec) {
        this.sealSpec = sealSpec;
    }

    /**
     * The order matters. fileBean is null-checked before fileBean.check() is called, and posBeans
     * is checked for emptiness before it is streamed in the last step, so each error comes from
     * its own check and not from a null dereference.
     */
    public void check() throws SuperException {
        if( StringUtils.isBlank(accountId)){
            throw ErrorException.ACCOUNT_ID_NULL_ERROR.e();
        }
        if (fileBean == null) {
            throw ErrorException.FILE_STREAM_ERROR.e();
        }
        fileBean.check();

        if (CollectionUtil.isEmpty(posBeans)) {
            throw ErrorException.POSBEANS_NULL_ERROR.e();
        }
        if (signType == null) {
            throw ErrorException.SIGN_TYPE_NULL_ERROR.e();
        }
        if (StringUtils.isBlank(sealData)) {
            throw ErrorException.SIGN_SEAL_NULL_ERROR.e();
        }
        // Each PosBean maps to its keywordSignTypeValidate result and the results go into a set.
        // If any bean yields FALSE the request is rejected. For example, results true, false, true
        // give {true, false}, which contains FALSE and raises KEYWORD_SIGN_TYPE_ERROR.
        ValidationUtil.check(posBeans.stream().map(PosBean::keywordSignTypeValidate).collect(
            Collectors.toSet()).contains(Boolean.FALSE),
            ErrorException.KEYWORD_SIGN_TYPE_ERROR.e());
    }

    public String getRequestUuid() {
        return requestUuid;
    }

    public void setRequestUuid(String requestUuid) {
        this.requestUuid = requestUuid;
    }
}
