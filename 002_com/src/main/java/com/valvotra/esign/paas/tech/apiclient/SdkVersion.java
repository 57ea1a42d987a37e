/*
 * Builds the version string sent with requests: the fixed SDK version is prefixed with war_ or
 * jar_, depending on what the default ServiceClientManager reports.
 */
package com.valvotra.esign.paas.tech.apiclient;

import com.valvotra.esign.paas.tech.client.ServiceClientManager;

public final class SdkVersion {

    private static final String VERSION = "paas-sdk-3.0.17";

    public static String getDeployedVersion(){

        // Falls back to jar_ when there is no default manager.
        if(ServiceClientManager.getDefault() != null && ServiceClientManager.getDefault().isWar()){
            return "war_" + VERSION;
        }else{
            return "jar_" + VERSION;
        }
    }
}
