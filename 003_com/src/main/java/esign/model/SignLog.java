/*
 * Stores a signing record on the server. setLoginCode remembers the local authorization code and
 * returns the result of exchanging it through getTokenByCode. save obtains a token for the account
 * and adds the MD5 of the device id and token. It then posts the timestamp, document name and
 * hash, signer info, seal id, key and document id from SignLogBean to saveSignLogUrl. It returns
 * the reply text, or "" on failure.
 */
package esign.model;

import esign.Oauth2;
import esign.bean.SignLogBean;
import esign.org.json.JSONObject;
import com.valvotra.tech.sdk.utils.MD5Util;
import esign.util.Oauth2Config;
import com.valvotra.utils.StringUtil;

public class SignLog extends Oauth2 {
	protected String code;
	/**
	 * 方法描述：根据本地授权码拿到token
	 * 
	 * @param code
	 * @return String
	 */
	public String setLoginCode(String code){
		this.code = code;
		// The code is stored before the exchange, so it stays set even if the exchange fails.
		return getTokenByCode(code);
	}
	
	/**
	 * 签名日志存证接口
	 * @param accountId
	 * @param signlog
	 */
	public String save(String accountId, SignLogBean signlog){
		String ret = "";
		
		String token = getToken(accountId);
		String md5 = MD5Util.md5(equipId+token);
		
		JSONObject content = new JSONObject();
		try {
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(client_equipId)? equipId : client_equipId);
			content.put("timestamp", signlog.getTimestamp());
			content.put("docName", signlog.getDocName());
			content.put("docHash", signlog.getDocHash());
			content.put("signInfo", signlog.getSignInfo());
			// The seal id is read through getSid on the bean.
			content.put("sealId", signlog.getSid());
			content.put("key", signlog.getKey());
			content.put("docId", signlog.getDocId());
			
			JSONObject jsonObj = client.postBody(Oauth2Config.saveSignLogUrl,content,false).asJSONObject();
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
