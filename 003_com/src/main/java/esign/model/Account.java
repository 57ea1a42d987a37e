/*
 * Wraps the remote account API for one Oauth2 session. Direct login methods post project
 * credentials, device id and a login type to a login URL, read accountId and token from the JSON
 * reply and put the token into tokenMap under that accountId; later methods pass the accountId to
 * getToken to obtain the token they send. Login, logout, token check and cloud-certificate lookup
 * send PostParameter arrays through client.post, while account, receiver and seal calls send a
 * JSON body through client.postBody, mostly with an MD5 of equipId plus token. The page variants
 * post nothing and return the string EsignSubmit.buildForm builds. Network methods return the
 * reply JSON as text, or an empty string after printing a caught exception.
 */
package esign.model;

import esign.Oauth2;
import esign.bean.OrganizeBean;
import esign.bean.PersonBean;
import esign.org.json.JSONObject;
import esign.utils.EsignSubmit;
import com.valvotra.tech.sdk.utils.MD5Util;
import com.valvotra.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class Account extends Oauth2 {
	private static final long serialVersionUID = 3816005087976772682L;
	protected String code; // 跳转页面返回的自动登录code码

	/**
	 * code码自动登录 传参：String code 说明 :快捷登录中返回的code码
	 */
	public String setLoginCode(String code) {
		String ret = "";
		// The code is kept on the instance before the exchange, and getTokenByCode's result is
		// returned unchanged.
		this.code = code;
		ret = this.getTokenByCode(this.code);
		return ret;
	}

	/**
	 * token方式登录
	 */
	public String login() {

		String ret = "";
		try {
			// Token login sends loginType 4 with project credentials only, with no username or
			// password. client_equipId is sent unless StringUtil.isNull rejects it, in which case
			// equipId is used; every request here that carries a device id picks it this way.
			PostParameter[] parameters = { new PostParameter("project_id", config.getProject_id()),
					new PostParameter("project_secret", config.getProject_secret()),
					new PostParameter("loginType", "4"),
					new PostParameter("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId),
					new PostParameter("redirect_uri", config.getRedirect_URI()),
					new PostParameter("response_type", "post") };
			PostParameter[] params = parameters;
			// If the post or the reads of accountId and token throw, nothing is stored and an
			// empty string is returned.
			JSONObject jsonObj = client.post(config.getLoginUrl(), params, false).asJSONObject();
			// json解析,accountId,token
			String accountId = jsonObj.getString("accountId");
			String token = jsonObj.getString("token");
			// The token is stored under the returned accountId, which is the key the other methods
			// later pass to getToken.
			tokenMap.put(accountId, token);
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * token方式登录
	 *   项目的projectId和secret是从外部传入的
	 */
	public String projectLogin(String projectId,String projectSecret,String loginUrl) {

		String ret = "";
		try {
			// This is the same as login() except that the project id, secret and URL come from the
			// caller; redirect_uri is still taken from config.
			PostParameter[] parameters = { new PostParameter("project_id", projectId),
					new PostParameter("project_secret", projectSecret),
					new PostParameter("loginType", "4"),
					new PostParameter("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId),
					new PostParameter("redirect_uri", config.getRedirect_URI()),
					new PostParameter("response_type", "post") };
			PostParameter[] params = parameters;
			JSONObject jsonObj = client.post(loginUrl, params, false).asJSONObject();
			// json解析,accountId,token
			String accountId = jsonObj.getString("accountId");
			String token = jsonObj.getString("token");
			tokenMap.put(accountId, token);
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * 用户名、密码方式登录
	 * 
	 * @param username
	 *            用户名
	 * @param userpwd
	 *            用户密码
	 * @param login_type
	 *            登录方式
	 */
	public String login(String username, String userpwd, int login_type) {

		String ret = "";
		try {
			// Here the caller chooses login_type, sent as a number, unlike the fixed 4 of token
			// login.
			PostParameter[] parameters = { new PostParameter("project_id", config.getProject_id()),
					new PostParameter("project_secret", config.getProject_secret()),
					new PostParameter("loginType", login_type),
					new PostParameter("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId),
					new PostParameter("username", username), new PostParameter("redirect_uri", config.getRedirect_URI()),
					new PostParameter("userpwd", userpwd), new PostParameter("response_type", "post") };
			PostParameter[] params = parameters;
			JSONObject jsonObj = client.post(config.getLoginUrl(), params, false).asJSONObject();
			// json解析,accountId,token
			String accountId = jsonObj.getString("accountId");
			String token = jsonObj.getString("token");
			tokenMap.put(accountId, token);
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 证书方式第一步：获取随机数
	 */
	public String getCertRandom() {
		String ret = "";
		try {
			// In step one of certificate login, the same credentials go out with loginType 1 to
			// the random-number URL. No token is read or stored, and the reply is returned as text
			// so the caller can sign the random it holds.
			PostParameter[] parameters = { new PostParameter("project_id", config.getProject_id()),
					new PostParameter("project_secret", config.getProject_secret()),
					new PostParameter("loginType", 1),
					new PostParameter("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId),
					new PostParameter("response_type", "post") };
			PostParameter[] params = parameters;
			JSONObject jsonObj = client.post(config.getGetCertRandomUrl(), params, false).asJSONObject();
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 证书方式第二步：证书随机数签名后登录 说明：对第一步获取的随机数使用签名证书签名后登录
	 */
	public String certlogin(String certB64, String signResult, String plainText) {
		String ret = "";
		try {
			// The certificate reuses the username field and the signature the userpwd field, with
			// the signed text in plainText, so the login URL and token handling are those of
			// password login.
			PostParameter[] parameters = { new PostParameter("project_id", config.getProject_id()),
					new PostParameter("project_secret", config.getProject_secret()),
					new PostParameter("loginType", 1),
					new PostParameter("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId),
					new PostParameter("username", certB64), new PostParameter("redirect_uri", config.getRedirect_URI()),
					new PostParameter("userpwd", signResult), new PostParameter("plainText", plainText),
					new PostParameter("response_type", "post") };
			PostParameter[] params = parameters;
			JSONObject jsonObj = client.post(config.getLoginUrl(), params, false).asJSONObject();
			// json解析
			String accountId = jsonObj.getString("accountId");
			String token = jsonObj.getString("token");
			tokenMap.put(accountId, token);
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 用户名、密码方式管理员登录 说明:比用户名、密码方式登录多一个userType参数
	 * 
	 * @param username
	 *            用户名
	 * @param userpwd
	 *            用户密码
	 * @param login_type
	 *            登录方式
	 */
	public String adminlogin(String username, String userpwd, int login_type) {
		String ret = "";
		try {
			PostParameter[] parameters = { new PostParameter("project_id", config.getProject_id()),
					new PostParameter("project_secret", config.getProject_secret()),
					new PostParameter("loginType", login_type), new PostParameter("userType", "1"),
					new PostParameter("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId),
					new PostParameter("username", username), new PostParameter("redirect_uri", config.getRedirect_URI()),
					new PostParameter("userpwd", userpwd), new PostParameter("response_type", "post") };
			PostParameter[] params = parameters;
			JSONObject jsonObj = client.post(config.getLoginUrl(), params, false).asJSONObject();
			// json解析,accountId token
			String accountId = jsonObj.getString("accountId");
			String token = jsonObj.getString("token");
			tokenMap.put(accountId, token);
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 用户登录(页面方式) 说明：普通用户登录
	 */
	public String login(int login_type) {
		// Nothing is posted here. The map becomes a form string, and response_type is get rather
		// than the post used by the direct logins; being a HashMap, it keeps no fixed field order.
		Map<String, String> params = new HashMap<String, String>(); // 请求参数集合
		params.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
		params.put("response_type", "get"); // 获取token的方式
		params.put("loginType", login_type + "");

		params.put("project_id", config.project_id);
		params.put("project_secret", config.project_secret);
		params.put("redirect_uri", config.redirect_URI);

		String strSubmit = EsignSubmit.buildForm(params, config.loginUrl, "post", "submit"); // 参数1：参数集合；参数2：提交接口地址；参数3：请求方式；参数4：按钮名称
		return strSubmit;
	}

	/**
	 * 管理员登录(页面方式)
	 */
	public String adminlogin(int login_type) {
		Map<String, String> params = new HashMap<String, String>(); // 请求参数集合
		params.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
		params.put("response_type", "get"); // 获取token的方式
		params.put("loginType", login_type + "");
		// 用户类型 1：管理员
		params.put("userType", "1");

		params.put("project_id", config.project_id);
		params.put("project_secret", config.project_secret);
		params.put("redirect_uri", config.redirect_URI);

		String strSubmit = EsignSubmit.buildForm(params, config.loginUrl, "post", "submit"); // 参数1：参数集合；参数2：提交接口地址；参数3：请求方式；参数4：按钮名称
		return strSubmit;
	}

	/**
	 * 用户登录
	 */
	public String loginPage(int login_type) {
		// This returns exactly the form login(int) builds.
		return login(login_type);
	}

	/**
	 * 用户登录(页面方式) 说明：普通用户登录,带用户名和手机号
	 */
	public String loginPage(String username, String mobile, int login_type) {
		// This builds the same fields as login(int), plus username and mobile.
		Map<String, String> params = new HashMap<String, String>(); // 请求参数集合
		params.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
		params.put("response_type", "get"); // 获取token的方式

		params.put("loginType", login_type + "");
		params.put("username", username); // 用户名
		params.put("mobile", mobile); // 用户手机号码

		params.put("project_id", config.project_id);
		params.put("project_secret", config.project_secret);
		params.put("redirect_uri", config.redirect_URI);

		String strSubmit = EsignSubmit.buildForm(params, config.loginUrl, "post", "submit"); // 参数1：参数集合；参数2：提交接口地址；参数3：请求方式；参数4：按钮名称
		return strSubmit;
	}

	/**
	 * 用户登出 说明: 退出登录
	 * 
	 * @param accountId
	 */
	public String logout(String accountId) {

		String ret = "";
		try {
			// Only Oauth2Exception is caught, so other runtime errors reach the caller; no device
			// id is sent.
			String token = getToken(accountId);
			PostParameter[] parameters = { new PostParameter("token", token),
					new PostParameter("project_secret", config.project_secret),
					new PostParameter("project_id", config.project_id) };
			PostParameter[] params = parameters;
			JSONObject jsonObj = client.post(config.logoutUrl, params, false).asJSONObject();

			ret = jsonObj.toString();

			// The token is removed only after the post and parse succeed; if an Oauth2Exception
			// occurs first, the stored token is kept.
			tokenMap.remove(accountId);
		} catch (Oauth2Exception e) {

			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 验证token
	 */
	public String validateLogin(String accountId) {
		String ret = "";
		try {
			// As in logout, only Oauth2Exception is caught. Nothing is stored or removed, and the
			// reply is only returned as text.
			String token = this.getToken(accountId);
			PostParameter[] parameters = { new PostParameter("token", token),
					new PostParameter("project_secret", config.project_secret),
					new PostParameter("project_id", config.project_id) };
			PostParameter[] params = parameters;
			JSONObject jsonObj = client.post(config.getValidateTokenUrl(), params, false).asJSONObject();

			ret = jsonObj.toString();
		} catch (Oauth2Exception e) {

			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 获取自己的信息
	 */
	public String getSelfinfo(String accountId) {
		String ret = "";
		// getToken runs outside the try, so its exceptions reach the caller; the same holds in the
		// other JSON-body methods.
		String token = this.getToken(accountId);
		// md5 is MD5Util.md5 of equipId followed by the token; a null token would enter that input
		// as the text null through string concatenation.
		String md5 = MD5Util.md5(equipId + token);
		JSONObject content = new JSONObject();
		try {
			content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
			content.put("token", token);
			content.put("md5", md5);

			// Unlike the form posts above, this sends a JSON body through postBody.
			JSONObject jsonObj = client.postBody(config.getGetAccountInfoUrl(), content, false).asJSONObject();

			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 查询用户 说明：参数email为用户邮箱
	 */
	public String getInfo(String accountId, String email) {
		String ret = "";
		String token = this.getToken(accountId);
		String md5 = MD5Util.md5(equipId + token);
		JSONObject content = new JSONObject();
		try {
			content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
			content.put("token", token);
			content.put("md5", md5);
			content.put("email", email);

			// getTaUserInfoUrl is read here as a config field, not called as a getter.
			JSONObject jsonObj = client.postBody(config.getTaUserInfoUrl, content, false).asJSONObject();

			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 新增用户(个人)
	 */
	public String add(String accountId, String email, String mobile, String idNo, int isRealName, PersonBean person) {
		String ret = "";
		String token = this.getToken(accountId);

		JSONObject content = new JSONObject();
		try {
			// The top level carries isRealName, token and equipId, while account holds email,
			// mobile, loginPwd and a person object; no md5 field is sent.
			content.put("isRealName", isRealName);
			JSONObject account = new JSONObject();
			account.put("email", email);
			content.put("token", token);
			content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
			account.put("mobile", mobile);
			// The bean's getters run inside the try, so a null person is printed and an empty
			// string is returned.
			account.put("loginPwd", person.getLoginPwd());
			JSONObject perJson = new JSONObject();
			// idNo comes from the method parameter, not from the bean.
			perJson.put("idNo", idNo);
			perJson.put("web", person.getWeb());
			perJson.put("title", person.getTitle());
			perJson.put("address", person.getAddress());
			perJson.put("name", person.getName());
			perJson.put("organ", person.getOrgan());
			account.put("person", perJson);
			content.put("account", account);

			JSONObject jsonObj = client.postBody(config.createAccountUrl, content, false).asJSONObject();
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 新增用户(机构)
	 */

	public String add(String accountId, String email, String mobile, String idNo, int isRealName,
			OrganizeBean organize) {
		String ret = "";
		String token = this.getToken(accountId);

		JSONObject content = new JSONObject();
		try {
			// The layout matches the personal add, but account holds an organize object with the
			// organization, legal-person and agent fields.
			content.put("isRealName", isRealName);
			JSONObject account = new JSONObject();
			account.put("email", email);
			content.put("token", token);
			content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
			account.put("mobile", mobile);
			account.put("loginPwd", organize.getLoginPwd());
			JSONObject orgJson = new JSONObject();
			orgJson.put("address", organize.getAddress());
			orgJson.put("agentIdNo", organize.getAgentIdNo());
			orgJson.put("agentName", organize.getAgentName());
			orgJson.put("legalIdNo", organize.getLegalIdNo());
			orgJson.put("legalName", organize.getLegalName());
			orgJson.put("name", organize.getName());
			orgJson.put("organCode", organize.getOrganCode());
			orgJson.put("regCode", organize.getRegCode());
			orgJson.put("telephone", organize.getTelephone());
			orgJson.put("userType", organize.getUserType());
			account.put("organize", orgJson);
			content.put("account", account);

			JSONObject jsonObj = client.postBody(config.createAccountUrl, content, false).asJSONObject();

			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 添加文档关联人(接收人)
	 * 
	 * @param type
	 *            类型 1-抄送 2-签收
	 * @param sendMsg
	 *            是否让系统发送短信 1:是 0:否
	 */
	public String AddReceiver(String accountId, int docId, String email, int type, int sendMsg) {
		String ret = "";
		String token = this.getToken(accountId);
		String md5 = MD5Util.md5(equipId + token);
		JSONObject content = new JSONObject();
		try {
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
			// docId goes as a JSON number, and sendMsg is sent under the key isSendMsg.
			content.put("docId", docId);
			content.put("email", email);
			content.put("type", type);
			content.put("isSendMsg", sendMsg);

			JSONObject jsonObj = client.postBody(config.saveReceiverInfoUrl, content, false).asJSONObject();
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 查询印章列表
	 */
	public String getSealList(String accountId, String certBase64, String certId, int sealId) {
		String ret = "";
		String token = this.getToken(accountId);
		String md5 = MD5Util.md5(equipId + token);
		JSONObject content = new JSONObject();
		try {
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
			// certBase64 and certId are sent as certB64 and certSerial, and sealId as a number.
			content.put("certB64", certBase64);
			content.put("certSerial", certId);
			content.put("sealId", sealId);

			JSONObject jsonObj = client.postBody(config.getGetSealListUrl(), content, false).asJSONObject();
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 使用token获取云证书账号信息
	 * 
	 * @param token
	 *            用户token
	 */
	public String getOcsInfo(String token) {
		String ret = "";
		try {
			// 参数：项目渠道和密钥，用户token
			PostParameter[] parameters = { new PostParameter("project_id", config.getProject_id()),
					new PostParameter("project_secret", config.getProject_secret()),
					new PostParameter("token", token) };
			PostParameter[] params = parameters;
			// The given token is used directly instead of being looked up by account id, and no
			// device id is sent.
			JSONObject jsonObj = client.post(config.getGetOcsInfoByUrl(), params, false).asJSONObject();
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static void main(String[] args) {

	}
}
