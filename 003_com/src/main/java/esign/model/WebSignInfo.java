/*
 * Fetches the signature details stored under one key by posting token, md5, device id and the key
 * to config.signInfoUrl, returning the raw JSON reply, or "" when a JSON or Oauth2 exception is
 * caught.
 */
package esign.model;

import esign.org.json.JSONException;
import esign.org.json.JSONObject;
import com.valvotra.tech.sdk.utils.MD5Util;
import com.valvotra.utils.StringUtil;

/** 
* @ClassName: WebSignInfo 
* @Description: 读取某个签名区的签名信息
*/
public class WebSignInfo extends WebBase { 

	protected static final String KEY  = "key";
	
	/**读取某个签名区的签名信息		 */
	public final String findSignInfo(String accountId, String key) {
		String ret = "";
		String token = getToken(accountId);
		String md5 = MD5Util.md5(equipId + token);
		JSONObject content = new JSONObject();
		try{
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId);
			// The literal matches the KEY constant.
			content.put("key",key);
			
			JSONObject jsonObj = client.postBody(config.signInfoUrl, content , false).asJSONObject();
			ret = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Oauth2Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
}
