/*
 * Holds the URL of a sign detail view page.
 */
package com.valvotra.esign.paas.tech.bean.result;

/**
 * 签署详情页地址
 */
public class GetViewSignDetailUrlResult extends Result {

    private String viewSignDetailUrl;

    public String getViewSignDetailUrl() {
        return viewSignDetailUrl;
    }

    public void setViewSignDetailUrl(String viewSignDetailUrl) {
        this.viewSignDetailUrl = viewSignDetailUrl;
    }
}
