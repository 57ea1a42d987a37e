/*
 * Request model named paasCreateAuth (POST) that assembles an authorization request: organization
 * and person ids, auth type and method, contact and contact type, notice flag, seal scope, file
 * type, validity, callback and redirect URLs, and transactor and identity-auth ids. Each setter
 * writes one body field. Setters taking int or boolean write a concrete value, never null.
 */
package com.valvotra.esign.paas.tech.bean.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

public class CreateAuthModel extends SuperModel {

    public CreateAuthModel() {
        super("paasCreateAuth", Method.Post);
    }

    public void setOrganizeId(String organizeId) {
        getJson().addProperty("organizeId", organizeId);
    }

    public void setPersonId(String personId) {
        getJson().addProperty("personId", personId);
    }

    public void setAuthType(int authType) {
        getJson().addProperty("authType", authType);
    }

    public void setAuthMethod(int authMethod) {
        getJson().addProperty("authMethod", authMethod);
    }

    public void setContact(String contact) {
        getJson().addProperty("contact", contact);
    }

    public void setSendNotice(boolean sendNotice) {
        getJson().addProperty("sendNotice", sendNotice);
    }

    public void setContactType(int contactType) {
        getJson().addProperty("contactType", contactType);
    }

    public void setSealScope(String sealScope) {
        getJson().addProperty("sealScope", sealScope);
    }

    public void setFileType(String fileType) {
        getJson().addProperty("fileType", fileType);
    }

    /**
     * validDate is a boxed Long, so a null can be passed, unlike the int and boolean fields.
     */
    public void setValidDate(Long validDate) {
        getJson().addProperty("validDate", validDate);
    }

    /**
     * The parameter is called notifyUrl, but the body key is callbackUrl.
     */
    public void setCallbackUrl(String notifyUrl) {
        getJson().addProperty("callbackUrl", notifyUrl);
    }

    public void setRedirectUrl(String redirectUrl) {
        getJson().addProperty("redirectUrl", redirectUrl);
    }

    public void setTransactorAccountId(String transactorAccountId) {
        getJson().addProperty("transactorAccountId",transactorAccountId);
    }

    public void setIdentityAuthId(String identityAuthId) {
        getJson().addProperty("identityAuthId",identityAuthId);
    }
}
