/*
 * Asks the service to stamp a seal onto a PDF document at a given position and returns its JSON
 * reply as a string, or "" on a caught error. signPDF builds its body like the other service
 * calls: a token from getToken, an MD5 of equipId plus token, the device id, then the document,
 * seal, password and sign type, and the four position values taken from PosBean, posted to
 * config.getSignUrl().
 */
package esign.model;

import esign.bean.PosBean;
import esign.org.json.JSONException;
import esign.org.json.JSONObject;
import com.valvotra.tech.sdk.utils.MD5Util;
import com.valvotra.utils.StringUtil;

public class WebSign extends WebBase{

	/**
	 * Request body key names, visible to subclasses.
	 */
	protected static final String DOCID = "docId"; 
	protected static final String SEALID = "sealId"; 
	protected static final String SIGNPWD = "signPwd"; 
	protected static final String SIGNTYPE = "signType";
	protected static final String POSTYPE = "posType";
	protected static final String POSX = "posX";
	protected static final String POSY = "posY";
	protected static final String POSPAGE = "posPage";
	
	/**盖章接口，对指定PDF文档盖章
	 * @param accountId	账号id
	 * @param signPwd	印章的密码
	 * @param docId		所盖章处PDF文档的id
	 * @param sealId	印章id
	 * @param signType	签章类型
	 * @param signPos	盖章位置（类型、坐标x、坐标y、页码）
	 * @return 服务端返回的JSON字符串，出错时为空串
	 */
	public final  String signPDF(String accountId, String signPwd, int docId, int sealId,  int signType,PosBean signPos){
		String  ret = "";
		String token = getToken(accountId);
		String md5 = MD5Util.md5(equipId + token);
		JSONObject content = new JSONObject();
		try {
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId",StringUtil.isNull(client_equipId)?equipId:client_equipId);
			content.put(DOCID,docId);
			content.put(SEALID, sealId);
			content.put(SIGNPWD,signPwd);
			content.put(SIGNTYPE, signType);
			content.put(POSTYPE, signPos.getPosType());
			content.put(POSX, signPos.getPosX());
			content.put(POSY, signPos.getPosY());
			content.put(POSPAGE, signPos.getPosPage());
			// Only the document and seal ids of the request are printed.
			System.out.println(DOCID + "=" + docId + ", " + SEALID + "=" + sealId);
			JSONObject jsonObj = client.postBody(config.getSignUrl(),content, false).asJSONObject();
			ret = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Oauth2Exception e) {
			e.printStackTrace();
		}
        return ret;
	}
	
	public static void main(String[] args) {
		Account account = new Account();
		account.login();
		WebSign ws  = new WebSign();
		// posType is never set on this PosBean, so the request carries whatever getPosType returns
		// by default.
		PosBean pb = new PosBean();
		pb.setPosX(111);
		pb.setPosY(122);
		pb.setPosPage("2");
		ws.signPDF("prj_1001094", "1",  1, 1, 1, pb);
	}
}
