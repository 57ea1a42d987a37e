/*
 * Implements MobileService's SMS-code operations on top of the Oauth2 client: checking a code by
 * mobile number or by account, and sending a signing code. Each request posts a JSON body via
 * clientUtils and maps the reply to a BaseResult. When the post or the parsing fails, it returns a
 * SERVER_ERR result instead of throwing.
 */
package com.valvotra.esign.sdk.account;

import com.valvotra.esign.result.BaseResult;

import esign.Oauth2;
import esign.constant.ErrorConstant;
import esign.org.json.JSONObject;
import esign.util.JsonMapper;
import com.valvotra.tech.sdk.utils.MD5Util;
import esign.util.Oauth2Config;
import com.valvotra.utils.StringUtil;

public class MobileServiceImpl extends Oauth2 implements MobileService {

	private static final long serialVersionUID = 2696874492496138108L;

	protected String code;

	/**
	 * OCSP登录
	 * @param code OCSP登陆code
	 */
	@Override
	public String setLoginCode(String code) {
		// Keeps the login code on the instance before exchanging it through getTokenByCode, whose
		// return value is passed back unchanged.
		this.code = code;
		return this.getTokenByCode(code);
	}

	@Override
	public BaseResult verifyCode(String mobile, String code) {
		String ret = "";
		// With no account there is no token, so md5 covers equipId alone.
		String md5 = MD5Util.md5(equipId);
		JSONObject content = new JSONObject();
		try {
			content.put("md5", md5);
			content.put("code", code);
			content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
			content.put("mobile", mobile);
			ret = clientUtils.postBody(Oauth2Config.checkCodeUrl, content);
			BaseResult response = JsonMapper.nonDefaultMapper().fromJson(ret, BaseResult.class);
			return response;
		} catch (Exception e) {
			// Failures in the POST are printed and reported as SERVER_ERR.
			e.printStackTrace();
			return new BaseResult(ErrorConstant.SERVER_ERR);
		}
	}

	@Override
	public BaseResult verifyAccountCode(String accountId, String code) {

		// getToken runs outside the try block, so an exception there reaches the caller instead of
		// becoming SERVER_ERR.
		String token = getToken(accountId);
		String md5 = MD5Util.md5(equipId + token);
		String ret = "";
		JSONObject content = new JSONObject();
		try {
			content.put("token", token);
			content.put("md5", md5);
			content.put("code", code);
			content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
			ret = clientUtils.postBody(Oauth2Config.checkMobileCodeUrl, content);
			BaseResult response = JsonMapper.nonDefaultMapper().fromJson(ret, BaseResult.class);
			return response;
		} catch (Exception e) {
			e.printStackTrace();
			return new BaseResult(ErrorConstant.SERVER_ERR);
		}
	}

	@Override
	public BaseResult sendSignCode(String accountId) {
		// Like verifyAccountCode, it fetches the token outside the try block and builds md5 from
		// equipId followed by that token.
		String token = getToken(accountId);
		String md5 = MD5Util.md5(equipId + token);
		JSONObject content = new JSONObject();
		try {
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
			// isRegist is always sent as 0 from this method.
			content.put("isRegist", 0);
			String ret = clientUtils.postBody(Oauth2Config.sendCodeMobileUrl, content);
			BaseResult response = JsonMapper.nonDefaultMapper().fromJson(ret, BaseResult.class);
			return response;
		} catch (Exception e) {
			e.printStackTrace();
			return new BaseResult(ErrorConstant.SERVER_ERR);
		}
	}

}
