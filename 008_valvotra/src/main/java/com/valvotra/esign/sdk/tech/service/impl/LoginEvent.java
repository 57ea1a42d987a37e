/*
 * Runs as a timer callback that logs in with the project id and secret fixed at construction. Each
 * login() call goes to the service returned by EsignsdkServiceFactory.instance().
 */
package com.valvotra.esign.sdk.tech.service.impl;

import com.valvotra.esign.sdk.tech.service.EsignsdkService;
import com.valvotra.esign.sdk.tech.service.factory.EsignsdkServiceFactory;

import esign.utils.ITimerEvents;

public class LoginEvent implements ITimerEvents {
    
    private String projectId;
    
    private String projectSecret;
    
    public LoginEvent(String projectId, String projectSecret) {
        this.projectId = projectId;
        this.projectSecret = projectSecret;
    }
    
    @Override
    public void login() {
        EsignsdkService service = EsignsdkServiceFactory.instance();
        service.login(projectId, projectSecret);
    }
    
}
