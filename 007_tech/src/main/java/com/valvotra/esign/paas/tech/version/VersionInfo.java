/*
 * Builds the SDK version label: "war_" plus the fixed version when a default service client exists
 * and reports war mode, otherwise "jar_" plus it.
 */
package com.valvotra.esign.paas.tech.version;

import com.valvotra.esign.paas.tech.client.ServiceClientManager;

/**
 * 版本信息
 * 
 */
public final class VersionInfo {
    private static final String VERSION = "paas-sdk-3.1.3";

    public static String versionLabel(){
        if(ServiceClientManager.getDefault() !=null && ServiceClientManager.getDefault().isWar()){
            return "war_"+VERSION;
        }else{
            return "jar_"+VERSION;
        }
    }
}
