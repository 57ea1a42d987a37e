/*
 * Declares account operations. These cover creating person or organization accounts, with or
 * without a caller-given accountId, and creating simple accounts. They also cover updating contact
 * details or profile fields with a list of fields to clear, closing an account, and looking one up
 * by uid or by ID number. Each method returns a Result or a Result subtype, and none declares
 * checked exceptions.
 */
package com.valvotra.esign.sdk.tech.service;

import com.valvotra.esign.sdk.tech.bean.ContactBean;
import com.valvotra.esign.sdk.tech.bean.OrganizeBean;
import com.valvotra.esign.sdk.tech.bean.PersonBean;
import com.valvotra.esign.sdk.tech.bean.UpdateOrganizeBean;
import com.valvotra.esign.sdk.tech.bean.UpdatePersonBean;
import com.valvotra.esign.sdk.tech.bean.result.AddAccountResult;
import com.valvotra.esign.sdk.tech.bean.result.GetAccountInfoResult;
import com.valvotra.esign.sdk.tech.bean.result.GetAccountProfileResult;
import com.valvotra.esign.sdk.tech.bean.result.Result;
import com.valvotra.esign.sdk.tech.impl.constants.DeleteParamType;
import com.valvotra.esign.sdk.tech.impl.constants.LicenseQueryType;

import java.util.List;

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
	 * Overload that creates a person account without a separate accountId argument.
	 */
	AddAccountResult addAccount(PersonBean person);

	/**
	 * Overload that creates an organization account without a separate accountId argument.
	 */
	AddAccountResult addAccount(OrganizeBean organize);

	/**
	 * 创建账号（简单签署账号）
	 */
	AddAccountResult simpleAddAccount(PersonBean person);

	/**
	 * Organization counterpart of the person simpleAddAccount.
	 */
	AddAccountResult simpleAddAccount(OrganizeBean organize);

	/**
	 * 修改账号联系方式
	 */
	Result updateAccountContact(String devId, String accountId, ContactBean info);

	/**
	 * 修改个人账号信息，deleteParamList 为要清除的字段
	 */
	Result updateAccount(String accountId, UpdatePersonBean person, List<DeleteParamType> deleteParamList);

	/**
	 * 修改企业账号信息，deleteParamList 为要清除的字段
	 */
	Result updateAccount(String accountId, UpdateOrganizeBean organize, List<DeleteParamType> deleteParamList);

	/**
	 * 注销账号
	 */
	Result deleteAccount(String accountId);

	/**
	 * 查询账号
	 */
	GetAccountInfoResult getAccountInfo(String accountUid);

	/**
	 * 按证件号查询账号
	 */
	GetAccountProfileResult getAccountInfoByIdNo(String idNo, int idNoType);

	/**
	 * Same lookup as the int overload, but the ID type is given as a LicenseQueryType.
	 */
	GetAccountProfileResult getAccountInfoByIdNo(String idNo, LicenseQueryType idNoType);
}
