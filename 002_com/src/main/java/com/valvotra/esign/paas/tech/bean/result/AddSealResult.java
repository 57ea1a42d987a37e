/*
 * Holds a created seal's data on top of Result.
 */
package com.valvotra.esign.paas.tech.bean.result;

/**
 * 创建印章结果，sealData 为印章图片 Base64
 */
public class AddSealResult extends Result {

    private String sealData;

    public String getSealData() {
        return sealData;
    }

    public void setSealData(String sealData) {
        this.sealData = sealData;
    }
}
