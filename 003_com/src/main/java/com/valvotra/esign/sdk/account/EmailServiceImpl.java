/*
 * Sends mail-related requests to the account service. Each method builds a JSON body, posts it
 * with clientUtils to a URL from Oauth2Config, and maps the JSON reply to a BaseResult. equipId,
 * client_equipId, clientUtils and getToken come from the Oauth2 parent. Any exception is printed
 * and the method returns null.
 */
package com.valvotra.esign.sdk.account;

import com.valvotra.esign.result.BaseResult;

import esign.Oauth2;
import esign.org.json.JSONObject;
import esign.util.JsonMapper;
import com.valvotra.tech.sdk.utils.MD5Util;
import esign.util.Oauth2Config;
import com.valvotra.utils.StringUtil;

/**
 * <p>Email实现类</p>
 *
 */
public class EmailServiceImpl extends Oauth2 {

	private static final long serialVersionUID = -3339643478193229485L;

	/**
	 * 发送注册邮件
	 * @param email 目标邮箱
	 * @param type 用户类型: person -- 个人模式  organize -- 机构模式
	 * @param regType 注册类型: common -- 普通注册 pre -- 预注册
	 * @return BaseResult
	 */
	public BaseResult sendRegEmail(String email, String type, String regType) {
		JSONObject content = new JSONObject();
		try {
			// client_equipId, when set, replaces equipId in the request body; every method here
			// makes the same choice.
			content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
			// A null or empty type falls back to person and regType to common, so a call passing
			// both as null sends a person/common request.
			if(StringUtil.isNull(type))
				type = "person";
			content.put("type", type);
			content.put("email", email);
			if(StringUtil.isNull(regType))
				regType = "common";
			content.put("regType", regType);
			String ret = clientUtils.postBody(Oauth2Config.sendRegEmailUrl, content);
			BaseResult response = JsonMapper.nonDefaultMapper().fromJson(ret, BaseResult.class);
			return response;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 发送签署邮件
	 * @param accountId 账号ID, 邮箱、手机或登录ID
	 * @param docId 文档ID
	 * @return BaseResult
	 */
	public BaseResult sendSignEmail(String accountId, String docId) {
		try {
			JSONObject content = new JSONObject();
			// The account's token is fetched before the request. md5 covers equipId followed by
			// that token, using the parent's equipId even when client_equipId is what goes into
			// the body.
			String token = getToken(accountId);
			String md5 = MD5Util.md5(equipId + token);
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
			content.put("docId", docId);
			String ret = clientUtils.postBody(Oauth2Config.sendEmailUrl, content);
			BaseResult response = JsonMapper.nonDefaultMapper().fromJson(ret, BaseResult.class);
			return response;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 邮箱授权接口
	 * @param accountId 账号ID, 邮箱、手机或登录ID
	 * @param email 授权邮箱
	 * @return BaseResult
	 */
	public BaseResult accredit(String accountId, String email) {
		try {
			JSONObject content = new JSONObject();
			String token = getToken(accountId);
			String md5 = MD5Util.md5(equipId + token);
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
			content.put("email", email);
			// Uses the same token and md5 scheme as sendSignEmail, posting the email to authorize
			// instead of a document ID.
			String ret = clientUtils.postBody(Oauth2Config.emailAccreditUrl, content);
			BaseResult response = JsonMapper.nonDefaultMapper().fromJson(ret, BaseResult.class);
			return response;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
