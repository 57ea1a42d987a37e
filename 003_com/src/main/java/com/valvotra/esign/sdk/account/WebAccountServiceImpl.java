/*
 * Wraps account management calls to a remote e-sign service: creating personal and organization
 * accounts, batch creation, updates, status changes, audits, uniqueness checks, lookups and paged
 * listing. Every method follows the same path: it fetches a token for the caller's accountId
 * through the inherited getToken, signs it as md5(equipId + token), builds a JSONObject body,
 * posts it with the shared Oauth2.clientUtils to a URL from Oauth2Config, and maps the reply with
 * JsonMapper. The static state it reads (equipId, client_equipId, clientUtils) lives on Oauth2 and
 * must be set before any call. Most failures are caught, printed and turned into a null return.
 */
package com.valvotra.esign.sdk.account;

import com.fasterxml.jackson.databind.JavaType;
import com.valvotra.esign.result.BaseListResult;
import com.valvotra.esign.result.BasePageResult;
import com.valvotra.esign.result.BaseResult;
import com.valvotra.esign.result.account.AccountAddResult;
import com.valvotra.esign.result.manage.AccountInfoResult;
import com.valvotra.esign.result.manage.AccountPageResult;
import com.valvotra.esign.result.manage.BatchAccountResult;

import esign.Oauth2;
import esign.bean.AccountPageBean;
import esign.bean.BatchAccountBean;
import esign.bean.CheckAccountBean;
import esign.bean.OrganizeBean;
import esign.bean.PersonBean;
import esign.org.json.JSONException;
import esign.org.json.JSONObject;
import esign.util.JsonMapper;
import com.valvotra.tech.sdk.utils.MD5Util;
import esign.util.Oauth2Config;
import com.valvotra.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 账户网页版实现
 *
 */
public class WebAccountServiceImpl extends Oauth2 implements WebAccountService {


