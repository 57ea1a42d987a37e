/*
 * Carries an account lookup by ID number, ID-number type and account type, bound from JSON with
 * unknown properties ignored. check() requires all three fields, then lets the account type limit
 * which ID-number types are accepted, so callers must run check() before trusting any combination.
 */
package com.valvotra.esign.paas.tech.bean.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.valvotra.esign.paas.tech.constant.ErrorException;
import com.valvotra.esign.paas.tech.enums.AccountTypeEnum;
import com.valvotra.esign.paas.tech.enums.AllIdNoTypeEnum;
import com.valvotra.esign.paas.tech.util.ValidationUtil;
import com.valvotra.seal.sdk.util.StringUtils;

import esign.utils.exception.SuperException;

/**
 * 描述: 账户信息查询请求参数
 *
 * @ClassName: QueryAccountInfoParam
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QueryAccountInfoParam {

    private String idNo;

    private AllIdNoTypeEnum idNoType;

    private AccountTypeEnum type;

    private Boolean encrypt;

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public AllIdNoTypeEnum getIdNoType() {
        return idNoType;
    }

    public void setIdNoType(AllIdNoTypeEnum idNoType) {
        this.idNoType = idNoType;
    }

    public AccountTypeEnum getType() {
        return type;
    }

    public void setType(AccountTypeEnum type) {
        this.type = type;
    }

    public Boolean getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(Boolean encrypt) {
        this.encrypt = encrypt;
    }

    /**
     * 描述 参数校验
     *
     * @throws SuperException
     */
    public void check() throws SuperException {
        // The required-field checks come first and in this order, so the type-family checks below
        // never call contains() with a null idNoType.
        ValidationUtil.check(StringUtils.isBlank(idNo), ErrorException.QUERY_ACCOUNT_ERROR.e("idNo不能为空"));
        ValidationUtil.check(idNoType == null, ErrorException.QUERY_ACCOUNT_ERROR.e("idNoType不能为空"));
        ValidationUtil.check(type == null, ErrorException.QUERY_ACCOUNT_ERROR.e("type不能为空"));

        // For PERSON the ID type must be in personIdNoTypes(), so PERSON paired with an
        // organisation code type fails here. For ORGAN it must be in orgCodeTypes(). Any other
        // type value skips both family checks.
        if (AccountTypeEnum.PERSON.equals(type)) {
            ValidationUtil.check(!AllIdNoTypeEnum.personIdNoTypes().contains(idNoType), ErrorException.QUERY_ACCOUNT_ERROR.e("idNoType非个人证件类型"));
        }

        if (AccountTypeEnum.ORGAN.equals(type)) {
            ValidationUtil.check(!AllIdNoTypeEnum.orgCodeTypes().contains(idNoType), ErrorException.QUERY_ACCOUNT_ERROR.e("idNoType非企业证件类型"));
        }
    }
}
