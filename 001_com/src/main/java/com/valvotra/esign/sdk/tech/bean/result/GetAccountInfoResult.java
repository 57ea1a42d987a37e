/*
 * Wraps one AccountInfoBean from an account lookup; the field stays null until it is set.
 */
package com.valvotra.esign.sdk.tech.bean.result;

import com.valvotra.esign.sdk.tech.bean.AccountInfoBean;

/**
 * 查询账号结果
 */
public class GetAccountInfoResult extends Result {

	private AccountInfoBean accountBean;

	public AccountInfoBean getAccountBean() {
		return accountBean;
	}

	public void setAccountBean(AccountInfoBean accountBean) {
		this.accountBean = accountBean;
	}
}
