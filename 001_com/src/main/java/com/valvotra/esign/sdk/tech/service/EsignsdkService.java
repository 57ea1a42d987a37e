/*
 * Declares SDK start-up calls. Init takes either a project id and secret, or separate project,
 * HTTP and signature configs. Login is called with or without credentials, and reloadConfig
 * reloads the configuration. All of these return a Result or LoginResult.
 */
package com.valvotra.esign.sdk.tech.service;

import com.valvotra.esign.sdk.tech.bean.result.LoginResult;
import com.valvotra.esign.sdk.tech.bean.result.Result;
import com.valvotra.tech.sdk.bean.HttpConnectionConfig;
import com.valvotra.tech.sdk.bean.ProjectConfig;
import com.valvotra.tech.sdk.bean.SignatureConfig;

public interface EsignsdkService {
	/**
	 * 初始化
	 */
	Result init(String projectId, String projectSecret);
	
	/**
	 * 登陆
	 */
	LoginResult login();

	/**
	 * 以项目、http 与签名配置初始化
	 */
	Result init(ProjectConfig projectConfig, HttpConnectionConfig httpConfig, SignatureConfig signConfig);

	/**
	 * 以项目 id 与密钥初始化（若未初始化）并登陆
	 */
	LoginResult login(String projectId, String projectSecret);

	/**
	 * 重新加载配置并登陆
	 */
	Result reloadConfig(String projectId, String projectSecret);
}
