/*
 * Sends two account checks, a security-question answer and handwritten signature data, as JSON
 * bodies for one account. Both methods fetch the token and MD5-hash equipId plus the token. They
 * use client_equipId as the device id, falling back to equipId. They then call postBody with an
 * Oauth2Config URL and return the reply as text.
 */
package esign.model;

import esign.org.json.JSONException;
import esign.org.json.JSONObject;
import com.valvotra.tech.sdk.utils.MD5Util;
import esign.util.Oauth2Config;
import com.valvotra.utils.StringUtil;

public class WebAccount extends WebBase {


	/**
	 * Request keys for the question index, its answer and the handwritten data.
	 */
	protected static final String INDEX = "index";
	protected static final String ANSWER = "answer";
	protected static final String PRICE = "price";

	/**
	 * 
	 * @param accountId
	 * @param index 用户的密保问题索引
	 * @param answer 用户问题对应答案
	 */
	public final String validateQuestionUrl(String accountId, int index, String answer) {
		// An empty string is returned when a JSONException or Oauth2Exception is caught; getToken
		// and the MD5 step run outside the try, so their exceptions reach the caller.
		String ret = "";

		String token = this.getToken(accountId);
		String md5 = MD5Util.md5(equipId + token);
		JSONObject content = new JSONObject();
		try {
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId);
			content.put(INDEX, index);
			content.put(ANSWER, answer);

			JSONObject jsonObj = client.postBody(Oauth2Config.getValidateQuestionUrl(), content, false).asJSONObject();
			ret = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Oauth2Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 验证签署手写票签
	 * @param accountId
	 * @param price 手写票签数据
	 */
	public final String validatePrice(String accountId, String price) {
		String ret = "";

		String token = this.getToken(accountId);
		String md5 = MD5Util.md5(equipId + token);
		JSONObject content = new JSONObject();
		try {
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId);
			content.put(PRICE, price);

			JSONObject jsonObj = client.postBody(Oauth2Config.getCheckPriceUrl(), content, false).asJSONObject();
			ret = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Oauth2Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
