package com.valvotra.esign.sdk.tech.service;

import com.valvotra.esign.sdk.tech.bean.OrganizeBean;
import com.valvotra.esign.sdk.tech.bean.PersonBean;
import com.valvotra.esign.sdk.tech.bean.result.AddAccountResult;
import com.valvotra.esign.sdk.tech.bean.result.Result;

/**
 * The person and organize variants share method names, so passing a bare null bean will not
 * compile without a cast.
 */
public interface AccountService {
	/**
	 * 创建个人用户
	 */
	AddAccountResult addAccount(String accountId, PersonBean bean);
	/**
	 * 创建企业用户
	 */
	AddAccountResult addAccount(String accountId, OrganizeBean bean);
	/**
	 * 用户修改个人账号信息
	 * @param accountUid 第三方用户唯一标识, 企业唯一标识
	 */
	Result updateAccount(String accountId, String accountUid, PersonBean bean);
	/**
	 * 用户修改企业账号信息
	 * @param accountUid 第三方用户唯一标识, 企业唯一标识
	 */
	Result updateAccount(String accountId, String accountUid, OrganizeBean bean);
}
