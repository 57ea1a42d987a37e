/*
 * Wraps seal management calls (add, update, delete, page query and setting a default) as JSON
 * POSTs to endpoints taken from Oauth2Config. Each method fetches a token for the account through
 * the inherited getToken, hashes equipId plus that token with MD5, and puts token, md5 and an
 * equipment id (client_equipId when set, else equipId) into the body before adding its own fields.
 * Responses are mapped with JsonMapper into result beans. Any exception inside the request block
 * is printed and null is returned, while the blank-input checks return a result with code 1002.
 */
package com.valvotra.esign.sdk.manage;

import com.fasterxml.jackson.databind.JavaType;
import com.valvotra.esign.result.BasePageResult;
import com.valvotra.esign.result.BaseResult;
import com.valvotra.esign.result.manage.SealInfoResult;
import com.valvotra.esign.result.seal.SealAddResult;

import esign.Oauth2;
import esign.bean.SaveDefaultSealBean;
import esign.bean.SealPageBean;
import esign.bean.SealSaveBean;
import esign.model.Oauth2Exception;
import esign.org.json.JSONException;
import esign.org.json.JSONObject;
import esign.util.JsonMapper;
import com.valvotra.tech.sdk.utils.MD5Util;
import esign.util.Oauth2Config;
import com.valvotra.utils.StringUtil;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class WebSealManageServiceImpl extends Oauth2 implements WebSealManageService {

    private static final long serialVersionUID = -185352156366334664L;

    /*
     * 新增印章
     * @see com.valvotra.esign.sdk.manage.WebSealManageService#addSeseal(esign.bean.SealSaveBean)
     */
    @Override
	public SealAddResult addSeseal(SealSaveBean param){
        
        String ret = "";
        // getToken runs before the try block, so anything it throws is not caught here and reaches
        // the caller.
        String token =  this.getToken(param.getAccountId());
        // The digest input is equipId followed directly by the token: equipId "E1" and token "T9"
        // hash the string "E1T9".
        String md5 = MD5Util.md5(equipId + token);
        JSONObject content = new JSONObject();
        try {
            content.put( "token", token);
            content.put( "md5", md5);
            // A client_equipId that StringUtil.isNull rejects falls back to equipId; the same
            // choice is repeated in every method.
            content.put( "equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId);
            content.put( "sn", param.getSn());
            content.put( "file", param.getSealData());
            content.put( "name", param.getName());
            content.put( "width", param.getWidth());
            content.put( "height", param.getHeight());
            content.put( "type", param.getType());
            content.put( "validStart", param.getValidStart());
            content.put( "validEnd", param.getValidEnd());
            content.put( "createDate", param.getCreateDate());
            content.put( "extendedData", param.getExtendedData());
            // Unlike the update call, the add call also sends sn and the bean's uuid under the key
            // syncUUID.
            content.put( "syncUUID", param.getUuid());

            /*开始请求接口地址*/
            ret = clientUtils.postBody(Oauth2Config.getAddSeal(), content);

            // The raw response string is mapped straight to SealAddResult; a parse failure lands
            // in the catch and yields null.
            SealAddResult result = JsonMapper.nonDefaultMapper().fromJson(ret, SealAddResult.class);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /*
     * 更新
     * @see com.valvotra.esign.sdk.manage.WebSealManageService#updateSeseal(esign.bean.SealSaveBean)
     */
    @Override
	public BaseResult updateSeseal(SealSaveBean param) {
        String ret = "";
        String token =  this.getToken(param.getAccountId());
        String md5 = MD5Util.md5(equipId +token);
        JSONObject content = new JSONObject();
        try {
            content.put( "token", token );
            content.put( "md5", md5 );
            content.put( "equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId );
            content.put( "file", param.getSealData());
            content.put( "name", param.getName());
            content.put( "width", param.getWidth());
            content.put( "height", param.getHeight());
            content.put( "type", param.getType());
            content.put( "validStart", param.getValidStart());
            content.put( "validEnd", param.getValidEnd());
            content.put( "createDate", param.getCreateDate());
            content.put( "extendedData", param.getExtendedData());
            // Both extendedData and newExtendedData carry the same getExtendedData value.
            content.put( "newExtendedData", param.getExtendedData());
            /*开始请求接口地址*/
            ret = clientUtils.postBody(Oauth2Config.getUpdateSeal(), content);
            BaseResult result = JsonMapper.nonDefaultMapper().fromJson(ret, BaseResult.class);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /*
     * 删除
     * @see com.valvotra.esign.sdk.manage.WebSealManageService#deleteSeseal(java.lang.String, java.lang.String)
     */
    @Override
	public BaseResult deleteSeseal(String accountId, String extended_data) {
        // Delegates with an empty sealId, so extended_data alone must identify the seal; a blank
        // extended_data then gets code 1002 from the overload.
        return this.deleteSeseal(accountId,extended_data,"");
    }
    
    
    /*
     * 删除
     * @see com.valvotra.esign.sdk.manage.WebSealManageService#deleteSeseal(java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
	public BaseResult deleteSeseal(String accountId, String extended_data,String sealId) {
    	// Validation happens before any token is requested. A blank accountId, or both identifiers
    	// blank, returns code 1002 without a network call.
    	if(StringUtils.isBlank(accountId)) return new BaseResult(1002);
    	if(StringUtils.isBlank(extended_data) && StringUtils.isBlank(sealId)) return new BaseResult(1002);
        String ret = "";
    	String token =  this.getToken(accountId);
        String md5 = MD5Util.md5(equipId+token);
        JSONObject content = new JSONObject();
        try {
            content.put("token", token);
            content.put("md5", md5);
            content.put("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId);
            content.put("extendedData", extended_data);
            // Both identifiers are always sent, even when one is empty; the two-argument overload
            // sends sealId as "".
            content.put("sealId", sealId);

            /*开始请求接口地址*/
            ret = clientUtils.postBody(Oauth2Config.getDeleteSeal(), content);
            BaseResult result = JsonMapper.nonDefaultMapper().fromJson(ret, BaseResult.class);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;

        }
    }

    /*
     * 查询
     * @see com.valvotra.esign.sdk.manage.WebSealManageService#page(esign.bean.SealPageBean)
     */
    @Override
	public BasePageResult<SealInfoResult> page(SealPageBean bean) {
    	// Only getAccountId is checked here, and it is used for the token; the body's accountId
    	// field is filled from getUserId instead.
    	if(StringUtils.isBlank(bean.getAccountId())) return new BasePageResult<SealInfoResult>(1002);
        String token =  this.getToken(bean.getAccountId());
        String md5 = MD5Util.md5(equipId + token);

        JSONObject content = new JSONObject();
        try {
            content.put("token", token);
            content.put("md5", md5);
            content.put("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId);
            content.put("startIndex", bean.getStartIndex());
            content.put("pageSize", bean.getPageSize());
            content.put("sn", bean.getSn());
            content.put("name", bean.getName());
            content.put("accountId", bean.getUserId());

            String ret = clientUtils.postBody(Oauth2Config.getSealPageByCertUrl, content);

            JsonMapper jsonMapper = JsonMapper.nonDefaultMapper();
            // The response is read twice: once as a plain map to test for and pull out the items
            // entry, and once as BasePageResult for the paging fields.
            Map<String,Object> map = jsonMapper.fromJson(ret, Map.class);
            BasePageResult<SealInfoResult> result = jsonMapper.fromJson(ret, BasePageResult.class);
            // A response without items is returned as parsed, keeping the server's code and message.
            if(map.containsKey("items")){
            	 result = jsonMapper.fromJson(ret.toString(), BasePageResult.class);
                 Object o =  map.get("items");
                 if(o != null && !o.equals(null)){
                     // Items are re-serialized and read back as List<SealInfoResult> because
                     // parsing into the raw BasePageResult class leaves each item as a generic map
                     // rather than a typed bean.
                     JavaType javaType = jsonMapper.contructCollectionType(List.class, SealInfoResult.class);
                     List<SealInfoResult> signlogResults = jsonMapper.fromJson(jsonMapper.toJson(o), javaType);
                     result.setItems(signlogResults);
                 }
            }

            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

	@Override
	public BaseResult saveDefault(SaveDefaultSealBean bean) {
		// Either identifier suffices. Note that sealId is only tested against null, not for
		// blankness, so any non-null sealId passes even when extendedData is blank.
		if(StringUtils.isBlank(bean.getAccountId()) || (StringUtils.isBlank(bean.getExtendedData()) && bean.getSealId() == null)) {
			return new BaseResult(1002);
		}
		 String token =  this.getToken(bean.getAccountId());
	     String md5 = MD5Util.md5(equipId + token);
	     JSONObject content = new JSONObject();
	     try {
	    	  content.put("token", token);
	          content.put("md5", md5);
	          content.put("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId);
	          content.put("sealId", bean.getSealId());
	          content.put("extendedData", bean.getExtendedData());
	          String ret = clientUtils.postBody(Oauth2Config.saveDefaultSealUrl, content);
	          BaseResult result = JsonMapper.nonDefaultMapper().fromJson(ret, BaseResult.class);
	          return result;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Oauth2Exception e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	     return null;
	}

}
