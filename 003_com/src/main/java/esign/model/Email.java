/*
 * Posts three e-mail requests, for registration, document signing and cross-platform
 * authorization. Each builds a JSON body with the device id, chosen as client_equipId unless
 * StringUtil.isNull rejects it. The two account-bound calls also add the account's token from
 * getToken and an MD5 of equipId plus token. Each sends the body through client.postBody to a
 * config URL and returns the reply JSON as text, or an empty string after printing a caught
 * exception.
 */
package esign.model;

import esign.Oauth2;
import esign.org.json.JSONObject;
import com.valvotra.tech.sdk.utils.MD5Util;
import com.valvotra.utils.StringUtil;

/**********
 * 
 * 发送邮件、接受方模块
 * 
 *********/
public class Email extends Oauth2 {

	/**
	 * 发送注册邮件
	 *       
	 * @param regType
	 *         注册类型, 为空时使用 common
	 * common:表示直接注册
     * accredit：表示授权流程方式
     *         
     * @param type
     *         用户类型, 为空时使用 person
     *    person：个人用户
     *    organize：机构用户
     */

	public String sendRegEmail(String email,String type,String regType) {
		String ret = "";
		JSONObject content = new JSONObject();
		try {
			content.put("equipId",StringUtil.isNull(client_equipId) ? equipId : client_equipId);
			// Defaults are applied before the put, so the body carries type and regType even when
			// the caller passes none.
			if(StringUtil.isNull(type)) type = "person";
			content.put("type",type);
			content.put("email",email);
			if(StringUtil.isNull(regType)) regType = "common";
			content.put("regType",regType);

			// No token or md5 is sent, so registration needs no prior login.
			JSONObject jsonObj = client.postBody(config.sendRegEmailUrl, content, false).asJSONObject();
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * 发送签署邮件
	 */
	public String sendSignEmail(String accountId,String docId) {
		String ret = "";
		JSONObject content = new JSONObject();
		// getToken runs before the try, so its failures reach the caller.
		String token = this.getToken(accountId);
		String md5 = MD5Util.md5(equipId + token);
		try {
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
			// docId is sent as a string here.
			content.put("docId",docId);

			JSONObject jsonObj = client.postBody(config.sendEmailUrl, content, false).asJSONObject();
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 跨平台授权
	 */
	public String accredit(String accountId,String email){
		String ret = "";
		JSONObject content = new JSONObject();
		String token = this.getToken(accountId);
		String md5 = MD5Util.md5(equipId + token);
		try {
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
			content.put("email",email);

			JSONObject jsonObj = client.postBody(config.emailAccreditUrl, content, false).asJSONObject();
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static void main(String[] args) {

		// This sends the signing e-mail for account 1 and document 4 and prints the reply to
		// standard error.
		Email email = new Email();

		// -------------发送签署邮件-------------
		 System.err.println(email.sendSignEmail("1", "4"));
	}
}
