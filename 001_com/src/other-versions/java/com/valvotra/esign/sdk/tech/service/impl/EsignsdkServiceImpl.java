/*
 * Sets up the shared Adapter for a project and then logs in as that project. init checks both
 * credentials and reads the retry count and the API-info URL from systemconfig.properties. It then
 * configures and initializes the Adapter with every ModelType, and only after that keeps projectId
 * and projectSecret in fields. login reads those fields, so it needs a successful init on the same
 * instance first; EsignsdkServiceFactory hands out one shared instance for that. On a good reply,
 * login registers the account, token and equipment id with the Adapter and returns the trimmed
 * account id.
 */
package com.valvotra.esign.sdk.tech.service.impl;

import com.google.gson.JsonObject;
import com.valvotra.esign.sdk.tech.bean.result.LoginResult;
import com.valvotra.esign.sdk.tech.bean.result.Result;
import com.valvotra.esign.sdk.tech.impl.bean.output.LoginResultBean;
import com.valvotra.esign.sdk.tech.impl.model.AccountLoginModel;
import com.valvotra.esign.sdk.tech.impl.model.ModelType;
import com.valvotra.esign.sdk.tech.service.EsignsdkService;

import esign.utils.ConfigProperties;
import esign.utils.HardwareUtil;
import esign.utils.JsonHelper;
import esign.utils.StringUtil;
import esign.utils.bean.ResultUtil;
import esign.utils.exception.SuperException;
import esign.utils.httpclient.HttpConfig;
import esign.utils.modeladapter.adapter.Adapter;
import esign.utils.modeladapter.model.constants.LoginType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Initialization class
 *
 */
public class EsignsdkServiceImpl implements EsignsdkService {
	
    private final static Logger LOGGER = LoggerFactory.getLogger(SignServiceImpl.class);
    
    /**
     * project id
     */
    private String projectId;
    /**
     * project secret
     */
    private String projectSecret;
    
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Result init(String projectId, String projectSecret) {
		try {
			if (StringUtil.isNull(projectId)) {
				return ResultUtil.failed(5002, Result.class);
			}
			if (StringUtil.isNull(projectSecret)) {
				return ResultUtil.failed(5003, Result.class);
			}
			ConfigProperties cfg = new ConfigProperties("systemconfig.properties");
			HttpConfig config = new HttpConfig();
			// Integer.valueOf throws if http_config_retry is not a number; the generic catch turns
			// that into a failed Result.
			config.setRetry(Integer.valueOf(cfg.getString("http_config_retry")));
			Adapter.instance().setConfig(config);
			Adapter.instance().init(ModelType.values(), projectId, projectSecret, cfg.getString("getAPIInfoUrl"), null, null);
			// The fields are set only after Adapter init succeeds, so a failed init keeps any
			// earlier credentials.
			this.projectId = projectId;
			this.projectSecret = projectSecret;
			return new Result();
		} catch (SuperException e) {
			return ResultUtil.failed(e, Result.class);
		} catch (Exception e) {
			return ResultUtil.failed(e, Result.class);
		}
	}
	
	/**
     * {@inheritDoc}
     *
     */
	@Override
	public LoginResult login() {
		try {
			AccountLoginModel model = (AccountLoginModel) ModelType.AccountLogin.model();
			model.setLogin(LoginType.Project);
			model.setProjectId(projectId);
			model.setProjectSecret(projectSecret);
			// The same equipId goes into the login model and into Adapter.login, so both see one
			// value.
			String equipId = HardwareUtil.getDynamicEquipId();
			model.setEquipId(equipId);
			
			JsonObject json;
			try {
				json = Adapter.instance().submit(null, model);
			} catch (SuperException e) {
				LOGGER.error("login failed.", e);
				return ResultUtil.failed(e, LoginResult.class);
			}
			LoginResultBean result = JsonHelper.fromJson(json, LoginResultBean.class);
			if (0 != result.getErrCode()) {
				LOGGER.error("login failed.");
				return ResultUtil.failed(result, LoginResult.class);
			}
			String account = convertAccountId(result.getAccountId());
			Adapter.instance().login(account, result.getToken(), equipId);
			LoginResult r = new LoginResult();
			r.setAccountId(account);
			return r;
		} catch (SuperException e) {
			return ResultUtil.failed(e, LoginResult.class);
		} catch (Exception e) {
			return ResultUtil.failed(e, LoginResult.class);
		}
    }
	
	/**
	 * Returns the text after the first four characters when "prj_" occurs anywhere in account,
	 * else an empty string; for example, "prj_1001" gives "1001".
	 */
	private String convertAccountId(String account) {
		if (-1 == account.indexOf("prj_", 0)) {
			return "";
		}
		return account.substring("prj_".length());
	}
	
}
