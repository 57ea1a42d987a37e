/*
 * Request model whose operation name is paasGetSignUrl (POST); its JSON body holds an authId plus
 * clientType, redirectUrl, appScheme and needLogin, each written by its own setter.
 */
package com.valvotra.esign.paas.tech.bean.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

public class AuthFlowUrlModel extends SuperModel {

    public AuthFlowUrlModel() {
        super("paasGetSignUrl", Method.Post);
    }

    public void setAuthId(String authId) {
        getJson().addProperty("authId", authId);
    }

    public void setClientType(String clientType) {
        getJson().addProperty("clientType", clientType);
    }

    public void setRedirectUrl(String redirectUrl) {
        getJson().addProperty("redirectUrl", redirectUrl);
    }

    public void setAppScheme(String appScheme) {
        getJson().addProperty("appScheme", appScheme);
    }

    /**
     * Takes a Boolean rather than boolean, so a null can be passed through to the body.
     */
    public void setNeedLogin(Boolean needLogin) {
        getJson().addProperty("needLogin", needLogin);
    }
}
