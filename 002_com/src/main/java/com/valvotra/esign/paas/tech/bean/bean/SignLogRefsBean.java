/*
 * Holds a single dataId string, with a getter, a setter and no checks.
 */
package com.valvotra.esign.paas.tech.bean.bean;

/**
 * 签署意愿日志引用
 */
public class SignLogRefsBean {

    private String dataId;

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }
}
