/*
 * Update request for a person account: the target accountId and inherited account fields, plus two
 * optional identity references, an identity-auth ID and a real-name evidence point ID. check()
 * applies the inherited update rules, a name length limit, and a rule that the two references are
 * not both given.
 */
package com.valvotra.esign.paas.tech.bean.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.valvotra.esign.paas.tech.bean.bean.AccountBean;
import com.valvotra.esign.paas.tech.constant.ErrorException;
import com.valvotra.esign.paas.tech.util.ValidationUtil;
import com.valvotra.seal.sdk.util.StringUtils;

import esign.utils.exception.SuperException;

/**
 * 描述: 更新个人请求参数
 * @ClassName: UpdatePersonParam
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UpdatePersonParam extends AccountBean{

    private String accountId;

    /**身份信息认证凭据ID*/
    private String identityAuthId;

    /**实名证据点ID*/
    private String realnameEvidencePointId;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getIdentityAuthId() {
        return identityAuthId;
    }

    public void setIdentityAuthId(String identityAuthId) {
        this.identityAuthId = identityAuthId;
    }

    public String getRealnameEvidencePointId() {
        return realnameEvidencePointId;
    }

    public void setRealnameEvidencePointId(String realnameEvidencePointId) {
        this.realnameEvidencePointId = realnameEvidencePointId;
    }

    @Override
    public void check() throws SuperException {
        super.checkUpdate();
        // This braceless if guards only the next statement. A blank name skips the 1 to 80 limit,
        // and an 81-character name fails.
        if (StringUtils.isNotBlank(getName()))
        ValidationUtil.check(getName().length() > 80 || getName().length() < 1, ErrorException.UPDATE_ACCOUNT_ERROR.e("个人姓名只支持1到80个字符"));

        // Runs whatever the name is. Either reference alone, or neither, passes; both set fails.
        ValidationUtil.check(StringUtils.isNotBlank(identityAuthId) && StringUtils.isNotBlank(realnameEvidencePointId),
                ErrorException.ADD_ACCOUNT_ERROR.e("identityAuthId与realnameEvidencePointId不能同时存在"));
    }

}
