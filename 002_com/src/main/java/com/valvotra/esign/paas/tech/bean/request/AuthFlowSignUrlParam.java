/*
 * Holds the parameters for fetching an authorisation signing link and validates them. Jackson
 * fills the fields and skips unknown JSON properties. clientType defaults to ClientTypeEnum.ALL's
 * type and needLogin defaults to true, so a caller may omit both. check() must be called before
 * use: it requires authId and checks clientType only when one is present.
 */
package com.valvotra.esign.paas.tech.bean.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.valvotra.esign.paas.tech.constant.ErrorException;
import com.valvotra.esign.paas.tech.enums.ClientTypeEnum;
import com.valvotra.esign.paas.tech.util.ValidationUtil;
import com.valvotra.seal.sdk.util.StringUtils;

import esign.utils.exception.SuperException;

/**
 * 获取授权签署链接请求参数
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthFlowSignUrlParam {

    //授权流程ID
    private String               authId;

    //跳转地址
    private String               redirectUrl;

    //客户端类型
    private String               clientType = ClientTypeEnum.ALL.getType();

    //微应用跳转schema
    private String               appScheme;

    //限定是否必须登录
    private Boolean              needLogin  = true;

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getClientType() {
            return clientType;
        }

    public void setClientType(String clientType) {
            this.clientType = clientType;
        }

    public String getAppScheme() {
        return appScheme;
    }

    public void setAppScheme(String appScheme) {
        this.appScheme = appScheme;
    }

    public Boolean getNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(Boolean needLogin) {
        this.needLogin = needLogin;
    }

    /**
     * Both error objects are built as call arguments every time check runs, even when the check
     * does not fail, because Java evaluates arguments before the call.
     */
    public void check() throws SuperException {
        ValidationUtil.check(StringUtils.isBlank(authId),
            ErrorException.PARAM_ERROR.e("authId不能为空"));
        // A null or blank clientType skips the enum check entirely. A setter can overwrite the
        // default with blank and still pass.
        if(StringUtils.isNotBlank(clientType)) {
            ValidationUtil.check(!ClientTypeEnum.valid(clientType), ErrorException.PARAM_ERROR.e("clientType类型错误"));
        }
    }
}
