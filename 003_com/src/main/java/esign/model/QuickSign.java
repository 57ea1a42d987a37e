/*
 * Drives quick signing of local and cloud PDFs. The page methods put device, contact, project
 * credentials from config, gateway and signing options into one JSON object. They post it as the
 * single field esign_json through EsignSubmit.buildForm to the local or cloud quick-sign URL and
 * return that HTML, or "" on any exception. The login-code variant of quickLocalSignPDF trades the
 * code for an account through a fresh LocalFile, records the returned device id in client_equipId,
 * signs, then logs the account out. The two-step path fetches seal data through Seal, then
 * quickLocalHashPDF and the signData variant of quickLocalSignPDF both work on this object's one
 * LocalFile instance.
 */
package esign.model;

import esign.Oauth2;
import esign.bean.PosBean;
import esign.org.json.JSONException;
import esign.org.json.JSONObject;
import esign.utils.EsignSubmit;
import esign.util.Oauth2Config;
import com.valvotra.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class QuickSign extends Oauth2 {

	// signUrl参数列表
	protected static final String PROJECTID = "projectId";
	protected static final String AUTHTYPE = "authType";
	protected static final String PERSON = "person";
	protected static final String ORGANIZE = "organize";
	protected static final String SEALTYPE = "sealType";
	protected static final String DOCID = "docId";
	protected static final String SIGNTYPE = "signType";
	protected static final String POSTYPE = "posType";
	protected static final String POSPAGE = "posPage";
	protected static final String POSX = "posX";
	protected static final String POSY = "posY";
	protected static final String KEY = "key";
	protected static final String CUSTOMNUM = "customNum";
	protected static final String REDIRECTURL = "redirectUrl";
	protected static final String NOTIFYURL = "notifyUrl";
	/** The document of quickLocalHashPDF, which quickLocalSignPDF signs. */
	private final LocalFile localFile = new LocalFile();
	/**
	 * 页面传送版快速签署本地文件
	 * 
	 * @param email
	 *            签署邮箱
	 * @param mobile
	 *            联系人手机
	 * @param seal_type
	 *            印章版式 1:默认 2:自定义盖章版式，如果使用seal 参数内容作为版式，则可传1
	 * @param customNum
	 *            事务编号
	 */
	public String quickLocalSignByMobilePage(String email, String mobile, int seal_type, String customNum){
		// Delegates with authType "1", which the overload's Javadoc lists as no verification.
		return quickLocalSignByMobilePage(email, mobile, seal_type, customNum, "1");
	}
	
	/**
	 * 页面传送版快速签署本地文件
	 * 
	 * @param email
	 *            签署邮箱
	 * @param mobile
	 *            联系人手机
	 * @param seal_type
	 *            印章版式 1:默认 2:自定义盖章版式，如果使用seal 参数内容作为版式，则可传1
	 * @param customNum
	 *            事务编号
	 * @param authType
	 *            签署验证类型(1、2、3对应为不验证、手机验证、通道验证)
	 */
	public final String quickLocalSignByMobilePage(String email, String mobile, int seal_type,String customNum, String authType) {
		// Returned unchanged if building the JSON or the form throws.
		String strSubmit = "";
		try {
			JSONObject content = new JSONObject();

			content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);// 本设备ID，
			// The mobile page flows send loginType "3", while the certificate page flows below
			// send "1" with an empty mobile.
			content.put("response_type", "get");
			content.put("email", email);
			content.put("mobile", mobile);
			content.put("loginType", "3");

			// Sent as text here, so seal_type 2 becomes "2"; the cloud variant puts the int
			// itself.
			content.put("sealType", seal_type + "");
			content.put("project_id", config.getProject_id());
			content.put("project_secret", config.project_secret);
			// The callback gateway comes from config here, whereas the certificate page methods
			// take it from the caller.
			content.put("gateWay", config.getRedirect_URI());
			content.put("authType", authType);
			content.put("customNum", customNum);

			Map<String, String> params = new HashMap<String, String>();
			// The whole request travels as one JSON string in a single form field.
			params.put("esign_json", content.toString());

			strSubmit = EsignSubmit.buildForm(params,config.getQuickLocalSignUrl(), "post", "submit");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strSubmit;
	}

	/**
	 * 快速签署本地PDF文件
	 * 
	 * @param code
	 *            登录授权码
	 * @param email
	 *            签署邮箱
	 * @param srcPdfFile
	 *            待签PDF文档(带全路径)
	 * @param desPdfFile
	 *            已签PDF文档(带全路径)
	 * @param sealId
	 *            印章编号
	 * @param signType
	 *            个人为0；企业为1
	 * @param signPos
	 *            签署位置
	 */
	public String quickLocalSignPDF(String code, String email,
			String srcPdfFile, String desPdfFile, int sealId, int signType, PosBean signPos) {
		String retStr = "";
		try {
			// A LocalFile separate from the localFile field, so this path shares no state with the
			// hash-then-sign methods.
			LocalFile file = new LocalFile();
			// Kept in retStr before parsing, so a reply whose errCode is not 0, or that fails to
			// parse, is what the caller gets back.
			retStr = file.setLoginCode(code);
			JSONObject retJson = new JSONObject(retStr);
			if (retJson.getInt("errCode") == 0) {
				// Later requests on this object that prefer client_equipId will carry the device
				// id returned for this login.
				client_equipId = retJson.getString("equipId");
				String accountId = retJson.getString("accountId");
				retStr = file.localSignPDF(accountId, email, srcPdfFile, desPdfFile, sealId, signType, signPos);

				// 注销
				Account account = new Account();
				// The logout reply is discarded, and if signing throws, the logout is skipped and
				// the signing reply is never set.
				account.logout(accountId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retStr;
	}

	/**
	 * 页面传送版快速签署云端文件
	 * 
	 * @param email
	 *            签署邮箱
	 * @param mobile
	 *            联系人电话
	 * @param seal_type
	 *            印章版式 1:默认 2:自定义盖章版式，如果使用seal 参数内容作为版式，则可传1
	 * @param docIds
	 *            docid,多个用','隔开
	 * @param signPos
	 *            签署位置
	 * @param customNum
	 *            事务编号
	 */
	public String quickCloudSignByMobilePage(String email, String mobile, int seal_type, int signType, String docIds, PosBean signPos,String customNum){
		// Delegates with authType "1", the same default as the local page variant.
		return quickCloudSignByMobilePage(email, mobile, seal_type, signType, docIds, signPos, customNum, "1");
	}
	
	/**
	 * 页面传送版快速签署云端文件
	 * 
	 * @param email
	 *            签署邮箱
	 * @param mobile
	 *            联系人电话
	 * @param seal_type
	 *            印章版式 1:默认 2:自定义盖章版式，如果使用seal 参数内容作为版式，则可传1
	 * @param docIds
	 *            docid,多个用','隔开
	 * @param signPos
	 *            签署位置
	 * @param customNum
	 *            事务编号
	 * @param authType
	 *            签署验证类型(1、2、3对应为不验证、手机验证、通道验证)
	 */
	public final String quickCloudSignByMobilePage(String email, String mobile, int seal_type, int signType, String docIds, PosBean signPos, String customNum, String authType) {
		String strSubmit = "";
		try {
			JSONObject content = new JSONObject();

			content.put("response_type", "get");
			content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
			// The comma-separated ids are sent as one string under "docId".
			content.put("docId", docIds);
			content.put("mobile", mobile);
			content.put("email", email);
			content.put("sealType", seal_type);
			content.put("signType", signType);
			content.put("project_id", config.project_id);
			content.put("project_secret", config.project_secret);
			content.put("loginType", "3");

			// A null signPos throws here; the catch then returns an empty string.
			content.put("posType", signPos.getPosType());
			content.put("key", signPos.getKey());
			content.put("posX", signPos.getPosX());
			content.put("posY", signPos.getPosY());
			content.put("posPage", signPos.getPosPage());
			content.put("gateWay", config.getRedirect_URI());
			content.put("authType", authType);
			content.put("customNum", customNum);
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("esign_json", content.toString());

			strSubmit = EsignSubmit.buildForm(params,config.getQuickCloudSignUrl(), "post", "submit");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strSubmit;
	}

	/**
	 * 快速本地文件摘要计算
	 * 
	 * @param email
	 *            签署邮箱
	 * @param srcPdfPath
	 *            待签PDF文档路径
	 * @param desPdfPath
	 *            待签PDF印章文档路径
	 * @param signPos
	 *            签署位置
	 */
	public String quickLocalHashPDF(String email, String srcPdfPath,
			String desPdfPath, PosBean signPos) {
		String retStr = "";
		try {
			// getDefaultSealByProject logs in and returns account info for the email, which should
			// carry sealData when errCode is 0.
			Seal seal = new Seal();
			String sealRet = seal.getDefaultSealByProject(email);
			JSONObject retJson = new JSONObject(sealRet);
			// If the seal lookup reply has an errCode other than 0, that reply is returned.
			if (retJson.getInt("errCode") != 0) {
				retStr = sealRet;
			} else {
				String seSealData = retJson.getString("sealData");
				// Runs on the localFile field, so the matching signing step has to be called on
				// this same QuickSign object.
				retStr = localFile.localHashPDF(seSealData, srcPdfPath, desPdfPath, signPos);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retStr;
	}

	/**
	 * 本地快速签名PDF
	 * 
	 * @param signData
	 *            签名结果密文
	 * @param srcPdfPath
	 *            待签PDF文档路径
	 * @param desPdfPath
	 *            待签PDF印章文档路径
	 */
	public String quickLocalSignPDF(String signData, String srcPdfPath,
			String desPdfPath) {
		String retStr = "";
		try {
			// Uses the same LocalFile as quickLocalHashPDF; on a fresh QuickSign no hash step has
			// run on it.
			retStr = localFile.localSignPDF(signData, srcPdfPath, desPdfPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retStr;
	}

	/**
	 * 页面传送证书签署本地文件或摘要
	 * 
	 * @param email
	 *            签署邮箱
	 * @param pdfHash
	 *            摘要或者本地pdf文件的相对路径
	 * @param fileName
	 *            文件名称
	 * @param gate_way
	 *            signUrl回调地址
	 */
	public String quickLocalSignByCertPage(String email, String pdfHash,
			String fileName, String gate_way) {
		String strSubmit = "";
		try {
			JSONObject content = new JSONObject();

			content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);// 本设备ID，
			content.put("loginType", "1");
			content.put("mobile", "");
			content.put("email", email);
			content.put("fileName", fileName);
			content.put("sealType", "1");
			// Carries either a digest or a relative PDF path, as the caller passes in pdfHash.
			content.put("signHash", pdfHash);
			content.put("project_id", config.getProject_id());
			content.put("project_secret", config.project_secret);
			content.put("gateWay", gate_way);

			Map<String, String> params = new HashMap<String, String>();
			params.put("esign_json", content.toString());

			strSubmit = EsignSubmit.buildForm(params,config.getQuickLocalSignUrl(), "post", "submit");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strSubmit;
	}

	/**
	 * 页面传送证书签署云端文件
	 * 
	 * @param email
	 *            签署邮箱
	 * @param gate_way
	 *            signUrl回调地址
	 */
	public String quickCloudSignByCertPage(String email, int signType,
			int docId, PosBean signPos, String gate_way) {
		String strSubmit = "";
		try {
			JSONObject content = new JSONObject();

			content.put("response_type", "get");
			content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);// 本设备ID，
			// The certificate cloud flow sends a single numeric docId, unlike the comma-separated
			// string of the mobile variant.
			content.put("docId", docId);
			content.put("mobile", "");
			content.put("email", email);
			content.put("sealType", "1");
			content.put("signType", signType);
			content.put("project_id", config.project_id);
			content.put("project_secret", config.project_secret);
			content.put("loginType", "1");

			content.put("posType", signPos.getPosType());
			content.put("key", signPos.getKey());
			content.put("posX", signPos.getPosX());
			content.put("posY", signPos.getPosY());
			content.put("posPage", signPos.getPosPage());
			content.put("gateWay", gate_way);

			Map<String, String> params = new HashMap<String, String>();
			params.put("esign_json", content.toString());

			strSubmit = EsignSubmit.buildForm(params,config.getQuickCloudSignUrl(), "post", "submit");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strSubmit;
	}

	/**
	 * Runs the login-code signing path once with a position on page 1 at (100, 100) and prints the
	 * reply.
	 */
	public static void main(String[] args) throws JSONException {
		PosBean signPos = new PosBean();
		signPos.setPosPage("1");
		signPos.setPosType("1");
		signPos.setPosX(100);
		signPos.setPosY(100);

		QuickSign sign = new QuickSign();
		System.out.print(sign.quickLocalSignPDF(
				"1440076615520",
				"signer@example.com",
				"D://1.pdf",
				"D://2.pdf",
				1579, 1, signPos));
	}
}
