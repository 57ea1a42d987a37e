/*
 * Update request for an organisation account, made of the target accountId plus the inherited
 * account fields, validated by check().
 */
package com.valvotra.esign.paas.tech.bean.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.valvotra.esign.paas.tech.bean.bean.AccountBean;
import com.valvotra.esign.paas.tech.constant.ErrorException;
import com.valvotra.esign.paas.tech.util.ValidationUtil;
import com.valvotra.seal.sdk.util.StringUtils;

import esign.utils.exception.SuperException;

/**
 * 描述: 更新企业请求参数
 * @ClassName: UpdateOrganizeParam
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UpdateOrganizeParam extends AccountBean {

    private String accountId;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    @Override
    public void check() throws SuperException {
        // The inherited update rules run first. The name limit applies only when a name is given,
        // so a blank name passes, while "A" (length 1) or a 61-character name fails.
        super.checkUpdate();
        if (StringUtils.isNotBlank(getName())) {
            ValidationUtil.check(getName().length() > 60 || getName().length() < 2, ErrorException.UPDATE_ACCOUNT_ERROR.e("企业姓名只支持2到60个字符"));
        }
    }
}
