/*
 * Implements the account side of the e-sign client on top of Oauth2: logins, logout and token
 * checks, account creation and certificate binding, receiver registration, seal listing, and
 * project setup. Most methods follow the same path. They build either a PostParameter array for
 * clientUtils.post or a JSONObject body for clientUtils.postBody, then map the JSON reply onto a
 * result class with JsonMapper.nonDefaultMapper(). Login methods and setToken write tokens into
 * the inherited tokenMap, keyed by account id, and logout removes them; token-based methods get
 * their token through the inherited getToken(accountId). Most network methods catch every
 * exception, print the stack trace and return null, while input checks return a result carrying a
 * numeric error code.
 */
package com.valvotra.esign.sdk.account;

import com.fasterxml.jackson.databind.JavaType;
import com.valvotra.esign.enums.ServiceTypeEnum;
import com.valvotra.esign.result.BaseResult;
import com.valvotra.esign.result.ResultUtil;
import com.valvotra.esign.result.account.AccountAddResult;
import com.valvotra.esign.result.account.AdminResult;
import com.valvotra.esign.result.account.CertRandomResult;
import com.valvotra.esign.result.account.DispatcherResult;
import com.valvotra.esign.result.account.LoginResult;
import com.valvotra.esign.result.account.SealListResult;
import com.valvotra.esign.result.account.SealResult;
import com.valvotra.esign.result.account.SelfInfoResult;
import com.valvotra.esign.result.seal.TemplateAddResult;
import com.valvotra.esign.sdk.seal.SealService;
import com.valvotra.esign.sdk.seal.SealServiceImpl;

