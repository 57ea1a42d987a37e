/*
 * Sends sign-log requests for an account to a remote service and maps the JSON replies onto result
 * objects. Most methods get a token for the account through the inherited getToken, add an MD5 of
 * the equipment id plus that token, put the equipment id and operation fields in a JSONObject, and
 * post it with clientUtils to a URL from Oauth2Config. gbSave instead posts through
 * client.postBodyWithValidation with the project id and secret and sends no token. Replies that
 * carry a list are parsed more than once so the list can be rebuilt with its element type. Each
 * method catches its own failures and turns them into a fixed error result or null.
 */
package com.valvotra.esign.sdk.sign;

import com.fasterxml.jackson.databind.JavaType;
import com.valvotra.esign.result.BaseListResult;
import com.valvotra.esign.result.BasePageResult;
import com.valvotra.esign.result.BaseResult;
import com.valvotra.esign.result.ResultUtil;
import com.valvotra.esign.result.sign.EvidenceInfoResult;
import com.valvotra.esign.result.sign.SignlogInfoResult;
import com.valvotra.esign.result.sign.SignlogResult;

import esign.Oauth2;
import esign.bean.SignLogBean;
import esign.org.json.JSONObject;
import esign.util.JsonMapper;
import com.valvotra.tech.sdk.utils.MD5Util;
import esign.util.Oauth2Config;
import com.valvotra.utils.StringUtil;

import java.util.List;
import java.util.Map;

public class SignLogServiceImpl extends Oauth2 implements SignLogService
{
  private static final long serialVersionUID = -7337958515051476674L;
  /**
   * Holds the last code passed to setLoginCode.
   */
  protected String code;

  /**
   * Stores the code, then returns the token string that the inherited getTokenByCode produces for
   * it.
   */
  public String setLoginCode(String code)
  {
    this.code = code;
    return this.getTokenByCode(code);
  }

