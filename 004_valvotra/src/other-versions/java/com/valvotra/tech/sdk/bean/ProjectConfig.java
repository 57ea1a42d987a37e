package com.valvotra.tech.sdk.bean;

import esign.utils.StringUtils2;
import esign.utils.asserts.Assert;
import esign.utils.exception.ErrorCodes;
import esign.utils.exception.SdkException;

/**
 * <p>ProjectConfig class.</p>
 */
public class ProjectConfig {
    private String projectId;
    private String projectSecret;
    private String itsmApiUrl;

    /**
     * <p>Getter for the field <code>projectId</code>.</p>
     *
     * @return a {@link java.lang.String} object.
     */
    public String getProjectId() {
        return projectId;
    }

    /**
     * <p>Setter for the field <code>projectId</code>.</p>
     *
     * @param projectId a {@link java.lang.String} object.
     */
    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    /**
     * <p>Getter for the field <code>projectSecret</code>.</p>
     *
     * @return a {@link java.lang.String} object.
     */
    public String getProjectSecret() {
        return projectSecret;
    }

    /**
     * <p>Setter for the field <code>projectSecret</code>.</p>
     *
     * @param projectSecret a {@link java.lang.String} object.
     */
    public void setProjectSecret(String projectSecret) {
        this.projectSecret = projectSecret;
    }

    /**
     * <p>Getter for the field <code>itsmApiUrl</code>.</p>
     *
     * @return a {@link java.lang.String} object.
     */
    public String getItsmApiUrl() {
        return itsmApiUrl;
    }

    /**
     * <p>Setter for the field <code>itsmApiUrl</code>.</p>
     *
     * @param itsmApiUrl a {@link java.lang.String} object.
     */
    public void setItsmApiUrl(String itsmApiUrl) {
        this.itsmApiUrl = itsmApiUrl;
    }
    
    /**
     * <p>validata.</p>
     *
     * @return a int.
     */
    public int validata() {
    	if(StringUtils2.isEmpty(projectId)) {
    		return 5002;
    	}
    	if(StringUtils2.isEmpty(projectSecret)) {
    		return 5003;
    	}
    	
    	if (StringUtils2.isEmpty(itsmApiUrl)) {
    		return 2008;
    	}
    	
    	return 0;
    }
    /**
     * Same checks and order as validata, but throws SdkException naming the first empty field
     * instead of returning a code.
     */
    public void validate() throws SdkException {
    	Assert.notEmpty(projectId, ErrorCodes.PARAM_EMPTY.withArgs(new Object[]{"projectId"}));
    	Assert.notEmpty(projectSecret, ErrorCodes.PARAM_EMPTY.withArgs(new Object[]{"projectSecret"}));
    	Assert.notEmpty(itsmApiUrl, ErrorCodes.PARAM_EMPTY.withArgs(new Object[]{"itsmApiUrl"}));
    }
}
