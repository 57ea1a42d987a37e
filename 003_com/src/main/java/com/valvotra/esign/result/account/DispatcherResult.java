/*
 * Holds the service type and app key of an account's dispatcher entry; ResultUtil reads these from
 * Oauth2.dispatcherIdentifierMap and compares serviceType with ServiceTypeEnum.OPENAPI_FIFTH.code.
 */
package com.valvotra.esign.result.account;

import java.io.Serializable;

public class DispatcherResult implements Serializable
{
    
    private static final long serialVersionUID = -4417018691264740634L;

    private int serviceType;
    
    private String appkey;

    /**
     * Leaves serviceType at 0 and appkey null until the setters run.
     */
    public DispatcherResult()
    {}

    public DispatcherResult(int serviceType, String appkey)
    {
        this.serviceType = serviceType;
        this.appkey = appkey;
    }

    public int getServiceType()
    {
        return serviceType;
    }

    public void setServiceType(int serviceType)
    {
        this.serviceType = serviceType;
    }

    public String getAppkey()
    {
        return appkey;
    }

    public void setAppkey(String appkey)
    {
        this.appkey = appkey;
    }

}
