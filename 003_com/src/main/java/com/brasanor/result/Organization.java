package com.brasanor.result;

import java.io.Serializable;

/**
 * An organization that holds GB seals.
 */
public class Organization implements Serializable {

    private static final long serialVersionUID = 1L;
    private String organizationId;
    private String organizationName;

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }
}
