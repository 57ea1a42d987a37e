/*
 * Holds the server-side project id and secret, the ITSM API URL and a war-deployment flag, and
 * checks that the three strings are present. It offers two checks: validata reports the first
 * missing field as a numeric code, and validate reports it as an error raised through
 * AssertSupport.
 */
package com.valvotra.tech.sdk.bean;

import esign.utils.StringUtil;
import esign.utils.asserts.AssertSupport;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;

/**
 * <b>服务端项目配置</b>
 */
public class ProjectConfig {
	/** 项目ID */
	private String projectId;
	/** 项目密码 */
	private String projectSecret;
	
	/** ITSM-API-URL */
	private String itsmApiUrl;
	
    /** 是否war包部署 */
 	private boolean war;

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getProjectSecret() {
		return projectSecret;
	}

	public void setProjectSecret(String projectSecret) {
		this.projectSecret = projectSecret;
	}

	public String getItsmApiUrl() {
		return itsmApiUrl;
	}

	public void setItsmApiUrl(String itsmApiUrl) {
		this.itsmApiUrl = itsmApiUrl;
	}
	
	public boolean isWar() {
        return war;
    }

    public void setWar(boolean war) {
        this.war = war;
    }
	
	/**
	 * Checks projectId, then projectSecret, then itsmApiUrl using StringUtil.isNull, and returns
	 * the code for the first field that fails: 5002, 5003 or 2008. It returns 0 only when all
	 * three pass. For example, an id that is set with the secret and URL missing gives 5003.
	 */
	public int validata() {
		if(StringUtil.isNull(this.projectId)){
			return 5002;
		}
		if(StringUtil.isNull(this.projectSecret)){
			return 5003;
		}
		if(StringUtil.isNull(this.itsmApiUrl)){
			return 2008;
		}
		return 0;
	}

	/**
	 * Checks the fields in the same order as validata. It reports the first null field through
	 * AssertSupport with the SPEC_EMPTY_INPUT error naming that field, so the caller gets an
	 * exception instead of a code.
	 */
	public void validate() throws SuperException {
		AssertSupport
			.assertNotnull(this.projectId, ErrorsDiscriptor.SPEC_EMPTY_INPUT.e("projectId"));
		AssertSupport
			.assertNotnull(this.projectSecret, ErrorsDiscriptor.SPEC_EMPTY_INPUT.e("projectSecret"));
		AssertSupport
			.assertNotnull(this.itsmApiUrl, ErrorsDiscriptor.SPEC_EMPTY_INPUT.e("itsmApiUrl"));
    }

	
	
}
