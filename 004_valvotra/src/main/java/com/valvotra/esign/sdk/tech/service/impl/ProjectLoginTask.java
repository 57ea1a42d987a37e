/*
 * Holds a project id and secret and, when login2 is called, logs in again with them through the
 * shared EsignsdkService instance from the factory.
 */
package com.valvotra.esign.sdk.tech.service.impl;

import com.valvotra.esign.sdk.tech.service.EsignsdkService;
import com.valvotra.esign.sdk.tech.service.factory.EsignsdkServiceFactory;

import esign.utils.LoginTask;

public class ProjectLoginTask implements LoginTask {
	
    private String projectId;
    private String projectSecret;
    
	public ProjectLoginTask(String projectId, String projectSecret) {
		this.projectId = projectId;
		this.projectSecret = projectSecret;
	}

	@Override
	public void login2() {
		EsignsdkService service = EsignsdkServiceFactory.instance();
		service.login(this.projectId, this.projectSecret);
	}

}
