/*
 * Parameters for adding a personal account. They carry an ID number and type, plus two optional
 * real-name evidence references. check() runs the AccountBean checks, requires idNo and idNoType,
 * limits the name to 1–80 characters, and forbids supplying both evidence references. The idNo
 * format itself is not checked here.
 */
package com.valvotra.esign.paas.tech.bean.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.valvotra.esign.paas.tech.bean.bean.AccountBean;
import com.valvotra.esign.paas.tech.constant.ErrorException;
import com.valvotra.esign.paas.tech.enums.IdNoTypeEnum;
import com.valvotra.esign.paas.tech.util.ValidationUtil;
import com.valvotra.seal.sdk.util.StringUtils;

import esign.utils.exception.SuperException;

/**
 * 个人账号添加请求参数
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PersonParam extends AccountBean {

    /** 证件号码 **/
    private String            idNo;

    /** 证件类型 **/
    private IdNoTypeEnum      idNoType;

    private String identityAuthId;          // 通过实名认证组件，获取实名认证结果中的flowId

    private String realnameEvidencePointId; // 通过实名认证服务，获取的认证结果存证id

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public IdNoTypeEnum getIdNoType() {
        return idNoType;
    }

    public void setIdNoType(IdNoTypeEnum idNoType) {
        this.idNoType = idNoType;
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
        super.check();
        ValidationUtil.check(StringUtils.isBlank(idNo),
            ErrorException.ADD_ACCOUNT_ERROR.e("idNo为空"));
        ValidationUtil.check(idNoType == null,
            ErrorException.ADD_ACCOUNT_ERROR.e("idNoType为空"));
        // An empty name (length 0) fails, as does one longer than 80; lengths 1 to 80 pass.
        ValidationUtil.check((getName().length() > 80 || getName().length() < 1),
            ErrorException.ADD_ACCOUNT_ERROR.e("个人姓名只支持1到80个字符"));
        // The two ids are mutually exclusive. Neither or exactly one is accepted; both non-blank
        // is rejected. A whitespace-only value counts as absent.
        ValidationUtil.check(StringUtils.isNotBlank(identityAuthId) && StringUtils.isNotBlank(realnameEvidencePointId),
                ErrorException.ADD_ACCOUNT_ERROR.e("identityAuthId与realnameEvidencePointId不能同时存在"));
    }
}
