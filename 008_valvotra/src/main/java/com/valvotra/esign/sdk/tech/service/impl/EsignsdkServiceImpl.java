/*
 * Sets up the SDK's default service client and logs a project in. Both init overloads register a
 * client through ServiceClientHelper, keep the matching client from ServiceClientManager in
 * serviceClient, and raise the initialized flag; later init calls then return at once. The
 * deprecated login and reloadConfig paths reuse initWithProjectCredentials and doProjectLogin, and
 * logging in needs serviceClient to be set, failing with CLIENT_NOT_INITIALIZED otherwise. A
 * successful login leaves a session saved in the ModelAdapter singleton.
 */
package com.valvotra.esign.sdk.tech.service.impl;

import com.google.gson.JsonObject;
import com.valvotra.esign.sdk.tech.bean.result.LoginResult;
import com.valvotra.esign.sdk.tech.bean.result.Result;
import com.valvotra.esign.sdk.tech.impl.bean.output.LoginResultBean;
import com.valvotra.esign.sdk.tech.impl.model.AccountLoginModel;
import com.valvotra.esign.sdk.tech.service.EsignsdkService;
import com.valvotra.esign.sdk.tech.v3.client.AbstractServiceClient;
import com.valvotra.esign.sdk.tech.v3.client.ServiceClientHelper;
import com.valvotra.esign.sdk.tech.v3.client.ServiceClientManager;
import com.valvotra.esign.sdk.tech.v3.client.context.InterfaceKey;
import com.valvotra.tech.sdk.bean.HttpConnectionConfig;
import com.valvotra.tech.sdk.bean.ProjectConfig;
import com.valvotra.tech.sdk.bean.SignatureConfig;
import com.valvotra.tech.sdk.constants.HttpType;

import esign.utils.HardwareUtil;
import esign.utils.JsonHelper;
import esign.utils.ConfigProperties;
import esign.utils.StringHelper;
import esign.utils.asserts.AssertSupport;
import esign.utils.bean.ResultFactory;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;
import esign.utils.modeladapter.adapter.ModelAdapter;
import esign.utils.modeladapter.model.constants.LoginType;

