/*
 * Handles seal requests for an account. addTemplate obtains a token, hashes it with the device id
 * and posts the template name and email to the template-seal endpoint. getDefaultSealByProject
 * logs in first and, only when the login reply's errCode is 0, replaces that reply with the
 * account info for the given email. Both return an empty string when an exception escapes.
 */
package esign.model;

import esign.Oauth2;
import esign.org.json.JSONObject;
import com.valvotra.tech.sdk.utils.MD5Util;
import esign.util.Oauth2Config;
import com.valvotra.utils.StringUtil;

public class Seal extends Oauth2 {
	
	/** 为指定账户添加模板印章
	 * @param email eSign账号邮件地址
	 * @param templateName 模板样式的名称（椭圆形-->"oval";圆形-->"circle"）
	 */
	public String addTemplate(String accountId, String templateName, String email)
	{
		String ret = "";
				
		String token = getToken(accountId);
		String md5 = MD5Util.md5(equipId+token);
		
		JSONObject content = new JSONObject();
		try {
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(client_equipId)? equipId : client_equipId);
			
			content.put("email", email);
			content.put("templateName", templateName);
			// A fixed value; callers cannot change it.
			content.put("isSave", 1);
			
			JSONObject jsonObj = client.postBody(Oauth2Config.autoCreateTempSealUrl, content,false)
					.asJSONObject();
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret; 
	}
	
	/**
	 * 获取默认项目印章
	 */
	public String getDefaultSealByProject(String email) {
		String retStr = "";
		try {
			Account account = new Account();
			// The login reply is kept, so when errCode is not 0 it is returned as is instead of
			// account info.
			retStr = account.login();
			JSONObject retJson = new JSONObject(retStr);
			if (retJson.getInt("errCode") == 0) {
				retStr = account.getInfo(retJson.getString("accountId"), email);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retStr;
	}
	
	/**
	 * Logs in, then asks for an oval template seal for a placeholder account.
	 */
	public static void main(String[] args) throws Exception {
		Account account = new Account();
		account.login();
		Seal seal = new Seal();
		seal.addTemplate("YOUR_ACCOUNT_ID", "oval", "service@example.com");
	}
}
