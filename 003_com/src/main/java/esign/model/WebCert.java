/*
 * Uploads a Base64 user certificate for an account as a JSON body to Oauth2Config.addUkeycert. The
 * body carries the token, an MD5 of equipId plus the token, and the chosen device id. The reply is
 * returned as text.
 */
package esign.model;

import esign.org.json.JSONObject;
import com.valvotra.tech.sdk.utils.MD5Util;
import esign.util.Oauth2Config;
import com.valvotra.utils.StringUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 提交用户证书
 */
public class WebCert extends WebBase{
	private final static Logger LOGGER = LoggerFactory.getLogger(WebCert.class);
	public static final String CERTB64="certB64";

	/**
	 * @param accountId
	 * @param certBase64 用户证书(Base64)
	 */
	public final String realNameCert(String accountId,String certBase64){
		String result = "";
		String equip = StringUtil.isNull(client_equipId)?equipId:client_equipId;
		String token=getToken(accountId);
		String md5=MD5Util.md5(equipId+ token);

		JSONObject content = new JSONObject();

		try{
			content.put("token", token);
			content.put("md5", md5);

			content.put("equipId", equip);
			content.put(CERTB64, certBase64);


			JSONObject json = client.postBody(Oauth2Config.addUkeycert, content, false).asJSONObject();
			result = json.toString();
		}catch (Exception e){
			LOGGER.error("service failed", e);
		}
		return result;
	}

}