import esign.Oauth2;
import esign.bean.AddAccountCertBean;
import esign.bean.OrganizeBean;
import esign.bean.PersonBean;
import esign.model.Oauth2Exception;
import esign.model.PostParameter;
import esign.org.json.JSONObject;
import esign.utils.EsignSubmit;
import esign.util.JsonMapper;
import com.valvotra.tech.sdk.utils.MD5Util;
import esign.util.Oauth2Config;
import com.valvotra.utils.StringUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class AccountServiceImpl extends Oauth2 implements AccountService {

    private static final long serialVersionUID = 2756787598625336539L;

    // 国密 sealCode
    private static final String APP_KEY_SEAL_GB = "^[3][3]\\d{12}$";

    /**
     * Set by setLoginCode; no other method in this class reads or writes it.
     */
    protected String code;

    /**
     * Stores the code before exchanging it, so the field holds the value even if getTokenByCode
     * throws. Returns whatever getTokenByCode yields for that code.
     */
    @Override
    public String setLoginCode(String code) {
        this.code = code;
        return getTokenByCode(code);
    }

    /**
     * Posts the project credentials with loginType "4" and response_type "post" to the login URL
     * and parses the reply as LoginResult. The token is cached under the returned account id
     * whenever a reply parses, even one with a nonzero errCode. Any exception, whether from the
     * network or from parsing, is printed and becomes null.
     */
    @Override
    public LoginResult login() {
        try {
            // equipId sends client_equipId unless StringUtil.isNull reports it null, and then
            // falls back to the inherited equipId. Each request in this class that carries an
            // equipId picks it this way.
            PostParameter[] params = new PostParameter[] {
                    new PostParameter("project_id",
                            Oauth2Config.getProject_id()),
                    new PostParameter("project_secret",
                            Oauth2Config.getProject_secret()),
                    new PostParameter("loginType", "4"),
                    new PostParameter("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId),
                    new PostParameter("redirect_uri",
                            Oauth2Config.getRedirect_URI()),
                    new PostParameter("response_type", "post") };
            String json = clientUtils.post(params, Oauth2Config.getLoginUrl());
            LoginResult response = JsonMapper.nonDefaultMapper().fromJson(json,
                    LoginResult.class);
            if (response != null) {
                tokenMap.put(response.getAccountId(), response.getToken());
            }
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

	/**
	 * Alias of userLogin(String), so both routes behave the same, including the seal-code branch
	 * and the blank-key check.
	 */
	@Override
	public LoginResult appLogin(String userKey) {
		return this.userLogin(userKey);
	}

	/**
	 * Routes by the shape of the key. A value matching APP_KEY_SEAL_GB goes to the seal-code login
	 * through client.post; anything else is treated as an appKey and sent through
	 * clientUtils.post. A blank key never reaches the network and gets a LoginResult with errCode
	 * 10001.
	 */
	@Override
	public LoginResult userLogin(String userKey) {
		if (StringUtils.isBlank(userKey)) {
			LoginResult loginResult = new LoginResult();
			loginResult.setErrCode(10001);
			loginResult.setMsg("accountId不能为空");
			return loginResult;
		}
		
		// Example: a 14-digit value starting with 33 takes this branch. The same value with a
		// leading 34, or with one extra digit, falls to the appKey branch.
		if (Pattern.matches(APP_KEY_SEAL_GB, userKey)) {// 国密
            try {
            	JSONObject content = new JSONObject();
            	content.put("sealCode", userKey);
        	    PostParameter [] params={new PostParameter("sealCode", userKey)};
        	    
    	        // The reply is read as a JSONObject and converted by ResultUtil.convertSDKResult
    	        // rather than by JsonMapper as in the appKey branch; the false argument goes to
    	        // client.post unchanged.
    	        JSONObject jsonObj = client.post(Oauth2Config.getGbSealLogin(),params, false).asJSONObject();
    	        LoginResult response = ResultUtil.convertSDKResult(jsonObj, LoginResult.class);
                // A dispatcher entry is registered only when an account id came back. It is keyed
                // "fifth" plus the id, so account "A1" maps under "fifthA1", with OPENAPI_FIFTH
                // and that id. This branch puts no token into tokenMap.
                if(response != null && StringUtils.isNotBlank(response.getAccountId())){
                    dispatcherIdentifierMap.put("fifth"+response.getAccountId(), new DispatcherResult(ServiceTypeEnum.OPENAPI_FIFTH.code, response.getAccountId()));
                }
    	        return response;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
        	try{
        		// This request uses camelCase projectId/projectSecret, while the posts to the
        		// login URL use project_id/project_secret.
        		PostParameter[] params = new PostParameter[] {
        				new PostParameter("projectId", Oauth2Config.getProject_id()),
        				new PostParameter("projectSecret", Oauth2Config.getProject_secret()),
        				new PostParameter("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId),
        				new PostParameter("appKey", userKey)};
        		String json = clientUtils.post(params, Oauth2Config.getAppLoginUrl());
        		LoginResult response = JsonMapper.nonDefaultMapper().fromJson(json,
        				LoginResult.class);
        		// Here the token and the dispatcher entry are stored only when errCode is 0. The
        		// entry key is "fourth" plus the account id, so "A1" gives "fourthA1", holding
        		// OPENAPI_FOURTH and a null second argument.
        		if (response != null&&response.getErrCode()==0) {
        			tokenMap.put(response.getAccountId(), response.getToken());
        			dispatcherIdentifierMap.put("fourth"+response.getAccountId(), new DispatcherResult(ServiceTypeEnum.OPENAPI_FOURTH.code, null));
        		}
    			return response;
    		} catch (Exception e) {
    			e.printStackTrace();
    			return null;
    		}
        }
	}

    /**
     * Skips both the blank check and the seal-code routing: every key goes to the appKey login,
     * with isEncrypted taken from isEnc. The token is cached for any parsed reply regardless of
     * errCode, and no dispatcher entry is registered.
     */
    public LoginResult userLogin(String userKey, int isEnc) {
            try{
                PostParameter[] params = new PostParameter[] {
                        new PostParameter("projectId", Oauth2Config.getProject_id()),
                        new PostParameter("projectSecret", Oauth2Config.getProject_secret()),
                        new PostParameter("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId),
                        new PostParameter("appKey", userKey),
                        new PostParameter("isEncrypted", isEnc)};
                String json = clientUtils.post(params, Oauth2Config.getAppLoginUrl());
                LoginResult response = JsonMapper.nonDefaultMapper().fromJson(json,
                        LoginResult.class);
                if (response != null) {
                    tokenMap.put(response.getAccountId(), response.getToken());
                }
                return response;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
    }

    /**
     * Password login: username, userpwd and the caller's login_type go to the same login URL as
     * login(). The token is cached for any parsed reply, error or not, and failures give null.
     */
    @Override
    public LoginResult login(String username,String userpwd,int login_type) {
        try {
            PostParameter[] params = new PostParameter[] {
                    new PostParameter("project_id", Oauth2Config.getProject_id()),
                    new PostParameter("project_secret", Oauth2Config.getProject_secret()),
                    new PostParameter("loginType", login_type),
                    new PostParameter("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId),
                    new PostParameter("username", username),
                    new PostParameter("redirect_uri", Oauth2Config.getRedirect_URI()),
                    new PostParameter("userpwd", userpwd),
                    new PostParameter("response_type", "post") };
            String json = clientUtils.post(params, Oauth2Config.getLoginUrl());
            LoginResult response = JsonMapper.nonDefaultMapper().fromJson(json,
                    LoginResult.class);
            if (response != null) {
                 tokenMap.put(response.getAccountId(), response.getToken());
            }
            return  response ;
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Posts to the cert-random URL with loginType 1, the same login type certlogin sends. The
     * parsed reply is returned as is and nothing goes into tokenMap.
     */
    @Override
    public CertRandomResult getCertRandom() {
        try {
            PostParameter[] params = new PostParameter[] {
                    new PostParameter("project_id", Oauth2Config.getProject_id()),
                    new PostParameter("project_secret", Oauth2Config.getProject_secret()),
                    new PostParameter("loginType", 1),
                    new PostParameter("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId),
                    new PostParameter("response_type", "post")};
            String ret = clientUtils.post(params, Oauth2Config.getGetCertRandomUrl());
            CertRandomResult response = JsonMapper.nonDefaultMapper().fromJson(ret,CertRandomResult.class);
            return response ;
        }catch (Exception e) {
             e.printStackTrace();
            return null;
        }

    }

    /**
     * Certificate login on the shared login URL. The Base64 certificate travels in username, the
     * signature in userpwd and the signed text in plainText, with loginType fixed at 1. Token
     * caching and failure handling match login(String,String,int).
     */
    @Override
    public LoginResult certlogin(String certB64, String signResult,String plainText) {
        try {
            PostParameter[] params = new PostParameter[] {
                    new PostParameter("project_id", Oauth2Config.getProject_id()),
                    new PostParameter("project_secret", Oauth2Config.getProject_secret()),
                    new PostParameter("loginType", 1),
                    new PostParameter("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId),
                    new PostParameter("username", certB64),
                    new PostParameter("redirect_uri", Oauth2Config.getRedirect_URI()),
                    new PostParameter("userpwd", signResult),
                    new PostParameter("plainText", plainText),
                    new PostParameter("response_type", "post") };
            String json = clientUtils.post(params, Oauth2Config.getLoginUrl());
            LoginResult response = JsonMapper.nonDefaultMapper().fromJson(json,LoginResult.class);
            if (response != null) {
                tokenMap.put(response.getAccountId(), response.getToken());
            }
            return  response ;
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same request as login(String,String,int) with userType "1" added. The token lands in the
     * same tokenMap as ordinary logins, under the returned account id.
     */
    @Override
    public LoginResult adminlogin(String username, String userpwd, int login_type) {
        try {
            PostParameter[] params = new PostParameter[] {
                    new PostParameter("project_id", Oauth2Config.getProject_id()),
                    new PostParameter("project_secret", Oauth2Config.getProject_secret()),
                    new PostParameter("loginType", login_type),
                    new PostParameter("userType","1"),
                    new PostParameter("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId),
                    new PostParameter("username", username),
                    new PostParameter("redirect_uri", Oauth2Config.getRedirect_URI()),
                    new PostParameter("userpwd", userpwd),
                    new PostParameter("response_type", "post") };
            String json = clientUtils.post(params, Oauth2Config.getLoginUrl());
            LoginResult response = JsonMapper.nonDefaultMapper().fromJson(json,
                    LoginResult.class);
            if (response != null) {
                tokenMap.put(response.getAccountId(), response.getToken());
            }
            return  response ;
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds rather than sends: the fields go into a HashMap, and EsignSubmit.buildForm turns them
     * into a string aimed at loginUrl with method "post". response_type is "get" here instead of
     * "post". No reply is read, so no token is cached.
     */
    @Override
    public String login(int login_type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId);
        params.put("response_type", "get");
        params.put("loginType", login_type+"");
        params.put("project_id", Oauth2Config.project_id);
        params.put("project_secret", Oauth2Config.project_secret);
        params.put("redirect_uri", Oauth2Config.redirect_URI);
        // 建立请求
        String strSubmit = EsignSubmit.buildForm(params,
                Oauth2Config.loginUrl, "post", "submit");
        return strSubmit;
    }

    /**
     * Same as login(int) with userType "1" added to the fields; the return value is whatever
     * buildForm produces.
     */
    @Override
    public String adminlogin(int login_type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId);
        params.put("response_type", "get");
        params.put("loginType", login_type+"");
        params.put("userType", "1");
        params.put("project_id", Oauth2Config.project_id);
        params.put("project_secret", Oauth2Config.project_secret);
        params.put("redirect_uri", Oauth2Config.redirect_URI);
        // 建立请求
        String strSubmit = EsignSubmit.buildForm(params,
                Oauth2Config.loginUrl, "post", "submit");
        return strSubmit;
    }


    /**
     * Delegates to login(int), so both return the same string for the same login_type and device
     * id.
     */
    @Override
    public String loginPage(int login_type) {
        return login(login_type);
    }

    /**
     * As login(int), plus username and mobile fields. HashMap accepts null values, so a null
     * username or mobile is passed to buildForm as a null entry.
     */
    @Override
    public String loginPage(String username,String mobile,int login_type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId);
        params.put("response_type", "get");
        params.put("loginType", login_type+"");
        params.put("username", username);
        params.put("mobile", mobile);
        params.put("project_id", Oauth2Config.project_id);
        params.put("project_secret", Oauth2Config.project_secret);
        params.put("redirect_uri", Oauth2Config.redirect_URI);
        // 建立请求
        String strSubmit = EsignSubmit.buildForm(params,
                Oauth2Config.loginUrl, "post", "submit");
        return strSubmit;
    }

    /**
     * Posts the token from getToken with the project credentials to logoutUrl. The token is
     * dropped from tokenMap only on errCode 0, so a failed or unparsed logout leaves it cached.
     * Oauth2Exception and any other exception both end in null.
     */
    @Override
    public BaseResult logout(String accountId) {
        try{
            String token = getToken(accountId);
            PostParameter[] params = new PostParameter[] {
                    new PostParameter("token", token),
                    new PostParameter("project_secret", Oauth2Config.project_secret),
                    new PostParameter("project_id", Oauth2Config.project_id) };
            String ret = clientUtils.post(params,Oauth2Config.logoutUrl);
            BaseResult response =   JsonMapper.nonDefaultMapper().fromJson(ret,BaseResult.class);
            if (response!=null&&response.getErrCode()==0) {
                tokenMap.remove(accountId);
            }
            return response;
        } catch (Oauth2Exception e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends the same three fields as logout to the validate-token URL and returns the parsed
     * reply; tokenMap is left unchanged whatever the result.
     */
    @Override
    public BaseResult validateLogin(String accountId) {
        try{
            String token = getToken(accountId);
            PostParameter[] params = new PostParameter[] {
                    new PostParameter("token", token),
                    new PostParameter("project_secret", Oauth2Config.project_secret),
                    new PostParameter("project_id", Oauth2Config.project_id) };
            String ret = clientUtils.post(params,Oauth2Config.getValidateTokenUrl());
            BaseResult response =   JsonMapper.nonDefaultMapper().fromJson(ret,BaseResult.class);
            return response;
        } catch (Oauth2Exception e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends the token, the device id and an MD5 digest as a JSON body to the account-info URL. The
     * digest is taken over the equipId field followed by the token: equipId "E1" and token "T9"
     * hash the string "E1T9".
     */
    @Override
    public SelfInfoResult getSelfinfo(String accountId) {
        try{
            String token = getToken(accountId);
            String md5 = MD5Util.md5(equipId + token);
            JSONObject content = new JSONObject();
            content.put("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId);
            content.put("token", token);
            content.put("md5", md5);
            String ret = clientUtils.postBody(Oauth2Config.getGetAccountInfoUrl(), content);
            SelfInfoResult response =   JsonMapper.nonDefaultMapper().fromJson(ret,SelfInfoResult.class);
            return response;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same token and digest scheme as getSelfinfo, plus an email field. It is posted to
     * getTaUserInfoUrl and parsed as AdminResult.
     */
    @Override
    public AdminResult getInfo(String accountId,String email) {
        try{
            String token = getToken(accountId);
            String md5 = MD5Util.md5(equipId + token);
            JSONObject content = new JSONObject();
            content.put("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId);
            content.put("token", token);
            content.put("md5", md5);
            content.put("email", email);
            String ret = clientUtils.postBody(Oauth2Config.getTaUserInfoUrl, content);
            AdminResult response =   JsonMapper.nonDefaultMapper().fromJson(ret,AdminResult.class);
            return response;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Creates a personal account under the caller's token. The body nests account inside content
     * and person inside account. The required-field check runs after fields are staged but before
     * the post, so a rejected call sends nothing. A null person throws at getLoginPwd, and the
     * catch turns that into null.
     */
    @Override
    public AccountAddResult add(String accountId,String email,String mobile,String idNo,int isRealName,PersonBean person) {
        try{
            String token = getToken(accountId);
            JSONObject content = new JSONObject();
            content.put("isRealName", isRealName);
            JSONObject account = new JSONObject();
            account.put("email", email);
            content.put("token", token);
            content.put("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId);
            account.put("mobile", mobile);
            account.put("loginPwd", person.getLoginPwd());

            if((StringUtils.isBlank(mobile)&&StringUtils.isBlank(email))||StringUtils.isBlank(person.getLoginPwd())){
                return new AccountAddResult(1002);
            }

            JSONObject perJson = new JSONObject();
            perJson.put("idNo", idNo);
            perJson.put("web", person.getWeb());
            perJson.put("title", person.getTitle());
            perJson.put("address", person.getAddress());
            perJson.put("name", person.getName());
            perJson.put("organ", person.getOrgan());
            account.put("person", perJson);
            content.put("account", account);
            // Person and organization account creation both post to createAccountUrl; the nested
            // key inside account is person here and organize in the organization variants.
            String ret = clientUtils.postBody(Oauth2Config.createAccountUrl, content);
            AccountAddResult response =   JsonMapper.nonDefaultMapper().fromJson(ret,AccountAddResult.class);
            return response;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Third-party variant where appKey replaces email and is required: a blank appKey gives 1053.
     * getToken runs before that check. Mobile and the login password are not checked here.
     */
    @Override
    public AccountAddResult addThird(String accountId,String mobile,String appKey,String idNo,int isRealName,PersonBean person) {
        try{
		    String token = getToken(accountId);
			if(StringUtils.isBlank(appKey)){
				return new AccountAddResult(1053);
			}
            JSONObject content = new JSONObject();
            content.put("isRealName", isRealName);
            JSONObject account = new JSONObject();
            content.put("token", token);
            content.put("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId);
            account.put("mobile", mobile);
            account.put("appKey", appKey);
            account.put("loginPwd", person.getLoginPwd());
            JSONObject perJson = new JSONObject();
            perJson.put("idNo", idNo);
            perJson.put("web", person.getWeb());
            perJson.put("title", person.getTitle());
            perJson.put("address", person.getAddress());
            perJson.put("name", person.getName());
            perJson.put("organ", person.getOrgan());
            account.put("person", perJson);
            content.put("account", account);
            String ret = clientUtils.postBody(Oauth2Config.createAccountUrl, content);
            AccountAddResult response =   JsonMapper.nonDefaultMapper().fromJson(ret,AccountAddResult.class);
            return response;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Organization variant of addThird with the same appKey rule. Its organize object also carries
     * organType, agentMobile, legalMobile and proxyPhoto, and account.mobile is the mobile
     * argument as given.
     */
    @Override
    public AccountAddResult addThird(String accountId,String mobile,String appKey,int isRealName,OrganizeBean organize) {
        try{
            String token = getToken(accountId);
			if(StringUtils.isBlank(appKey)){
				return new AccountAddResult(1053);
			}
            JSONObject content = new JSONObject();
            content.put("isRealName", isRealName);
            JSONObject account = new JSONObject();
            content.put("token", token);
            content.put("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId);
            account.put("mobile", mobile);
            account.put("appKey", appKey);
            account.put("loginPwd", organize.getLoginPwd());
            JSONObject orgJson = new JSONObject();
            orgJson.put("address", organize.getAddress());
            orgJson.put("agentIdNo", organize.getAgentIdNo());
            orgJson.put("agentName", organize.getAgentName());
            orgJson.put("legalIdNo", organize.getLegalIdNo());
            orgJson.put("legalName", organize.getLegalName());
            orgJson.put("name", organize.getName());
            orgJson.put("organCode", organize.getOrganCode());
            orgJson.put("organType", organize.getOrganType());
            orgJson.put("regCode", organize.getRegCode());
            orgJson.put("telephone", organize.getTelephone());
            orgJson.put("userType", organize.getUserType());
            orgJson.put("agentMobile", organize.getAgentMobile());
            orgJson.put("legalMobile", organize.getLegalMobile());
            orgJson.put("proxyPhoto", organize.getProxyPhoto());
            account.put("organize", orgJson);
            content.put("account", account);
            String ret = clientUtils.postBody(Oauth2Config.createAccountUrl, content);
            AccountAddResult response =   JsonMapper.nonDefaultMapper().fromJson(ret,AccountAddResult.class);
            return response;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Organization account by email and mobile, with no presence checks before posting. Its
     * organize object carries organType but not the agent or legal mobiles or proxyPhoto.
     */
    @Override
    public AccountAddResult add(String accountId,String email,String mobile,String idNo,int isRealName,OrganizeBean organize) {
        try{
            String token = getToken(accountId);
            JSONObject content = new JSONObject();
            content.put("isRealName", isRealName);
            JSONObject account = new JSONObject();
            account.put("email", email);
            content.put("token", token);
            content.put("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId);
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
            orgJson.put("organType", organize.getOrganType());
            account.put("organize", orgJson);
            content.put("account", account);
            String ret = clientUtils.postBody(Oauth2Config.createAccountUrl, content);
            AccountAddResult response =   JsonMapper.nonDefaultMapper().fromJson(ret,AccountAddResult.class);
            return response;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Attaches a certificate to the caller's account. Mobile, email and the Base64 certificate sit
     * at the top level of the body. A nested cert object repeats email and mobile alongside the
     * serial, issuer, name, phone and validity times from the bean.
     */
    @Override
    public BaseResult addCert(String accountId, AddAccountCertBean bean) {
        String ret = "";
        String token = getToken(accountId);
        String md5 = MD5Util.md5(equipId + token);
        JSONObject content = new JSONObject();
        try {
            content.put("token", token);
            content.put("md5", md5);
            content.put("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId);
            content.put("mobile", bean.getMobile());
            content.put("email", bean.getEmail());
            content.put("certB64", bean.getCertBase64());
            JSONObject certJson = new JSONObject();
            certJson.put("sn", bean.getSn());
            certJson.put("issuer", bean.getIssuer());
            certJson.put("name", bean.getName());
            certJson.put("email", bean.getEmail());
            certJson.put("mobile", bean.getMobile());
            certJson.put("phone", bean.getPhone());
            certJson.put("startTime", bean.getStartTime());
            certJson.put("endTime", bean.getEndTime());
            content.put("cert", certJson);
            ret = clientUtils.postBody(Oauth2Config.addCertUrl, content);
            BaseResult result =  JsonMapper.nonDefaultMapper().fromJson(ret,BaseResult.class);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same body shape as add(...OrganizeBean) without organType, posted to bindAccountCertUrl
     * instead of createAccountUrl. No field is checked before posting.
     */
    @Override
    public AccountAddResult bindCert(String accountId,String email,String mobile,int isRealName,OrganizeBean organize) {
        try{
            String token = getToken(accountId);
            JSONObject content = new JSONObject();
            content.put("isRealName", isRealName);
            JSONObject account = new JSONObject();
            account.put("email", email);
            content.put("token", token);
            content.put("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId);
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
            String ret = clientUtils.postBody(Oauth2Config.bindAccountCertUrl, content);
            AccountAddResult response =   JsonMapper.nonDefaultMapper().fromJson(ret,AccountAddResult.class);
            return response;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same person body as add(...PersonBean) but without its mobile/email/password check, sent to
     * bindAccountCertUrl.
     */
    @Override
    public AccountAddResult bindCert(String accountId, String email, String mobile, String idNo,int isRealName, PersonBean person) {
        try{
            String token = getToken(accountId);
            JSONObject content = new JSONObject();
            content.put("isRealName", isRealName);
            JSONObject account = new JSONObject();
            account.put("email", email);
            content.put("token", token);
            content.put("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId);
            account.put("mobile", mobile);
            account.put("loginPwd", person.getLoginPwd());
            JSONObject perJson = new JSONObject();
            perJson.put("idNo", idNo);
            perJson.put("web", person.getWeb());
            perJson.put("title", person.getTitle());
            perJson.put("address", person.getAddress());
            perJson.put("name", person.getName());
            perJson.put("organ", person.getOrgan());
            account.put("person", perJson);
            content.put("account", account);
            String ret = clientUtils.postBody(Oauth2Config.bindAccountCertUrl, content);
            AccountAddResult response =   JsonMapper.nonDefaultMapper().fromJson(ret,AccountAddResult.class);
            return response;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Both checks run before getToken, so blank input returns without any token lookup. A blank
     * appKey gives 1053; with appKey present, a blank mobile gives 1022.
     */
    @Override
    public AccountAddResult bindCertThird(String accountId, String appKey, String mobile,int isRealName,OrganizeBean organize) {
        try{
			if(StringUtils.isBlank(appKey)){
				return new AccountAddResult(1053);
            }

            if(StringUtils.isBlank(mobile)){
                return new AccountAddResult(1022);
            }

            String token = getToken(accountId);
            JSONObject content = new JSONObject();
            content.put("isRealName", isRealName);
            content.put("token", token);
            content.put("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId);
            JSONObject account = new JSONObject();
            account.put("loginPwd", organize.getLoginPwd());
			account.put("appKey", appKey);
            account.put("mobile", mobile);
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
            String ret = clientUtils.postBody(Oauth2Config.bindAccountCertUrl, content);
            AccountAddResult response =   JsonMapper.nonDefaultMapper().fromJson(ret,AccountAddResult.class);
            return response;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

	/**
	 * regType chooses which organization phone becomes account.mobile: 0 takes legalMobile, 1
	 * takes agentMobile. Checks run in order: a blank appKey gives 1053, both phones blank gives
	 * 1002, then the phone chosen by regType being blank gives 1002.
	 */
	@Override
	public AccountAddResult add(String accountId, int regType, String appKey, int isRealName, OrganizeBean organize) {
		try{
		    String token = getToken(accountId);
			if(StringUtils.isBlank(appKey)){
				return new AccountAddResult(1053);
            }

            if(StringUtils.isBlank(organize.getLegalMobile())&&StringUtils.isBlank(organize.getAgentMobile())){
                return new AccountAddResult(1002);
            }
			JSONObject content = new JSONObject();
            content.put("isRealName", isRealName);
            JSONObject account = new JSONObject();
            content.put("token", token);
            content.put("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId);
            // Example: regType 1 with legalMobile set and agentMobile blank passes the both-blank
            // check, then returns 1002 here. Any regType other than 0 or 1 passes every check and
            // sends the account without a mobile field.
            if(regType == 0){
            	if(StringUtils.isBlank(organize.getLegalMobile())){
            		return new AccountAddResult(1002);
            	}
            	account.put("mobile", organize.getLegalMobile());
            }else if(regType == 1){
            	if(StringUtils.isBlank(organize.getAgentMobile())){
            		return new AccountAddResult(1002);
            	}
            	account.put("mobile", organize.getAgentMobile());
            }
            account.put("appKey", appKey);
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
            orgJson.put("agentMobile", organize.getAgentMobile());
            orgJson.put("legalMobile", organize.getLegalMobile());
            orgJson.put("proxyPhoto", organize.getProxyPhoto());
            account.put("organize", orgJson);
            content.put("account", account);
            String ret = clientUtils.postBody(Oauth2Config.createAccountUrl, content);
            AccountAddResult response =   JsonMapper.nonDefaultMapper().fromJson(ret,AccountAddResult.class);
            return response;
        }catch (Exception e) {
            e.printStackTrace();
        }
		return null;
	}

    /**
     * Registers a receiver email for document docId under the caller's token, using the token and
     * digest scheme of getSelfinfo. sendMsg travels as isSendMsg.
     */
    @Override
    public BaseResult AddReceiver(String accountId,int docId, String email,int type,int sendMsg) {
        String token = getToken(accountId);
        String md5 = MD5Util.md5(equipId + token);
        JSONObject content = new JSONObject();
        try {
            content.put("token", token);
            content.put("md5", md5);
            content.put("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId);
            content.put("docId", docId);
            content.put("email", email);
            content.put("type", type);
            content.put("isSendMsg", sendMsg);
            String ret = clientUtils.postBody(Oauth2Config.saveReceiverInfoUrl, content);
            BaseResult response = JsonMapper.nonDefaultMapper().fromJson(ret, BaseResult.class);
            return response;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

	/**
	 * ResultUtil.commonEntranceRouter picks the path. A nonzero errCode from it is returned at
	 * once; errShow true sends the seal-code request; otherwise the token-based seal list is
	 * fetched. The seal-code path uses accountId as the seal id.
	 */
	@Override
	public SealListResult getSealList(String accountId,String certBase64,String certId,int sealId) {
		SealListResult response = ResultUtil.commonEntranceRouter(SealListResult.class, accountId);
        if (response.getErrCode() != 0) {
            return response;
        }
        if (response.isErrShow()) { // 国密
            try {
            	String appkey=accountId;
            	JSONObject content = new JSONObject();
            	content.put("sealId", appkey);
            	content.put("sealUseType", 2);
        	    
    	        // postBodyWithValidation receives the project id, the secret and the key along
    	        // with the body; sealUseType is fixed at 2.
    	        JSONObject jsonObj = client.postBodyWithValidation(Oauth2Config.getGbSealGetSealList(),
                        content,Oauth2Config.getProject_id(),Oauth2Config.getProject_secret(),appkey).asJSONObject();
    	        System.out.println(jsonObj.toString());
    	        // response is replaced by the converted reply, so nothing from the router's result
    	        // survives on this path.
    	        response = ResultUtil.convertSDKResult(jsonObj, SealListResult.class);
    	        // A non-blank data field becomes a one-element seal list built field by field from
    	        // that object. Otherwise seals stays as convertSDKResult left it.
    	        if (StringUtils.isNotBlank(jsonObj.getString("data"))) {
    	        	SealResult sealResult = new SealResult();
    	        	JSONObject sealObj = jsonObj.getJSONObject("data");
    	        	sealResult.setImgBase64(sealObj.getString("picB64"));
    	        	sealResult.setIsDefault(sealObj.getInt("isDefault")); 
    	        	sealResult.setName(sealObj.getString("name")); 
    	        	sealResult.setType(sealObj.getInt("type")); 
    	        	sealResult.setSealId(sealObj.getInt("sealId")); 
    	        	sealResult.setSesealId(sealObj.getInt("sesealId")); 
                    sealResult.setCertId(sealObj.getString("certId"));
                    sealResult.setCertB64(sealObj.getString("certB64"));
                    sealResult.setData(sealObj.getString("data"));
                    response.setSeals(Arrays.asList(sealResult));
    	        }
    	        return response;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
       } else {
		String token = getToken(accountId);
        String md5 = MD5Util.md5(equipId + token);
        JSONObject content = new JSONObject();
        try {
            content.put("token", token);
            content.put("md5", md5);
            content.put("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId);
            content.put("certB64", certBase64);
            content.put("certSerial", certId);
            content.put("sealId", sealId);
            JsonMapper jsonMapper = JsonMapper.nonDefaultMapper();
            String ret = clientUtils.postBody(Oauth2Config.getGetSealListUrl(), content);
            // The reply is read as a raw Map and copied field by field onto the router's response.
            // The casts unbox errCode and errShow, so a reply missing either key throws
            // NullPointerException, which the catch turns into null.
            Map<String, Object> map = jsonMapper.fromJson(ret, Map.class);
            String msg = (String) map.get("msg");
            int errCode = (int) map.get("errCode");
            boolean errShow = (boolean) map.get("errShow"); 
            response.setErrCode(errCode);
            response.setMsg(msg);
            response.setErrShow(errShow);
            // seals is serialized back to JSON and parsed as List<SealResult>, so each element
            // becomes a typed SealResult rather than a Map. When the key is absent, seals keeps
            // the router's value.
            Object o = map.get("seals");
            if (o != null) {
                JavaType javaType = JsonMapper.nonDefaultMapper().
                        contructCollectionType(List.class, SealResult.class);
                List<SealResult> list = JsonMapper.nonDefaultMapper()
                        .fromJson(jsonMapper.toJson(o), javaType);
                response.setSeals(list);
            }
            return response;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
       }
	}
	
	/**
	 * Returns the raw reply text from getOssTokenUrl for the given token, not a parsed result. Any
	 * exception leaves the empty string in ret, so callers get "" rather than null.
	 */
	@Override
	public String getOcsInfo(String token) {
		String ret = "";
		try {
			PostParameter[] params = new PostParameter[] {
	                new PostParameter("project_id", Oauth2Config.getProject_id()),
	                new PostParameter("project_secret", Oauth2Config.getProject_secret()),
	                new PostParameter("token", token)};
			ret = clientUtils.post(params,Oauth2Config.getOssTokenUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

    /**
     * Runs two steps in order: create the third-party person account, then add a template for
     * accountId through a new SealServiceImpl with the arguments "square" and "". A null result
     * maps to 1056 for the account step and 4013 for the template step. An errCode above zero from
     * either step is copied with its message. On success the template result itself is returned.
     */
    @Override
    public BaseResult addThirdSeal(String accountId, String mobile, String appKey, String idNo, int isRealName, PersonBean person) {
        AccountAddResult accountAddResult = addThird(accountId,mobile,appKey,idNo,isRealName,person);
        if(accountAddResult == null){
            return new BaseResult(1056);
        }

        if(accountAddResult.getErrCode()>0){
            return new BaseResult(accountAddResult.getErrCode(), false, accountAddResult.getMsg());
        }

        SealService sealService = new SealServiceImpl();
        TemplateAddResult templateAddResult = sealService.addTemplate(accountId,"square","");
        if(templateAddResult == null){
            return new BaseResult(4013);
        }

        if(templateAddResult.getErrCode() >0){
            return new BaseResult(templateAddResult.getErrCode(), false, templateAddResult.getMsg());
        }
        return templateAddResult;
    }

    /**
     * Stores or replaces the token for accountId in tokenMap without any login request.
     */
    @Override
    public void setToken(String accountId, String token) {
        tokenMap.put(accountId, token);
    }

    /**
     * Points this client at the server of a project: its id, its secret and the address of the
     * server ("http(s)://host:port").
     */
    @Override
    public BaseResult initProject(String projectId, String developerId, String serviceUrl) {
        // Any blank argument returns 1002 before init is called. An IllegalArgumentException from
        // init becomes 1003, other exceptions propagate, and success returns errCode 0.
        if (StringUtils.isBlank(projectId) || StringUtils.isBlank(developerId) || StringUtils.isBlank(serviceUrl)) {
            return new BaseResult(1002);
        }
        try {
            init(projectId, developerId, serviceUrl);
        } catch (IllegalArgumentException e) {
            return new BaseResult(1003);
        }
        return new BaseResult(0);
    }

    /**
     * As initProject, reaching the server through the HTTP proxy at host:port.
     */
    @Override
    public BaseResult initProject(String projectId, String developerId, String serviceUrl, String host, String port) {
        // The proxy is set only when the base setup returned 0 and host is non-blank. A blank host
        // leaves the proxy untouched and returns the setup result.
        BaseResult result = initProject(projectId, developerId, serviceUrl);
        if (result.getErrCode() == 0 && StringUtils.isNotBlank(host)) {
            // NumberUtils.toInt returns -1 for null or non-numeric text. So "8080" yields 8080,
            // while "abc", "0" or "-5" lead to 1003. That 1003 comes after init already ran, so
            // the project settings stay applied with no proxy.
            int proxyPort = NumberUtils.toInt(port, -1);
            if (proxyPort <= 0) {
                return new BaseResult(1003);
            }
            client.client.getHostConfiguration().setProxy(host, proxyPort);
        }
        return result;
    }
}