	private static final long serialVersionUID = -6276313141567245838L;
	/**
	 * Request keys shared by updateStatus and audit: STATUS names the status entry inside the
	 * fields map, and FIELDS names the body entry that carries that map.
	 */
	protected static final String STATUS = "status";
	protected static final String FIELDS = "fields";
   
	
    /**
     * Changes only the status field. Unlike audit and update, it sends no accountId in the body,
     * so the call targets no other user by id. Any exception, including a failed post or an
     * unparsable reply, is printed and yields null.
     */
    @Override
    public BaseResult updateStatus(String accountId, Integer status) {
        try {
            String token = this.getToken(accountId);
            String equipId = Oauth2.equipId;
            // The signature always uses Oauth2.equipId, even when client_equipId is what gets sent
            // below; e.g. equipId "E1" and token "T9" give md5("E1T9").
            String md5 = MD5Util.md5(equipId + token);
            JSONObject content = new JSONObject();
            Map<String, Object> account = new HashMap<String, Object>();
            content.put("token", token);
            content.put("md5", md5);
            // client_equipId takes precedence in the body unless StringUtil.isNull reports it
            // empty, in which case the shared equipId is sent.
            content.put("equipId", StringUtil.isNull(Oauth2.client_equipId) ? equipId : Oauth2.client_equipId);
            account.put(STATUS,status);
            // fields travels as a JSON string nested inside the outer JSON body, not as a nested
            // object.
            content.put(FIELDS, JsonMapper.nonDefaultMapper().toJson(account));
            
            String ret = Oauth2.clientUtils.postBody(Oauth2Config.getUpdateUserInfoUrl(), content);
            BaseResult response = JsonMapper.nonDefaultMapper().fromJson(ret, BaseResult.class);
            return response;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    
	/**
	 * Sets the status of the user given by userId, optionally with a rejection reason, acting with
	 * the token of accountId. Both ids must be non-blank and status non-null.
	 */
	@Override
	public BaseResult audit(String accountId, String userId, Integer status,String rejReason) {
		// Validation happens before any token fetch or network call; failing it returns a
		// BaseResult built with code 1002.
		if(StringUtils.isBlank(accountId) || StringUtils.isBlank(userId) || status == null){
			return new BaseResult(1002);
		}
		
		try {
			String token = this.getToken(accountId);
			String equipId = Oauth2.equipId;
			String md5 = MD5Util.md5(equipId + token);
			Map<String, Object> account = new HashMap<String, Object>();
			JSONObject content = new JSONObject();
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(Oauth2.client_equipId) ? equipId : Oauth2.client_equipId);
			// The body's accountId is the target userId; the caller's accountId is only used to
			// obtain the token.
			content.put("accountId", userId);
			
			account.put(STATUS,status);
			// A blank or null rejReason is left out of fields entirely rather than sent empty.
			if(StringUtils.isNotBlank(rejReason)){
			    account.put("rejReason", rejReason);
			}
			content.put(FIELDS, JsonMapper.nonDefaultMapper().toJson(account));

			String ret = Oauth2.clientUtils.postBody(Oauth2Config.updateOtherUserUrl, content);
			BaseResult response = JsonMapper.nonDefaultMapper().fromJson(ret, BaseResult.class);
			return response;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

    
	/**
	 * Updates another user's profile with person details and optional mobile, email and appKey,
	 * posting to the same URL as audit. accountId and userId must be non-blank or code 1002 comes
	 * back without a request.
	 */
	@Override
	public BaseResult update(String accountId, String userId, String mobile,
			String email, String appKey,PersonBean person) {
		try {
			if(StringUtils.isBlank(accountId) || StringUtils.isBlank(userId) ){
				return new BaseResult(1002);
			}
			String token = this.getToken(accountId);
			String equipId = Oauth2.equipId;
			String md5 = MD5Util.md5(equipId + token);
			
			JSONObject content = new JSONObject();
			Map<String, Object> account = new HashMap<String, Object>();
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(Oauth2.client_equipId) ? equipId : Oauth2.client_equipId);
			content.put("accountId", userId);
			
			JSONObject perJson = new JSONObject();
			// person is dereferenced without a check, so a null person throws here and ends in the
			// catch with a null return.
			perJson.put("idNo", person.getIdNo());
			perJson.put("web", person.getWeb());
			perJson.put("title", person.getTitle());
			perJson.put("address", person.getAddress());
			perJson.put("name", person.getName());
			perJson.put("organ", person.getOrgan());
			account.put("person", perJson);
			
			// Each optional contact value is stored already wrapped in double quotes, e.g. mobile
			// 138 becomes the string "\"138\""; blank values are omitted.
			if(StringUtils.isNotBlank(mobile)) {
				account.put("mobile","\"" + mobile + "\"");
			}
			
			if(StringUtils.isNotBlank(email)) {
				account.put("email","\"" + email + "\"");
			}
			
			if(StringUtils.isNotBlank(appKey)) {
				account.put("appKey","\"" + appKey + "\"");
			}
			
			// Unlike updateStatus and audit, fields here is the HashMap's own toString output,
			// which holds the person JSONObject and the pre-quoted strings.
			content.put(FIELDS, account.toString());
			String ret = Oauth2.clientUtils.postBody(Oauth2Config.updateOtherUserUrl, content);
			BaseResult response = JsonMapper.nonDefaultMapper().fromJson(ret, BaseResult.class);
			return response;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Organization variant of update: same checks, token and target handling, with an organize
	 * object instead of person. A null organize ends in the catch and returns null.
	 */
	@Override
	public BaseResult update(String accountId, String userId, String mobile,
			String email, String appKey, OrganizeBean organize) {
		try {
			if(StringUtils.isBlank(accountId) || StringUtils.isBlank(userId) ){
				return new BaseResult(1002);
			}
			String token = this.getToken(accountId);
			String equipId = Oauth2.equipId;
			String md5 = MD5Util.md5(equipId + token);
			
			JSONObject content = new JSONObject();
			Map<String, Object> account = new HashMap<String, Object>();
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(Oauth2.client_equipId) ? equipId : Oauth2.client_equipId);
			content.put("accountId", userId);
			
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
			
			if(StringUtils.isNotBlank(mobile)) {
				account.put("mobile","\"" + mobile + "\"");
			}

			if(StringUtils.isNotBlank(email)) {
				account.put("email","\"" + email + "\"");
			}

			if(StringUtils.isNotBlank(appKey)) {
				account.put("appKey","\"" + appKey + "\"");
			}

			// Status is copied from the organize bean only when it is set, so a null status leaves
			// the server value untouched by this request.
			if(organize.getStatus() != null) {
				account.put("status", organize.getStatus());
			}

			content.put(FIELDS, account.toString());
			String ret = Oauth2.clientUtils.postBody(Oauth2Config.updateOtherUserUrl, content);
            BaseResult response = JsonMapper.nonDefaultMapper().fromJson(ret, BaseResult.class);
            return response;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
	}


    /**
     * Lookup by certificate id and serial number; userId is passed as null.
     */
    @Override
    public BaseListResult<AccountInfoResult> getInfo(String accountId, Integer certId, String sn) {
        return this.getInfo(accountId, certId, sn, null);
    }


    /**
     * Lookup by user id; certId and sn are passed as null.
     */
    @Override
    public BaseListResult<AccountInfoResult> getInfo(String accountId, Integer userId) {
        return this.getInfo(accountId, null, null, userId);
    }


    
    /**
     * Shared lookup behind both getInfo overloads, posting certId, sn and userId as given (any of
     * them may be null) to the admin info URL.
     */
    public BaseListResult<AccountInfoResult> getInfo(String accountId, Integer certId, String sn, Integer userId) {
        try {
            String token = this.getToken(accountId);
            String equipId = Oauth2.equipId;
            String md5 = MD5Util.md5(equipId + token);
            JSONObject content = new JSONObject();
            Map<String, Object> account = new HashMap<String, Object>();
            content.put("token", token);
            content.put("md5", md5);
            content.put("equipId", StringUtil.isNull(Oauth2.client_equipId) ? equipId : Oauth2.client_equipId);
            content.put("certId", certId);
            content.put("sn", sn);
            content.put("accountId", userId);
            String ret = Oauth2.clientUtils.postBody(Oauth2Config.getAccountInfoByAdminUrl, content);
            JsonMapper jsonMapper = JsonMapper.nonDefaultMapper();

            // The reply is parsed twice: once as a plain map to inspect the list entry, and once
            // as the result type.
            Map<String, Object> map = jsonMapper.fromJson(ret, Map.class);
            // Read with the raw BaseListResult class, so Jackson has no element type and any list
            // it fills holds generic maps rather than AccountInfoResult objects.
            BaseListResult<AccountInfoResult> result = jsonMapper.fromJson(ret.toString(), BaseListResult.class);
            
            // When the reply has a non-null list, that value is written back to JSON and read
            // again as List<AccountInfoResult>, replacing the untyped list. If the key is missing
            // or null, the result keeps whatever the first parse produced.
            if (map.containsKey("list")) { //强制转换列表
                Object o = map.get("list");
                if ((o != null) && (!o.equals(null))) {
                    JavaType javaType = jsonMapper.contructCollectionType(List.class, AccountInfoResult.class);
                    List<AccountInfoResult> signlogResults = (List) jsonMapper.fromJson(jsonMapper.toJson(o), javaType);
                    result.setList(signlogResults);
                }
            } 
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

	/**
	 * Asks the server whether a mobile, email or appKey is already taken. At least one of the
	 * three must be non-blank; otherwise code 1002 comes back without a request.
	 */
	@Override
	public BaseResult checkUnique(CheckAccountBean bean) {
		try {
			// The token is fetched before the field check, so getToken runs even for requests that
			// are then rejected; a null bean throws here and returns null via the catch.
			String token = this.getToken(bean.getAccountId());
			String equipId = Oauth2.equipId;
			String md5 = MD5Util.md5(equipId + token);
			
			if (StringUtils.isBlank(bean.getAppKey()) &&StringUtils.isBlank(bean.getMobile()) && StringUtils.isBlank(bean.getEmail())) {
				// The rejection is an AccountAddResult returned through the BaseResult return
				// type.
				return new AccountAddResult(
						1002);

			}
			
			JSONObject content = new JSONObject();
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(Oauth2.client_equipId) ? equipId : Oauth2.client_equipId);
			
			content.put("mobile", bean.getMobile());
			content.put("email", bean.getEmail());
			content.put("appKey", bean.getAppKey());
			
			// The body's accountId is the bean's userId, not the accountId used for the token.
			content.put("accountId", bean.getUserId());
			String ret = Oauth2.clientUtils.postBody(Oauth2Config.checkAccountUniqueUrl, content);
			BaseResult response = JsonMapper.nonDefaultMapper().fromJson(ret, BaseResult.class);
			return response;
		} catch (Exception e) {
            e.printStackTrace();
        }
        return null;
	}


	/**
	 * Creates a personal account. Without an appKey the account needs a mobile or email and a
	 * login password from person; with an appKey neither check applies. Failures return 1002 or,
	 * on exception, null.
	 */
	@Override
	public AccountAddResult add(String accountId, String mobile, String email,
			String appKey, String idNo, int isRealName, PersonBean person) {
		try {
			String token = this.getToken(accountId);
			String equipId = Oauth2.equipId;
			String md5 = MD5Util.md5(equipId + token);
			if (StringUtils.isBlank(appKey)) {

				// Example: appKey blank, mobile "138", email blank, loginPwd "x" passes both
				// checks; the same with loginPwd blank returns 1002.
				if (StringUtils.isBlank(mobile)&& StringUtils.isBlank(email)) {
					return new AccountAddResult(
							1002);
				}

				if (StringUtils.isBlank(person.getLoginPwd()) ) {
					return new AccountAddResult(
							1002);
				}
			}

			JSONObject content = new JSONObject();
			// isRealName sits at the top level of the body, beside the token, not inside the
			// account object.
			content.put("isRealName", isRealName);
			JSONObject account = new JSONObject();
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(Oauth2.client_equipId) ? equipId: Oauth2.client_equipId);
			account.put("mobile", mobile);
			account.put("appKey", appKey);
			account.put("email", email);
			// The account object is built as a nested JSONObject here, not as a string as in the
			// update methods.
			account.put("loginPwd", person.getLoginPwd());

			JSONObject perJson = new JSONObject();
			// idNo comes from the separate parameter, not from person.getIdNo().
			perJson.put("idNo", idNo);
			perJson.put("web", person.getWeb());
			perJson.put("title", person.getTitle());
			perJson.put("address", person.getAddress());
			perJson.put("name", person.getName());
			perJson.put("organ", person.getOrgan());
			account.put("person", perJson);
			
			content.put("account", account);
			String ret = Oauth2.clientUtils.postBody(Oauth2Config.createAccountUrl, content);
			AccountAddResult response = JsonMapper.nonDefaultMapper().fromJson(ret,AccountAddResult.class);
			return response;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


    /**
     * Creates an organization account with the same appKey rules as the personal add, reading
     * loginPwd from organize. The token is fetched before validation, while the signature is
     * computed only after it passes.
     */
    @Override
    public AccountAddResult add(String accountId, String mobile, String email, String appKey, int isRealName, OrganizeBean organize) {
        try {
            String token = this.getToken(accountId);
            if (StringUtils.isBlank(appKey)) {
                if (StringUtils.isBlank(mobile)&& StringUtils.isBlank(email)) {
                    return new AccountAddResult(1002);
                }
                if (StringUtils.isBlank(organize.getLoginPwd()) ) {
                    return new AccountAddResult(1002);
                }
            }
            String equipId = Oauth2.equipId;
            String md5 = MD5Util.md5(equipId + token);
            JSONObject content = new JSONObject();
            content.put("isRealName", isRealName);
            JSONObject account = new JSONObject();
            content.put("token", token);
            content.put("md5", md5);
            content.put("equipId", StringUtil.isNull(Oauth2.client_equipId) ? equipId: Oauth2.client_equipId);
            account.put("mobile", mobile);
            account.put("appKey", appKey);
            account.put("email", email);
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
            // The organize details are nested under account, and account under the body.
            content.put("account", account);
            String ret = Oauth2.clientUtils.postBody(Oauth2Config.createAccountUrl, content);
            AccountAddResult response = JsonMapper.nonDefaultMapper().fromJson(ret,AccountAddResult.class);
            return response;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * Creates many accounts in one request and returns a per-entry result list, re-typed the same
     * way as in getInfo.
     */
    @Override
    public BaseListResult<BatchAccountResult> batchAdd(String accountId,List<BatchAccountBean> list) {
        // Token fetch and signing happen outside the try block, so an exception there reaches the
        // caller instead of becoming a null return.
        String token = this.getToken(accountId);
        String equipId = Oauth2.equipId;
        String md5 = MD5Util.md5(equipId + token);
        try {
            JSONObject content = new JSONObject();
            content.put("token", token);
            content.put("md5", md5);
            content.put("equipId", StringUtil.isNull(Oauth2.client_equipId) ? equipId : Oauth2.client_equipId);
            // The whole bean list is serialized to one JSON string and sent as the value of list.
            content.put("list", JsonMapper.nonDefaultMapper().toJson(list));
            
            String ret = Oauth2.clientUtils.postBody(Oauth2Config.batchAddUrl, content);
            JsonMapper jsonMapper = JsonMapper.nonDefaultMapper();

            Map<String, Object> map = jsonMapper.fromJson(ret, Map.class);
            BaseListResult<BatchAccountResult> result = jsonMapper.fromJson(ret.toString(), BaseListResult.class);
            
            if (map.containsKey("list")) { //强制转换列表
                Object o = map.get("list");
                if ((o != null) && (!o.equals(null))) {
                    JavaType javaType = jsonMapper.contructCollectionType(List.class, BatchAccountResult.class);
                    List<BatchAccountResult> signlogResults = (List) jsonMapper.fromJson(jsonMapper.toJson(o), javaType);
                    result.setList(signlogResults);
                }
            } 
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * Fetches one page of accounts filtered by the bean's fields. As in batchAdd, getToken runs
     * outside the try, so its exceptions propagate.
     */
    @Override
    public BasePageResult<AccountPageResult> page(AccountPageBean bean) {
        String token = this.getToken(bean.getAccountId());
        String equipId = Oauth2.equipId;
        String md5 = MD5Util.md5(equipId + token);
        JSONObject content = new JSONObject();
        try {
            content.put("token", token);
            content.put("md5", md5);
            content.put("equipId", StringUtil.isNull(Oauth2.client_equipId) ? equipId : Oauth2.client_equipId);
            content.put("startIndex", bean.getStartIndex());
            content.put("pageSize", bean.getPageSize());
            content.put("mobile", bean.getMobile());
            content.put("appKey", bean.getAppKey());
            content.put("email", bean.getEmail());
            content.put("type", bean.getType());
            // area is always sent as -1; the bean has no say in it.
            content.put("area", -1);
            content.put("status", bean.getStatus());
            content.put("name", bean.getName());
            String ret = Oauth2.clientUtils.postBody(Oauth2Config.getAccountPageUrl, content);
            JsonMapper jsonMapper = JsonMapper.nonDefaultMapper();

            Map<String, Object> map = jsonMapper.fromJson(ret, Map.class);
            // result stays null unless the reply contains an accounts entry, so a reply without it
            // returns null even when the request succeeded.
            BasePageResult<AccountPageResult> result = null;
            
            if (map.containsKey("accounts")) { //强制转换列表
                result = jsonMapper.fromJson(ret.toString(), BasePageResult.class);
                Object o = map.get("accounts");
                // A non-null accounts value is re-read as List<AccountPageResult> and set as the
                // page items, replacing the untyped contents from the raw BasePageResult parse.
                if ((o != null) && (!o.equals(null))) {
                    JavaType javaType = jsonMapper.contructCollectionType(List.class, AccountPageResult.class);
                    List<AccountPageResult> signlogResults = (List) jsonMapper.fromJson(jsonMapper.toJson(o), javaType);
                    result.setItems(signlogResults);
                }
            } 
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
