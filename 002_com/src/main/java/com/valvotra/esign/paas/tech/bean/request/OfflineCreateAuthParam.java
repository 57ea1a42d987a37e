/*
 * Parameters for creating an offline authorisation. Jackson binds the fields and ignores unknown
 * properties. check() validates organizeId, personId and authType; the other fields are carried
 * through unvalidated. authType defaults to the platform type, so a caller that omits it never
 * needs a personId. Validation uses ErrorCode.PARAM_ERROR and the commons-lang StringUtils.
 */
package com.valvotra.esign.paas.tech.bean.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.valvotra.esign.paas.tech.constant.ErrorCode;
import com.valvotra.esign.paas.tech.enums.AuthTypeEnum;

import esign.utils.exception.SuperException;

import org.apache.commons.lang.StringUtils;

/**
 * @description 线下授权请求参数类型
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OfflineCreateAuthParam {

    /**
     * Required by check(); a blank value is rejected first.
     */
    private String organizeId;
    /**
     * Required only when authType is the to-person type.
     */
    private String personId;
    private int authType = AuthTypeEnum.AUTH_TO_PLATFORM.getType();           // 授权至平台或授权至个人
    /**
     * Not validated here.
     */
    private String sealScope;
    private String fileType;
    /**
     * Nullable Long; no range is enforced.
     */
    private Long validDate;
    private String notifyUrl;
    private String transactorAccountId;
    /**
     * Carried through without validation; check() never reads it.
     */
    private String identityAuthId;

    public String getOrganizeId() {
        return organizeId;
    }

    public void setOrganizeId(String organizeId) {
        this.organizeId = organizeId;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public int getAuthType() {
        return authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public String getSealScope() {
        return sealScope;
    }

    public void setSealScope(String sealScope) {
        this.sealScope = sealScope;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public Long getValidDate() {
        return validDate;
    }

    public void setValidDate(Long validDate) {
        this.validDate = validDate;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getTransactorAccountId() {
        return transactorAccountId;
    }

    public void setTransactorAccountId(String transactorAccountId) {
        this.transactorAccountId = transactorAccountId;
    }

    public String getIdentityAuthId() {
        return identityAuthId;
    }

    public void setIdentityAuthId(String identityAuthId) {
        this.identityAuthId = identityAuthId;
    }

    /**
     * Runs three steps in order: organizeId, then the person requirement, then the authType range.
     * An out-of-range authType is not the person type, so it passes the second step and is
     * reported by the third.
     */
    public void check() throws SuperException {
        if (StringUtils.isBlank(organizeId)) throw ErrorCode.PARAM_ERROR.e("organizeId不能为空");
        checkPerSonId();
        checkAuthType();
    }

    private void checkPerSonId() throws SuperException {
        // Example: authType set to the to-person type with personId "" gives the error. The same
        // empty personId with the platform type passes.
        if (AuthTypeEnum.AUTH_TO_PERSON.getType() == authType && (StringUtils.isBlank(personId))) {
            throw ErrorCode.PARAM_ERROR.e("授权至经办人时，个人账号不能为空");
        }
    }

    private void checkAuthType() throws SuperException {
        // Only the two enum types are accepted; any other int, including 0 when it matches
        // neither, is rejected.
        if (authType != AuthTypeEnum.AUTH_TO_PLATFORM.getType() && authType != AuthTypeEnum.AUTH_TO_PERSON.getType())
            throw ErrorCode.PARAM_ERROR.e("授权类型authType传入的值错误");
    }

}
