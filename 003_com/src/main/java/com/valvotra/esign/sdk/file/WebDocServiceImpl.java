/*
 * Requests the image of one document page from the remote service and returns the server's JSON
 * reply as text. The constants are the JSON keys of the request body. The call uses the same token
 * plus MD5(equipId + token) scheme as the other services, but posts through the inherited client
 * rather than clientUtils.
 */
package com.valvotra.esign.sdk.file;

import esign.Oauth2;
import esign.model.Oauth2Exception;
import esign.org.json.JSONException;
import esign.org.json.JSONObject;
import com.valvotra.tech.sdk.utils.MD5Util;
import esign.util.Oauth2Config;
import com.valvotra.utils.StringUtil;

/**
 * 文件操作相关服务
 * 
 */
public class WebDocServiceImpl extends Oauth2 {
	private static final long serialVersionUID = 2040804736304351585L;
	protected static final String DOCID = "docId";
	protected static final String PAGENUM = "pageNum";
	protected static final String STARTINDEX = "startIndex";
	protected static final String PAGESIGN = "pageSize";
	protected static final String DOCNAME = "docName";
	protected static final String EQUIPID = "equipId";
	protected static final String TOKEN = "token";
	protected static final String MD5 = "md5";
	protected static final String EMAIL = "email";

	/**
	 * @param account
	 * @param docId
	 * @param pageNum
	 * @param email
	 * @return
	 */
	public final String getDocImage(String account, int docId, String pageNum, String email) {
		// Starts as an empty string, which is returned when building the body or posting fails
		// with JSONException or Oauth2Exception; other runtime exceptions are not caught.
		String ret = "";
		String token = getToken(account);
		String md5 = MD5Util.md5(equipId + token);
		JSONObject content = new JSONObject();
		try {
			content.put(TOKEN, token);
			content.put(MD5, md5);
			content.put(EQUIPID, StringUtil.isNull(client_equipId) ? equipId : client_equipId);
			content.put(DOCID, docId);
			content.put(PAGENUM, pageNum);
			content.put(EMAIL, email);
			// The reply is read as a JSON object and turned back into text, so the caller receives
			// the server's JSON unchanged in structure.
			JSONObject jsonObj = client.postBody(Oauth2Config.getPdfPageUrl, content, false).asJSONObject();
			ret = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Oauth2Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

}
