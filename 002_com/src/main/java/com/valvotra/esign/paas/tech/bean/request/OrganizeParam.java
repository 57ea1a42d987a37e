/*
 * Parameters for adding an enterprise account. The AccountBean checks run first, then orgCode and
 * regType must be present, and the name must be 2 to 60 characters. ValidationUtil.check receives
 * each failure condition with its ADD_ACCOUNT_ERROR message.
 */
package com.valvotra.esign.paas.tech.bean.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.valvotra.esign.paas.tech.bean.bean.AccountBean;
import com.valvotra.esign.paas.tech.constant.ErrorException;
import com.valvotra.esign.paas.tech.enums.OrganRegTypeEnum;
import com.valvotra.esign.paas.tech.util.ValidationUtil;
import com.valvotra.seal.sdk.util.StringUtils;

import esign.utils.exception.SuperException;

/**
 * 企业账号添加请求参数
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrganizeParam extends AccountBean {

    /** 证件注册类型 **/
    private OrganRegTypeEnum regType;

    /** 组织机构代码证号码 **/
    private String           orgCode;

    public OrganRegTypeEnum getRegType() {
        return regType;
    }

    public void setRegType(OrganRegTypeEnum regType) {
        this.regType = regType;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    @Override
    public void check() throws SuperException {
        super.check();
        ValidationUtil.check(StringUtils.isBlank(orgCode),
            ErrorException.ADD_ACCOUNT_ERROR.e("orgCode不能为空"));
        ValidationUtil
            .check(regType == null, ErrorException.ADD_ACCOUNT_ERROR.e("regType不能为空"));
        // String.length() counts UTF-16 units. A 1-character name is rejected, names of 2 to 60
        // are accepted, and 61 is rejected.
        ValidationUtil.check((getName().length() > 60 || getName().length() < 2),
            ErrorException.ADD_ACCOUNT_ERROR.e("企业姓名只支持2到60个字符"));
    }

}
