/*
 * Handles signing authorization and login for web flows. selectApplyAccredit and accreditResult
 * post form parameters authenticated by the account's token and an MD5 of equipId plus the token.
 * They return the JSON reply as text, or an empty string on any exception. The loginPageEx
 * overloads need no token: they gather the project credentials from Oauth2Config together with the
 * login options. EsignSubmit.buildForm then turns these into an HTML form aimed at loginUrl.
 * loginEx logs in directly and stores the returned token in tokenMap under the returned accountId.
 */
package esign.model;

import esign.org.json.JSONObject;
import esign.utils.EsignSubmit;
import com.valvotra.tech.sdk.utils.MD5Util;
import esign.util.Oauth2Config;
import com.valvotra.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 说明：授权处理
 */
public class WebAuthorize extends WebBase {

	/**
	 * 用户开启签署授权申请提交
	 * @param email 待授权的邮箱地址
	 * @param accountId 用户的账号Id
	 */
	public final String selectApplyAccredit(String email,String accountId) {
		// getToken and the digest run before the try, so their failures are not caught here; only
		// the post and the JSON handling are covered.
		String ret = "";

		String token = this.getToken(accountId);
		String md5 = MD5Util.md5(equipId + token);
		try {
			PostParameter[] params = new PostParameter[] {
					new PostParameter("token", token),
					new PostParameter("md5", md5),
					new PostParameter("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId),
					new PostParameter("email", email),
			};
			JSONObject jsonObj = client.post(Oauth2Config.getSelectApplyAccreditUrl(), params, false).asJSONObject();
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	protected static final String PEAID = "peaId";
	protected static final String APPLYRESULT = "applyResult";

	/**
	 * 授权结果
	 * @param peaId 申请授权标识
	 * @param applyResult 授权结果
	 * @param accountId 用户的账号Id
	 */
	public final String accreditResult(int peaId, int applyResult, String accountId) {
		String ret = "";

		String token = this.getToken(accountId);
		String md5 = MD5Util.md5(equipId + token);
		StringBuffer sb = new StringBuffer();
		try {
			// equipId is sent directly here, without the client_equipId fallback the other methods
			// in this class apply.
			PostParameter[] params = new PostParameter[] {
					new PostParameter("token", token),
					new PostParameter("md5", md5),
					new PostParameter("equipId", equipId),
					new PostParameter(PEAID, peaId),
					new PostParameter(APPLYRESULT, applyResult),
			};
			JSONObject jsonObj = client.post(Oauth2Config.getAccreditResultUrl(), params, false).asJSONObject();
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 组装一个html页面数据
	 * 使用web跳转进行p7签名登录的场景
	 * @param username
	 * @param mobile 用户的手机号
	 * @param login_type 登录类型
	 * @param actionValue 操作行为
	 * @return String
	 */
	public String loginPageEx(String username,String mobile,int login_type,String actionValue,int token_timeout){
		// loginType and expire are turned into strings by concatenation, authLevel is fixed at 9,
		// and response_type is get.
		Map<String, String> params = new HashMap<String, String>();
		params.put("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId);
		params.put("response_type", "get");
		params.put("loginType", login_type+"");
		params.put("username", username);
		params.put("mobile", mobile);
		params.put("action", actionValue);
		params.put("expire", token_timeout+"");
		params.put("authLevel", "9");
		params.put("project_id", Oauth2Config.project_id);
		params.put("project_secret", Oauth2Config.project_secret);
		params.put("redirect_uri", Oauth2Config.redirect_URI);
		// Only markup is produced here and no request is sent; the caller must render the returned
		// form so the browser posts it to loginUrl.
		String strSubmit = EsignSubmit.buildForm(params,Oauth2Config.loginUrl,"post", "submit");
		return strSubmit;
	}
	/**
	 * 组装一个html页面数据
	 * 使用web跳转进行p7签名登录的场景
	 * 
	 * @param signer
	 * @param signerType the flow of login
	 * @param authType the auth type of login
	 * @param actionValue 操作行为
	 * @return String
	 */
	public String loginPageEx(String signer,int signerType,String authType,String actionValue,int token_timeout) {
		// Signer-based variant: signer fills both username and signer, loginType is fixed at 3,
		// and signerType and authType come from the caller.
		Map<String , String> params = new HashMap<String , String>();
		params.put("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId);
		params.put("response_type", "get");
		params.put("username", signer);
		//用户帐号
		params.put("signer",signer);
		params.put("signerType",String.valueOf(signerType));
		params.put("authType", authType);
		params.put("loginType", "3");
		// 行为参数
		params.put("action",actionValue);
		params.put("expire",String.valueOf(token_timeout));
		params.put("authLevel", "9");
		params.put("project_id", Oauth2Config.project_id);
		params.put("project_secret", Oauth2Config.project_secret);
		params.put("redirect_uri", Oauth2Config.redirect_URI);
		/**
		 * 拼装成表单提交的请求方式
		 */
		String strSubmit = EsignSubmit.buildForm(params,Oauth2Config.loginUrl,"post", "submit");
		return strSubmit;
	}

	/**
	 * Same fields as the signer-based overload, plus key carrying sessionKey.
	 */
	public String loginPageEx(String signer,int signerType,String authType,String actionValue,String sessionKey,int token_timeout) {
		Map<String , String> params = new HashMap<String , String>();
		params.put("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId);
		params.put("response_type", "get");
		params.put("username", signer);
		//用户帐号
		params.put("signer",signer);
		params.put("signerType",String.valueOf(signerType));
		params.put("authType", authType);
		params.put("loginType", "3");
		// 行为参数
		params.put("action",actionValue);
		params.put("expire",String.valueOf(token_timeout));
		params.put("authLevel", "9");
		params.put("key", sessionKey);//客户密钥
		params.put("project_id", Oauth2Config.project_id);
		params.put("project_secret", Oauth2Config.project_secret);
		params.put("redirect_uri", Oauth2Config.redirect_URI);
		/**
		 * 拼装成表单提交的请求方式
		 */
		String strSubmit = EsignSubmit.buildForm(params,Oauth2Config.loginUrl,"post", "submit");
		return strSubmit;
	}
	/**
	 * 用户登录接口
	 */
	public String loginEx(String username, String userpwd, int login_type) {
		String ret = "";
		try {
			// No token is sent; the project id and secret with the username and password make up
			// the request, and response_type is post here.
			PostParameter[] params = new PostParameter[]{
					new PostParameter("project_id", Oauth2Config.getProject_id()),
					new PostParameter("project_secret", Oauth2Config.getProject_secret()),
					new PostParameter("loginType", login_type),
					new PostParameter("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId),
					new PostParameter("username", username),
					new PostParameter("authLevel", "9"),
					new PostParameter("redirect_uri", Oauth2Config.getRedirect_URI()),
					new PostParameter("userpwd", userpwd),
					new PostParameter("response_type", "post"),
			};
			JSONObject jsonObj = client.post(Oauth2Config.getLoginUrl(), params, false).asJSONObject();
			String accountId = jsonObj.getString("accountId");
			String token = jsonObj.getString("token");
			// Records the new token under its account id; any failure earlier in the try skips
			// this put, leaving tokenMap unchanged and returning an empty string.
			tokenMap.put(accountId, token);
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
