package com.valvotra.esign.sdk.account;

import com.valvotra.esign.result.BaseListResult;
import com.valvotra.esign.result.BasePageResult;
import com.valvotra.esign.result.BaseResult;
import com.valvotra.esign.result.account.AccountAddResult;
import com.valvotra.esign.result.manage.AccountInfoResult;
import com.valvotra.esign.result.manage.AccountPageResult;
import com.valvotra.esign.result.manage.BatchAccountResult;

import esign.bean.AccountPageBean;
import esign.bean.BatchAccountBean;
import esign.bean.CheckAccountBean;
import esign.bean.OrganizeBean;
import esign.bean.PersonBean;

import java.util.List;

/**
 * 账号服务client的基本接口。
 */
public interface WebAccountService {
	/**
	 * 停用或激活机构账号
	 * 
	 * @param account
	 *            账号ID(邮箱、手机或登录ID)
	 * @param status
	 *            状态 0为禁用，1为激活。示例为1
	 * @return BaseResult
	 */
	BaseResult updateStatus(String account, Integer status);

	/**
	 * 获取机构企业账号全部信息
	 * 
	 * @param accountId
	 *            企业账号ID(邮箱、手机或登录ID)
	 * @param type
	 *            账号类型。0为个人，1为企业，需要获取企业账号信息，此项传递1。
	 * @return BaseListResult<AccountInfoResult>
	 */
	BaseListResult<AccountInfoResult> getInfo(String accountId, Integer type, String qrCodeId);

	/**
	 * 企业账号注册接口
	 * 
	 * @param account
	 *            企业账号ID，邮箱，手机号或登录ID
	 * @param name
	 *            账号名称，即企业名称
	 * @param email
	 *            公司邮箱
	 * @param mobile
	 *            公司手机号
	 * @param loginPwd
	 *            公司登录密码
	 *            登录密码为签署平台A标准，必须包含字母大小写，数字及特殊字符，共八位以上（boolean.SuperAdmin -- 是否创建超级管理员）
	 * @param type
	 *            账号类型 0:个人 1:企业 2:特殊应用（如数据平台创建账号）
	 * @param person
	 *            实名信息
	 * @return
	 */
	AccountAddResult add(String account, String name, String email, String mobile, String loginPwd, int type,
			PersonBean person);
	
	/**
	 * 企业账号注册接口
	 * 
	 * @param account
	 *            企业账号ID，邮箱，手机号或登录ID
	 * @param name
	 *            账号名称，即企业名称
	 * @param email
	 *            公司邮箱
	 * @param mobile
	 *            公司手机号
	 * @param type
	 *            账号类型 1:企业 2:特殊应用（如数据平台创建账号）
	 * @param organize
	 *            实名信息
	 * @return
	 */
	AccountAddResult add(String account, String name, String email, String mobile, int type, OrganizeBean organize);

	/**
	 * 校验企业账号是否可以注册（账号名称是否唯一，邮箱、手机、简称是否重复等）
	 * 
	 * @param check
	 * @return
	 */
	public BaseResult checkUnique(CheckAccountBean check);
	
	/**
	 * 批量添加企业账号接口
	 * 
	 * @param account
	 *            机构账号ID(邮箱、手机或登录ID)
	 * @param accounts
	 *            批量添加账号信息
	 * @return BaseListResult<BatchAccountResult>
	 */
	public BaseListResult<BatchAccountResult> batchAdd(String account, List<BatchAccountBean> accounts);

	/**
	 * 分页查询开发者的用户信息
	 * 
	 * @return BasePageResult<AccountPageResult>
	 */
	public BasePageResult<AccountPageResult> page(AccountPageBean page);

	/**
	 * 第三方修改账号接口
	 * 
	 * @param account
	 *            第三方账号ID(邮箱、手机或登录ID)
	 * @param name
	 *            账号名称
	 * @param regEmail
	 *            账号邮箱地址
	 * @param noticeEmail
	 *            通知邮箱
	 * @param notice
	 *            账号手机号
	 * @param person
	 *            个人信息
	 * @return BaseResult
	 */
	public BaseResult update(String account, String name, String regEmail, String noticeEmail, String notice,
			PersonBean person);
	
	/**
	 * 第三方修改账号接口
	 * 
	 * @param account
	 *            第三方账号ID(邮箱、手机或登录ID)
	 * @param name
	 *            账号名称
	 * @param regEmail
	 *            账号邮箱地址
	 * @param noticeEmail
	 *            通知邮箱
	 * @param notice
	 *            账号手机号
	 * @param organize
	 *            机构信息 当account_type为机构时必传
	 * @return BaseResult
	 */
	public BaseResult update(String account, String name, String regEmail, String noticeEmail, String notice,
			OrganizeBean organize);
	
	/**
	 * 获取账号信息接口
	 * 
	 * @param accountId
	 *            账号ID(邮箱、手机或登录ID)
	 * @param status
	 *            账号注册类型，0为普通注册，1为预注册
	 * @return BaseListResult<AccountInfoResult>
	 */
	BaseListResult<AccountInfoResult> getInfo(String accountId, Integer status);
	
	
	/***
	 * 用户身份审核接口,支持个人，机构帐户的审核（AA、BB账号都可以用）
	 * @param account 账号
	 * @param accountId 账号ID(邮箱、手机或登录ID）
	 * @param status 审核状态（0：审核通过；1：审核不通过）
	 * @param remark 审核拒绝原因(status=1时必填)
	 * @return BaseResult
	 */
	public BaseResult audit(String account, String accountId, Integer status, String remark);
}
