/*
 * Sends seal-model add, update and delete requests to the signing service and returns each raw
 * JSON reply as a string. Each request method follows the same path: getToken resolves a token for
 * the account, an MD5 of equipId plus that token is computed, a JSONObject body is filled with
 * token, md5, device id and the call's fields, and client.postBody sends it to a URL taken from
 * config. Exceptions thrown inside the try are printed and leave the empty result in place, so
 * callers must treat "" as failure.
 */
package esign.model;

import esign.Oauth2;
import esign.org.json.JSONObject;
import esign.util.ImageUtils;
import esign.util.Oauth2Config;
import com.valvotra.tech.sdk.utils.MD5Util;
import com.valvotra.utils.StringUtil;

/**
 * @ClassName: WebSealManage
 * @Description: 读取印章信息，管理印章信息
 */
public class WebSealManage extends Oauth2 {

	// ----------------印章管理接口------------------

	/** 集成印章服务，增加印章模型数据
	 * @param accountId
	 * @return 服务端返回的JSON字符串，出错时为空串		 */
	public String addSeseal(String accountId,
            String sn,
            String file, 
            String name,
            String width,
            String height,
            Integer type,
            String validStart,
            String validEnd,
            String createDate,
            String extendedData) {
		String ret = "";
		// getToken and the MD5 run before the try, so an unchecked exception from either reaches
		// the caller instead of producing the empty result.
		String token = getToken(accountId);
		String md5 = MD5Util.md5(Oauth2.equipId + token);
		JSONObject content = new JSONObject();
		try{
			content.put("token", token);
			content.put("md5", md5);
			// The device id sent is client_equipId when StringUtil.isNull says it is set,
			// otherwise equipId, while the md5 above is always built from Oauth2.equipId.
			content.put("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId);
			content.put("sn", sn);
			content.put("file", file);
			content.put("name", name);
			content.put("width", width);
			content.put("height", height);
			content.put("type", type);
			content.put("validStart", validStart);
			content.put("validEnd", validEnd);
			content.put("createDate", createDate);
			content.put("extendedData", extendedData);
			// The reply is parsed into a JSONObject and serialized back to text; a failure in the
			// post or the parse is caught below and leaves ret empty.
			JSONObject jsonObj = client.postBody(config.getAddSeal(), content , false).asJSONObject();
			ret = jsonObj.toString();
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}
	
	
	/**集成印章服务，修改印章模型数据		 */
	public String updateSeseal(String accountId,
            String file, 
            String name,
            String width,
            String height,
            Integer type,
            String validStart,
            String validEnd,
            String createDate,
            String extendedData) {
		String ret = "";
		String token = getToken(accountId);
		String md5 = MD5Util.md5(Oauth2.equipId + token);
		JSONObject content = new JSONObject();
		try{
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId);
			content.put("file", file);
			content.put("name", name);
			content.put("width", width);
			content.put("height", height);
			content.put("type", type);
			content.put("validStart", validStart);
			content.put("validEnd", validEnd);
			content.put("createDate", createDate);
			content.put("extendedData", extendedData);
			// The same extendedData value goes out under both extendedData and newExtendedData, so
			// those two fields always match.
			content.put("newExtendedData", extendedData);
			JSONObject jsonObj = client.postBody(config.getUpdateSeal(), content , false).asJSONObject();
			ret = jsonObj.toString();
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}
	
	
	/**集成印章服务，删除印章模型数据		 */
	public String deleteSeseal(String accountId,String extendedData) {
		String ret = "";
		String token = getToken(accountId);
		String md5 = MD5Util.md5(Oauth2.equipId + token);
		JSONObject content = new JSONObject();
		try{
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId);
			content.put("extendedData", extendedData);
			// This overload identifies the seal by extendedData; the int overload below posts to
			// the same delete URL but sends sealId instead.
			JSONObject jsonObj = client.postBody(config.getDeleteSeal(), content , false).asJSONObject();
			ret = jsonObj.toString();
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}
	
	/**按印章id删除印章		 */
	public String deleteSeseal(String accountId ,int sesealId){
		String ret = "";
		String token = getToken(accountId);
		String md5 = MD5Util.md5(Oauth2.equipId + token);
		JSONObject content = new JSONObject();
		try{
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId);
			content.put("sealId", sesealId);
			JSONObject jsonObj = client.postBody(config.getDeleteSeal(), content , false).asJSONObject();
			ret = jsonObj.toString();
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}
	
	
	public String test(){
		String ret = "";
		JSONObject content = new JSONObject();
		try{
			// Posts a fixed body to an account-list path built from Oauth2Config host and port,
			// with curpage 0, an empty organCode and a literal token; unlike the other methods it
			// sends no md5 or device id.
			JSONObject jsonObj = client.postBody(Oauth2Config.appendApiUrl(Oauth2Config.host, Oauth2Config.port, "/tgsign/rest/account!getAccounts"), new JSONObject("{\"curpage\":0,\"organCode\":\"\",\"token\":\"YOUR_TOKEN\"}") , false).asJSONObject();
			ret = jsonObj.toString();
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}
	
	public static void main(String[] args) {
		Account account = new Account();
		// Login runs before any seal call; the image at the given path is read into a string by
		// ImageUtils.GetImageStr and sent as the file field of two updates that differ only in
		// extendedData.
		account.login();
		
		WebSealManage seal = new WebSealManage();
		String file = ImageUtils.GetImageStr("D://7.png");
		seal.updateSeseal("prj_1001082",file, "示例机构", "157", "157", 1, "2015-01-27 00:00:00", "2015-01-27 00:00:00", "2015-01-27 00:00:00", "f67537485a804206be51c892f643b00c");
		seal.updateSeseal("prj_1001082",file, "示例机构", "157", "157", 1, "2015-01-27 00:00:00", "2015-01-27 00:00:00", "2015-01-27 00:00:00", "1129b5cf5c6442a5a2cfc78d4ab5d325");
	}
}
