/*
 * Holds a seal keeper's user id and name, as delivered by the seal service, with no logic.
 */
package com.valvotra.esign.result.gbresult;

import java.io.Serializable;

/**
 * Seal keeper as the GB seal service returns it.
 */
public class SealManagerBO implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * User id string kept as received; it is not checked or parsed here.
     */
    private String dingUserId;
    private String name;

    public String getDingUserId() {
        return dingUserId;
    }

    public void setDingUserId(String dingUserId) {
        this.dingUserId = dingUserId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
