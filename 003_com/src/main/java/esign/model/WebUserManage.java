/*
 * Wraps account-administration calls: a paged user query, an admin edit of another account's
 * fields, and a paged feedback query. Each call gets a token for the calling account, hashes
 * Oauth2.equipId with it for the md5 field, posts a JSONObject body to a URL from config, and
 * returns the reply serialized as JSON text. Any exception in the try is printed and the method
 * returns the initial empty string.
 */
package esign.model;

import esign.Oauth2;
import esign.org.json.JSONObject;
import com.valvotra.tech.sdk.utils.MD5Util;
import com.valvotra.utils.StringUtil;

/**
 * @ClassName: WebUserManage
 * @Description: 读取账号信息，管理账号信息
 */
public class WebUserManage extends Oauth2{

	/** 分页查询用户列表
	 * @param accountId
	 * @param startIndex
	 * @param pageSize
	 * @param type
	 * @param name
	 * @param email
	 * @param status 为空时不作为查询条件
	 * @return 服务端返回的JSON字符串，出错时为空串
	 */
	public String getUsers(String accountId, 
						   int startIndex, 
                        int pageSize, 
                        int type, 
                        String name,
                        String email,
                        String status) {
		String ret = "";
		String token = getToken(accountId);
		String md5 = MD5Util.md5(Oauth2.equipId + token);
		JSONObject content = new JSONObject();
		try {
			content.put("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId);
			content.put("token", token);
			content.put("startIndex", startIndex);
			content.put("pageSize", pageSize);
			content.put("type", type);
			content.put("name", name);
			content.put("email", email);
			content.put("md5", md5);
			// status is the only optional filter: when StringUtil.isNull(status) is true the key
			// is left out, while name and email are always put.
			if(!StringUtil.isNull(status)){
				content.put("status", status);
			}
			JSONObject jsonObj = client.postBody(config.getGetAccountPageUrl(), content , false).asJSONObject();
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	

	/** 以管理员账号修改其他用户的资料
	 * @param adminAccountId
	 * @param accountId
	 * @param fields
	 * @return 服务端返回的JSON字符串，出错时为空串
	 */
	public String updateOther(String adminAccountId, 
			String accountId, 
			String fields) {
		String ret = "";
		// The token comes from the admin account, while accountId only names the target inside the
		// body; fields is sent as one string without being parsed.
		String token = getToken(adminAccountId);
		String md5 = MD5Util.md5(Oauth2.equipId + token);
		JSONObject content = new JSONObject();
		try {
			content.put("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId);
			content.put("token", token);
			content.put("accountId", accountId);
			content.put("fields", fields);
			content.put("md5", md5);
			JSONObject jsonObj = client.postBody(config.getUpdateOtherUserUrl(), content , false).asJSONObject();
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/** 查询反馈
	 * @param accountId
	 * @param startIndex
	 * @param pageSize
	 * @param version
	 * @return 服务端返回的JSON字符串，出错时为空串
	 */
	public String findFeedback(String accountId, 
						   int startIndex, 
		                        int pageSize,String version) {
		String ret = "";
		String token = getToken(accountId);
		String md5 = MD5Util.md5(Oauth2.equipId + token);
		JSONObject content = new JSONObject();
		try {
			content.put("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId);
			content.put("token", token);
			content.put("startIndex", startIndex);
			content.put("pageSize", pageSize);
			content.put("md5", md5);
			// version is put as given, with no isNull check, unlike status in getUsers.
			content.put("version", version);
			JSONObject jsonObj = client.postBody(config.getFindFeedback(), content , false).asJSONObject();
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	
	public static void main(String args[]){
		Account ai = new Account();
		ai.init("YOUR_APP_ID", "YOUR_APP_SECRET", "http://127.0.0.1:82");
		// Initializes Account with an app id, secret and local server address, then logs in as
		// admin; the WebUserManage instance is created but no call is made on it.
		ai.adminlogin("admin", "1", 0);
		WebUserManage user = new WebUserManage();
	}
}
