/*
 * Fetches one page of signing records. It gets a token for the account and builds a JSON body with
 * the token, an MD5 of equipId plus token, the equipment id, and the paging and filter fields of
 * SignlogPageBean, then POSTs it to Oauth2Config.getSignlogUrl. The reply is parsed into
 * BasePageResult, with its items converted to SignlogResult beans. Exceptions inside the request
 * block are printed and turn into a null return.
 */
package com.valvotra.esign.sdk.manage;

import com.fasterxml.jackson.databind.JavaType;
import com.valvotra.esign.result.BasePageResult;
import com.valvotra.esign.result.sign.SignlogResult;

import esign.Oauth2;
import esign.bean.SignlogPageBean;
import esign.org.json.JSONObject;
import esign.util.JsonMapper;
import com.valvotra.tech.sdk.utils.MD5Util;
import esign.util.Oauth2Config;
import com.valvotra.utils.StringUtil;

import java.util.List;
import java.util.Map;

public class WebSignlogManageServiceImpl extends Oauth2 implements WebSignlogManageService{

	private static final long serialVersionUID = -4476207468619955703L;
	
	
	/*
	 * 获取签署列表
	 * @see com.valvotra.esign.sdk.manage.WebSignlogManageService#findPage(java.lang.String, esign.bean.SignlogPageBean)
	 */
	@Override
	public BasePageResult<SignlogResult> findPage(String accountId, SignlogPageBean bean) {
		// accountId is not checked for blankness here; getToken runs outside the try, so its
		// exceptions reach the caller.
		String token =  this.getToken(accountId);
        String md5 = MD5Util.md5(equipId + token);
        JSONObject content = new JSONObject();
        try {
            content.put("token", token);
            content.put("md5", md5);
            content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
            content.put("startIndex", bean.getStartIndex());
            content.put("pageSize", bean.getPageSize());

            content.put("startSignDate", bean.getStartSignDate());
            content.put("endSignDate", bean.getEndSignDate());
            content.put("projectId", bean.getProjectId());
            content.put("certName", bean.getCertName());
            content.put("sealName", bean.getSealName());
            content.put("docName", bean.getDocName());

            String ret = clientUtils.postBody(Oauth2Config.getSignlogUrl, content);

            JsonMapper jsonMapper = JsonMapper.nonDefaultMapper();
            Map<String,Object> map = jsonMapper.fromJson(ret, Map.class);
            // Stays null unless the response has an items key, so a reply without items is
            // returned as null rather than as a parsed result.
            BasePageResult<SignlogResult> result = null;
            if(map.containsKey("items")){
            	 result = jsonMapper.fromJson(ret.toString(), BasePageResult.class);
                 Object o =  map.get("items");
                 if(o != null && !o.equals(null)){
                     // Items are re-serialized and read back with a List<SignlogResult> type so
                     // each entry becomes a typed bean instead of the generic map that the raw
                     // class parse yields.
                     JavaType javaType = jsonMapper.contructCollectionType(List.class, SignlogResult.class);
                     List<SignlogResult> signlogResults = jsonMapper.fromJson(jsonMapper.toJson(o), javaType);
                     result.setItems(signlogResults);
                 }
            }

            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
	}

}