  public BasePageResult<SignlogResult> findPage(String accountId, int startIndex, int pageSize)
  {
    String token = this.getToken(accountId);
    // The digest covers equipId followed by the token text; for example, equipId "E1" and token
    // "T9" are hashed as "E1T9".
    String md5 = MD5Util.md5(this.equipId + token);
    JSONObject content = new JSONObject();
    try
    {
      content.put("token", token);
      content.put("md5", md5);
      // Sends client_equipId unless StringUtil.isNull flags it, and falls back to equipId
      // otherwise; the other token-based methods make the same choice.
      content.put("equipId", StringUtil.isNull(this.client_equipId) ? this.equipId : this.client_equipId);
      content.put("startIndex", startIndex);
      content.put("pageSize", pageSize);
      String ret = this.clientUtils.postBody(Oauth2Config.getPageSignlogUrl, content);
      JsonMapper jsonMapper = JsonMapper.nonDefaultMapper();
      // This plain map parse is used only to check whether the reply has an items key.
      Map<String,Object> map =jsonMapper.fromJson(ret, Map.class);
      BasePageResult<SignlogResult> result = null;
      // When the reply has no items key, the method returns null rather than an empty page.
      if (map.containsKey("items")) {
    	  result = jsonMapper.fromJson(ret.toString(), BasePageResult.class);
    	  Object o = map.get("items");
    	  if(o != null && !o.equals(null))
    	  {
    		  // Parsing into the raw BasePageResult class gives Jackson no element type, so the
    		  // items are written back to JSON and read again as a List of SignlogResult, which
    		  // replaces the untyped list.
    		  JavaType  javaType = jsonMapper.contructCollectionType(List.class, SignlogResult.class); 
     		  List<SignlogResult> signlogResults = (List<SignlogResult>) jsonMapper.fromJson(jsonMapper.toJson(o), javaType);     		
     		  result.setItems(signlogResults);
    	  }
          
      }
      return result;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // Any failure, such as a failed post or a reply that cannot be parsed, yields null.
      return null;
    } 
  }
  /**
   * Posts the log fields with the token and digest, then parses the reply as a BaseResult; sealId
   * is taken from getSid, and grantsealId is sent as a separate field.
   */
  public BaseResult save(String accountId, SignLogBean signlog) {
		String ret = "";
		String token = this.getToken(accountId);
		String md5 = MD5Util.md5(equipId + token);
		JSONObject content = new JSONObject();
		try {
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId);
			content.put("timestamp", signlog.getTimestamp());
			content.put("docName", signlog.getDocName());
			content.put("docHash", signlog.getDocHash());
			content.put("signInfo", signlog.getSignInfo());
			content.put("sealId", signlog.getSid());
			content.put("grantsealId", signlog.getGrantsealId());
			content.put("key", signlog.getKey());
			content.put("docId", signlog.getDocId());
			ret = clientUtils.postBody(Oauth2Config.saveSignLogUrl, content);
			BaseResult baseResult = JsonMapper.nonDefaultMapper().fromJson(ret,BaseResult.class);
			return baseResult;
		} catch (Exception e) {
			e.printStackTrace();
			// A failure returns a BaseResult built with code 1054 instead of throwing.
			return new BaseResult(1054);
		}
	}

  /**
   * Posts through a client that takes the project id, project secret and accountId, without the
   * token and MD5 fields the other methods send; ResultUtil.convertSDKResult converts the reply.
   */
  public BaseResult gbSave(String accountId, SignLogBean signlog) {
      JSONObject content = new JSONObject();
      try {
          content.put("docName", signlog.getDocName());
          content.put("fileDigest", signlog.getDocHash());
          content.put("signDate", signlog.getTimestamp());
          // signIp and signLogId, and the nested sealName, are always sent as empty strings.
          content.put("signIp", "");
          content.put("signLogId", "");
          content.put("signMac", mac);
          // Optional fields are left out rather than sent empty: signTaskId when it is null or
          // empty, and each of the three numeric types when it is zero or negative.
          if(null!=signlog.getSignTaskId()&&!"".equals(signlog.getSignTaskId())){
              content.put("signTaskId", signlog.getSignTaskId());
          }
          if(signlog.getSignType() > 0){
              content.put("signType", signlog.getSignType());
          }
          if(signlog.getSealSignType() > 0){
              content.put("sealSignType", signlog.getSealSignType());
          }
          if(signlog.getAuthWay() > 0){
              content.put("authWay", signlog.getAuthWay());
          }
          content.put("signature", signlog.getSignInfo());
          JSONObject sealInfo = new JSONObject();
          // Unlike save, this method sends the grant seal id as the seal id, nested under
          // sealInfo.
          sealInfo.put("sealId", signlog.getGrantsealId());
          sealInfo.put("sealName", "");
          content.put("sealInfo", sealInfo);
          JSONObject jsonObj = client.postBodyWithValidation(Oauth2Config.getGbSealSaveLog(), content, Oauth2Config.getProject_id(), Oauth2Config.getProject_secret(), accountId).asJSONObject();
          System.out.println(jsonObj.toString());
          BaseResult response = ResultUtil.convertSDKResult(jsonObj, BaseResult.class);
          return response;
      } catch (Exception e) {
          e.printStackTrace();
          return new BaseResult(1054);
      }
  }

  /**
   * Requests the logs up to the date string in data, which is sent as endCreateDate.
   */
  public BaseListResult<SignlogInfoResult> findSignlogs(String accountId, String data)
  {
    String ret = "";
    String token = this.getToken(accountId);
    String md5 = MD5Util.md5(this.equipId + token);
    JSONObject content = new JSONObject();
    try
    {
      content.put("token", token);
      content.put("md5", md5);
      content.put("equipId", StringUtil.isNull(this.client_equipId) ? this.equipId : this.client_equipId);
      content.put("endCreateDate", data);
      ret = this.clientUtils.postBody(Oauth2Config.getSignlogsUrl, content);
      JsonMapper jsonMapper = JsonMapper.nonDefaultMapper();
      Map<String, Object> map = (Map<String, Object>)jsonMapper.fromJson(ret, Map.class);
      // Unlike findPage, the result is built even when the reply has no list key; its list is
      // replaced by a typed list only when the key is present and non-null.
      BaseListResult<SignlogInfoResult> result = jsonMapper.fromJson(ret.toString(), BaseListResult.class);
      if (map.containsKey("list"))
      {
        Object o = map.get("list");
        if ((o != null) && (!o.equals(null)))
        {
          JavaType javaType = jsonMapper.contructCollectionType(List.class, SignlogInfoResult.class);
          List<SignlogInfoResult> signlogResults = (List<SignlogInfoResult>)jsonMapper.fromJson(jsonMapper.toJson(o), javaType);
          result.setList(signlogResults);
        }
      }
      return result;
    }
    catch (Exception e)
	{
      e.printStackTrace();
    }
    // Reached only after an exception, and returns a BaseListResult with code 4014.
    return new BaseListResult(4014);
  }

  @Override
  public BaseResult updateSignlogDate(String accountId, List<String> list) {
	    String ret = "";
	    String token = this.getToken(accountId);
	    String md5 = MD5Util.md5(this.equipId + token);
	    JSONObject content = new JSONObject();
	    try {
	      content.put("token", token);
	      content.put("md5", md5);
	      content.put("equipId", StringUtil.isNull(this.client_equipId) ? this.equipId : this.client_equipId);
	      // The list of strings is sent under the list key.
	      content.put("list", list);
		  ret = this.clientUtils.postBody(Oauth2Config.updateSignlogDateUrl, content);
	      BaseResult result = JsonMapper.nonDefaultMapper().fromJson(ret, BaseResult.class);
	      return result;
	    }
	    catch (Exception e)
		{
	      e.printStackTrace();
	    }
	    // After a failure this returns a BaseListResult with code 4014, which the BaseResult
	    // return type accepts.
	    return new BaseListResult(4014);
	  }

  /**
   * Looks up the evidence for one document by sending docId as id, and types the returned list the
   * same way findSignlogs does.
   */
  @Override
  public BaseListResult<EvidenceInfoResult> findEvidenceInfo(String accountId, Integer docId) {
	  String ret = "";
	    String token = this.getToken(accountId);
	    String md5 = MD5Util.md5(this.equipId + token);
	    JSONObject content = new JSONObject();
	    try {
	      content.put("token", token);
	      content.put("md5", md5);
	      content.put("equipId", StringUtil.isNull(this.client_equipId) ? this.equipId : this.client_equipId);
	      content.put("id", docId);
	      ret = this.clientUtils.postBody(Oauth2Config.findEvidenceInfoUrl, content);
	      JsonMapper jsonMapper = JsonMapper.nonDefaultMapper();
	      Map<String, Object> map = (Map<String, Object>)jsonMapper.fromJson(ret, Map.class);
	      BaseListResult<EvidenceInfoResult> result = jsonMapper.fromJson(ret.toString(), BaseListResult.class);
	      if (map.containsKey("list"))
	      {
	        Object o = map.get("list");
	        if ((o != null) && (!o.equals(null)))
	        {
	          JavaType javaType = jsonMapper.contructCollectionType(List.class, EvidenceInfoResult.class);
	          List<EvidenceInfoResult> signlogResults = (List<EvidenceInfoResult>)jsonMapper.fromJson(jsonMapper.toJson(o), javaType);
	          result.setList(signlogResults);
	        }
	      }
	      return result;
	    }
	    catch (Exception e)
		{
	      e.printStackTrace();
	    }
	    // Unlike findSignlogs, a failure here returns null.
	    return null;
	  }
  
}
