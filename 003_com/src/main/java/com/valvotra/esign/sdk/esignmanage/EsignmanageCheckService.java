package com.valvotra.esign.sdk.esignmanage;

import esign.bean.UserBean;

/**
 * 配置esignmanage角色服务
 */
public interface EsignmanageCheckService {
    /**
     * 获取esignmanage账号对应的角色
     * 
     * @return
     */
     public String getEsignmanageAccount(String accountId,UserBean user);
}
