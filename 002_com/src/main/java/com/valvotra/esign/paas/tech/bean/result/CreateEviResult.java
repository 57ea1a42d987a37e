/*
 * Holds the id of a created evidence record.
 */
package com.valvotra.esign.paas.tech.bean.result;

/**
 * 创建存证结果
 */
public class CreateEviResult extends Result {

    private String evId;

    public String getEvId() {
        return evId;
    }

    public void setEvId(String evId) {
        this.evId = evId;
    }
}