import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.configuration.ConfigurationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EsignsdkServiceImpl implements EsignsdkService
{
	private static final Logger log = LoggerFactory.getLogger(EsignsdkServiceImpl.class);

	/**
	 * Guards both init methods: once true, they return an empty result without registering again.
	 * It is raised only after a zero-code registration, and reloadConfig does not consult it.
	 */
	private AtomicBoolean initialized = new AtomicBoolean(false);
	private AbstractServiceClient serviceClient;

	@Override
	public Result init(ProjectConfig projectConfig, HttpConnectionConfig httpConfig, SignatureConfig signConfig) {
		Result result = new Result();
		if (initialized.get()) {
			return result;
		}
		// The last argument is 2 here and 1 on the credential path; the client is then looked up
		// by the project id just registered.
		result = ServiceClientHelper.registerDefaultClient(projectConfig, httpConfig, signConfig, 2);
		if (result.getErrCode() == 0) {
			this.serviceClient = (AbstractServiceClient) ServiceClientManager.get(projectConfig.getProjectId());
			this.initialized.set(true);
		}
		return result;
	}

	@Override
	@Deprecated
	public Result init(String projectId, String projectSecret) {
		Result result = new Result();
		try {
			if (initialized.get()) {
				return result;
			}
			result = initWithProjectCredentials(projectId, projectSecret);
			// The flag is set only when the returned result has a zero code, so a failed
			// registration can be retried.
			if (result.getErrCode() == 0) {
				initialized.set(true);
			}
		} catch (SuperException e) {
			log.error("load properties failed.");
			result = ResultFactory.of(e, Result.class);
		}
		return result;
	}

	/**
	 * Validates the credentials, fills the configs with values from systemconfig.properties, and
	 * registers a client with no signature config. It sets serviceClient on success but never the
	 * flag, which each caller handles.
	 */
	private Result initWithProjectCredentials(String projectId, String projectSecret) throws SuperException {
		validateProjectCredentials(projectId, projectSecret);

		ProjectConfig projectConfig = new ProjectConfig();
		projectConfig.setProjectId(projectId);
		projectConfig.setProjectSecret(projectSecret);
		HttpConnectionConfig httpConfig = new HttpConnectionConfig();
		loadSystemConfig(projectConfig, httpConfig);

		Result result = ServiceClientHelper.registerDefaultClient(projectConfig, httpConfig, null, 1);
		if (result.getErrCode() == 0) {
			this.serviceClient = (AbstractServiceClient) ServiceClientManager.get(projectId);
		}
		return result;
	}

	/**
	 * Never throws: a missing file, a bad number or any other error is only logged. Fields are set
	 * as they are read, so a bad proxy_port leaves the API URL and proxy IP set but the port, HTTP
	 * type and retry unset.
	 */
	private void loadSystemConfig(ProjectConfig projectConfig, HttpConnectionConfig httpConfig) {
		try {
			ConfigProperties config = new ConfigProperties("systemconfig.properties");
			String proxyIp = config.get("proxy_ip");
			String proxyPort = config.get("proxy_port");
			String httpType = config.get("httptype");
			String retry = config.get("http_config_retry");
			String itsmApiUrl = config.get("getAPIInfoUrl");

			projectConfig.setItsmApiUrl(itsmApiUrl);
			// A proxy is applied only when the IP is non-empty and a port value is present.
			if ((!StringHelper.isEmpty(proxyIp)) && (proxyPort != null)) {
				httpConfig.setProxyIp(proxyIp);
				httpConfig.setProxyPort(Integer.valueOf(proxyPort));
			}
			// Only an exact match with the HTTP type name selects plain HTTP; a missing or
			// different value selects HTTPS.
			if (StringHelper.isEqual(httpType, HttpType.HTTP.type())) {
				httpConfig.setHttpType(HttpType.HTTP);
			} else {
				httpConfig.setHttpType(HttpType.HTTPS);
			}
			if (retry != null)
				httpConfig.setRetry(Integer.valueOf(retry));
		} catch (Exception e) {
			if ((e instanceof ConfigurationException)) {
				log.warn("no configuration has been found which named systemconfig.properties. Ignore");
			} else if ((e instanceof NumberFormatException)) {
				log.error("bad number format properties' value. ", e);
			} else
				log.error("load configuartion failed. ", e);
		}
	}

	@Override
	@Deprecated
	public LoginResult login()
	{
		try {
			return doProjectLogin();
		} catch (SuperException e) {
			return ResultFactory.of(e, LoginResult.class);
		} catch (Exception e) {
			return ResultFactory.ofUnexpected(e, LoginResult.class);
		}
	}

	@Override
	@Deprecated
	public LoginResult login(String projectId, String projectSecret) {
		try {
			// When already initialized, the given credentials are ignored and the existing client
			// logs in.
			if (initialized.get())
				log.info("SDK has inited.");
			else {
				Result result = initWithProjectCredentials(projectId, projectSecret);
				if (result.getErrCode() != 0) {
					throw ErrorsDiscriptor.direct(result.getErrCode(), result.getMsg());
				}

				initialized.set(true);
				log.info("sdk initialize success.");
			}
			return doProjectLogin();
		} catch (SuperException e) {
			return ResultFactory.of(e, LoginResult.class);
		}
	}

	@Override
	@Deprecated
	public Result reloadConfig(String projectId, String projectSecret) {
		Result result = new Result();
		try {
			// This re-registers whatever the initialized flag is. A non-zero code from either
			// call is turned into an exception and reported in the result.
			Result initResult = initWithProjectCredentials(projectId, projectSecret);
			if (initResult.getErrCode() != 0) {
				throw ErrorsDiscriptor.direct(initResult.getErrCode(), initResult.getMsg());
			}
			LoginResult loginResult = doProjectLogin();
			if (loginResult.getErrCode() != 0) {
				throw ErrorsDiscriptor.direct(loginResult.getErrCode(), loginResult.getMsg());
			}
		} catch (SuperException se) {
			log.error("reload sdk config failed.", se);
			result = ResultFactory.of(se, Result.class);
		}
		return result;
	}

	/**
	 * Returns an empty string when "prj_" occurs nowhere; otherwise it drops the first four
	 * characters, so "prj_abc" becomes "abc".
	 */
	private String stripProjectPrefix(String accountPK) {
		if (-1 == accountPK.indexOf("prj_", 0)) {
			return "";
		}
		return accountPK.substring(4);
	}

	private void assertClientReady() throws SuperException {
		AssertSupport.assertNotnull(this.serviceClient, ErrorsDiscriptor.CLIENT_NOT_INITIALIZED.toException());
	}

	/**
	 * Builds a project-type login from the stored client's project config and this machine's
	 * equipment id, then sends it through the ModelAdapter. On success the session is saved under
	 * the stripped account id with the returned token; a non-zero code returns a result without
	 * saving anything.
	 */
	private LoginResult doProjectLogin() throws SuperException {
		assertClientReady();
		AccountLoginModel accountLoginModel = (AccountLoginModel) this.serviceClient.getClientContext().getModel(InterfaceKey.ACCOUNT_LOGIN);
		ProjectConfig proConfig = this.serviceClient.getClientContext().getProjectConfig();
		accountLoginModel.setLogin(LoginType.Project);
		accountLoginModel.setProjectId(proConfig.getProjectId());
		accountLoginModel.setProjectSecret(proConfig.getProjectSecret());

		String equipId = HardwareUtil.getEquipId();
		accountLoginModel.setEquipId(equipId);

		JsonObject json = ModelAdapter.getInstance().sendLogin(null, accountLoginModel);
		LoginResultBean bean = JsonHelper.fromJson(json, LoginResultBean.class);
		if (0 != bean.getErrCode()) {
			log.error("login failed.");
			return ResultFactory.of(bean, LoginResult.class);
		}
		String accountId = stripProjectPrefix(bean.getAccountId());
		ModelAdapter.getInstance().saveSession(accountId, bean.getToken(), equipId);
		LoginResult result = new LoginResult();
		result.setAccountId(accountId);
		return result;
	}

	private void validateProjectCredentials(String projectId, String projectSecret) throws SuperException
	{
		// Codes 5002 and 5003 report an empty id and an empty secret, checked in that order.
		if (StringHelper.isEmpty(projectId)) {
			throw new SuperException(new Throwable("project id is empty")).setCode(5002);
		}

		if (StringHelper.isEmpty(projectSecret))
			throw new SuperException(new Throwable("project cecret is empty")).setCode(5003);
	}
}
