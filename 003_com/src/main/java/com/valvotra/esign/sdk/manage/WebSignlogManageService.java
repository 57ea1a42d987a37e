/*
 * Declares a single paged lookup of signing records for an account, filtered by the criteria
 * carried in SignlogPageBean.
 */
package com.valvotra.esign.sdk.manage;

import com.valvotra.esign.result.BasePageResult;
import com.valvotra.esign.result.sign.SignlogResult;

import esign.bean.SignlogPageBean;

public interface WebSignlogManageService {

	/**
	 * 获取签署列表
	 * 
	 * @param accountId
	 * @param bean
	 * @return
	 */
	public BasePageResult<SignlogResult> findPage(String accountId, SignlogPageBean bean);
	
	
}
