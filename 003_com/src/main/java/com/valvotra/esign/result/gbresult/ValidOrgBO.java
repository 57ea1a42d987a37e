/*
 * Holds an organization's uuid and full name, as delivered by the GB seal service.
 */
package com.valvotra.esign.result.gbresult;

import java.io.Serializable;

/**
 * Organization as the GB seal service returns it.
 */
public class ValidOrgBO implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Kept as a plain string; no UUID format is checked.
     */
    private String uuid;
    private String fullName;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }
}
