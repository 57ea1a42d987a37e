package com.valvotra.esign.sdk.manage;

import com.valvotra.esign.result.BaseResult;

import esign.bean.AdminBean;

/**
 * 修改密码
 *
 */
public interface WebAdminManageService {

    /**
     *
     * <p>修改密码</p>
     * @param bean
     * @return
     */
    BaseResult update(AdminBean bean);


}
