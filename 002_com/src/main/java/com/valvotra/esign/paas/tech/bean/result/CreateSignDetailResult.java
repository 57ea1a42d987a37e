/*
 * Holds the outcome of creating a sign detail: service id, view URL, authorization id and two
 * flags. Both flags are primitive booleans, so they read false until set.
 */
package com.valvotra.esign.paas.tech.bean.result;

/**
 * 签署详情创建结果
 */
public class CreateSignDetailResult extends Result {

    private String signServiceId;
    private String viewSignDetailUrl;
    private String authId;
    /**
     * Primitive, so it is false unless explicitly set.
     */
    private boolean needWillId;
    /**
     * Primitive as well, so an unset value cannot be told apart from false.
     */
    private boolean contrastLegalRepInfo;

    public String getSignServiceId() {
        return signServiceId;
    }

    public void setSignServiceId(String signServiceId) {
        this.signServiceId = signServiceId;
    }

    public String getViewSignDetailUrl() {
        return viewSignDetailUrl;
    }

    public void setViewSignDetailUrl(String viewSignDetailUrl) {
        this.viewSignDetailUrl = viewSignDetailUrl;
    }

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public boolean isNeedWillId() {
        return needWillId;
    }

    public void setNeedWillId(boolean needWillId) {
        this.needWillId = needWillId;
    }

    public boolean isContrastLegalRepInfo() {
        return contrastLegalRepInfo;
    }

    public void setContrastLegalRepInfo(boolean contrastLegalRepInfo) {
        this.contrastLegalRepInfo = contrastLegalRepInfo;
    }
}
