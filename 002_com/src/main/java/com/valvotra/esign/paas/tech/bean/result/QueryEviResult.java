/*
 * Holds an evidence record's id and its status, kept as free text.
 */
package com.valvotra.esign.paas.tech.bean.result;

/**
 * 存证查询结果：存证 id 与状态
 */
public class QueryEviResult extends Result {

    private String evId;
    /**
     * Plain string; no set of allowed values is enforced.
     */
    private String status;

    public String getEvId() {
        return evId;
    }

    public void setEvId(String evId) {
        this.evId = evId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
