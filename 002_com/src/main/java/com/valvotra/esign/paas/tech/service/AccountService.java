package com.valvotra.esign.paas.tech.service;

import com.valvotra.esign.paas.tech.bean.request.OrganizeParam;
import com.valvotra.esign.paas.tech.bean.request.PersonParam;
import com.valvotra.esign.paas.tech.bean.request.QueryAccountInfoParam;
import com.valvotra.esign.paas.tech.bean.request.UpdateOrganizeParam;
import com.valvotra.esign.paas.tech.bean.request.UpdatePersonParam;
import com.valvotra.esign.paas.tech.bean.result.AccountInfoResult;
import com.valvotra.esign.paas.tech.bean.result.AddAccountResult;
import com.valvotra.esign.paas.tech.bean.result.Result;

import esign.utils.exception.SuperException;

/**
 * Application-level account operations for persons and organizations. Only
 * getAccountInfoSuccessful declares SuperException. The other methods report failure through the
 * returned result, so callers must check its error code.
 */
public interface AccountService {

    /**
     * 添加个人应用级账号
     * @param person
     * @return
     */
    AddAccountResult addAccount(PersonParam person);

    /**
     * 添加企业应用级账号
     * @param organize
     * @return
     */
    AddAccountResult addAccount(OrganizeParam organize);

    /**
     * 更新个人账号信息
     * @param updatePerson
     * @return
     */
    Result updateAccount(UpdatePersonParam updatePerson);

    /**
     * 更新企业账号信息
     * @param updateOrganize
     * @return
     */
    Result updateAccount(UpdateOrganizeParam updateOrganize);

    /**
     * 删除应用级个人/企业用户
     * @param accountId
     * @return
     */
    Result deleteAccount(String accountId);

    /**
     * 获取应用级账号信息，请求失败时抛出异常
     * @param accountId
     * @return
     */
    AccountInfoResult getAccountInfoSuccessful(String accountId, boolean encrypt) throws SuperException;

    /**
     * 获取应用级账号信息
     * @param accountId
     * @return
     */
    AccountInfoResult getAccountInfo(String accountId, boolean encrypt);

    /**
     * 获取应用级账号信息
     * @param param
     * @return
     */
    AccountInfoResult getAccountInfo(QueryAccountInfoParam param);
}
