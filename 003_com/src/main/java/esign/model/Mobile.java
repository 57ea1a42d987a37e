/*
 * Sends and checks phone verification codes. Each of the three methods builds a JSON body and
 * posts it to an Oauth2Config endpoint through the inherited client. The body carries the device
 * id, which is client_equipId when set and the inherited equipId otherwise. The two sendVerifyCode
 * overloads also add a token for the account and an MD5 of equipId joined to that token.
 * verifyCode sends neither a token nor the account. The reply is returned as JSON text, or an
 * empty string if any step throws.
 */
package esign.model;

import esign.Oauth2;
import esign.org.json.JSONObject;
import com.valvotra.tech.sdk.utils.MD5Util;
import esign.util.Oauth2Config;
import com.valvotra.utils.StringUtil;

public class Mobile extends Oauth2 {
	
	/** 
	 * 发送验证码
	 */
	public String sendVerifyCode(String accountId, String mobile)
	{
		// Stays empty unless the post and parse both succeed, so callers see "" on any failure.
		String ret = "";
		
		String token = getToken(accountId);
		// The hash always uses the inherited equipId, even when the body below carries
		// client_equipId.
		String md5 = MD5Util.md5(equipId+token);
		
		JSONObject content = new JSONObject();
		try {
			content.put("token", token);
			content.put("md5", md5);
			// Prefers client_equipId whenever StringUtil.isNull reports it set, and falls back to
			// the inherited equipId otherwise.
			content.put("equipId", StringUtil.isNull(client_equipId)? equipId : client_equipId);
			
			content.put("mobile", mobile);
			
			JSONObject jsonObj = client.postBody(Oauth2Config.sendCodeMobileUrl, content, false)
					.asJSONObject();
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/** 
	 * 发送验证码
	 * @param noSend	1:不发送短信验证，0:发送短信验证
	 */
	public String sendVerifyCode(String accountId, String mobile, int noSend)
	{
		String ret = "";
		
		String token = getToken(accountId);
		String md5 = MD5Util.md5(equipId+token);
		
		JSONObject content = new JSONObject();
		try {
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(client_equipId)? equipId : client_equipId);
			
			content.put("mobile", mobile);
			// The only field this overload adds to the body of the two-argument version.
			content.put("noSend", noSend);
			
			JSONObject jsonObj = client.postBody(Oauth2Config.sendCodeMobileUrl, content, false)
					.asJSONObject();
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/** 校验验证字符串是否正确
	 */
	public String verifyCode(String mobile, String code)
	{
		String ret = "";
		
		// No account is involved here, so the hash covers equipId alone with no token appended.
		String md5 = MD5Util.md5(equipId);
		
		JSONObject content = new JSONObject();
		try {
			content.put("md5", md5);
			content.put("code", code);
			content.put("equipId", StringUtil.isNull(client_equipId)? equipId : client_equipId);
			
			content.put("mobile", mobile);
			
			JSONObject jsonObj = client.postBody(Oauth2Config.checkCodeUrl, content, false)
					.asJSONObject();
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Runs verifyCode once with fixed sample values and discards the reply.
	 */
	public static void main(String[] args) {
		Mobile mobile = new Mobile();
		mobile.verifyCode("13800000000", "654216");
	}
}
