package com.valvotra.esign.sdk.tech.service;

import com.valvotra.esign.sdk.tech.bean.result.LoginResult;
import com.valvotra.esign.sdk.tech.bean.result.Result;

/**
 * init takes the project ID and secret. login() takes no credentials of its own.
 */
public interface EsignsdkService {
	/**
	 * 初始化
	 */
	Result init(String projectId, String projectSecret);
	
	/**
	 * 登陆
	 */
	LoginResult login();
}
