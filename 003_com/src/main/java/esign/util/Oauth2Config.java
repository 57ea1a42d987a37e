/*
 * Loads endpoint settings from esign_config.properties once, when the class is first initialised,
 * and keeps them in process-wide static fields that the rest of the program reads. The values
 * arrive in layers. Field initialisers supply relative API paths and a few absolute defaults, and
 * the static block overrides them through getValue. initUrl then rewrites most fields, joining
 * host and port to a path with appendApiUrl, which picks http or https from isHttpRequest. Setters
 * change one field each; changes to host, port, getAPIInfoUrl or isHttpRequest reach the derived
 * URLs only on the next initUrl call.
 */
package esign.util;

import com.valvotra.utils.StringUtil;

import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.lang.StringUtils;

/**
 * Every setting exists once per class loader, and only the tsa_url accessors are instance methods.
 * Each public field can also be assigned directly, bypassing its setter, with the same effect on
 * later readers.
 */
public class Oauth2Config{
	/**
	 * Read from the "host" key at load, or "" when the key is absent. appendApiUrl adds a scheme
	 * and host prefix only when StringUtil.isNull accepts neither host nor port, so a missing host
	 * leaves relative paths relative.
	 */
	public static String host = "";
	public static String port = "";
	/**
	 * Replaced at load by the configured value, or by "" when the key is absent; this class only
	 * exposes it through its getter and setter.
	 */
	public static String project_id = "";
	public static String project_secret = "";
	/**
	 * Its blankness picks the branch in initUrl. A non-blank value makes the six token URLs come
	 * from the configuration as written; a blank one makes them host-prefixed constant paths.
	 */
	public static String getAPIInfoUrl = "";
	/**
	 * "0" selects http in appendApiUrl and any other value selects https. The static block keeps
	 * "0" when the configured value is absent.
	 */
	public static String isHttpRequest="0";
	/**
	 * These absolute defaults serve as fallbacks for their configuration reads. initUrl assigns
	 * these six fields to themselves, so no host or port is ever added to them.
	 */
	public static String quickCloudSignUrl ="http://www.vendor.example/rest/cloud-sign!signLogin";
	public static String quickLocalSignUrl ="http://www.vendor.example/rest/local-sign!signLogin";
	/**
	 * initUrl passes the current value through appendApiUrl. An absolute URL comes back unchanged;
	 * a configured path starting with "/" gains the scheme, host and port.
	 */
	public static String signLoginUrl = "http://192.168.2.248:8082/esign/rest/esign!signLogin";
	public static String ConvertDocUrl ="http://doc-conv-slb.vendor.example/doc_conv_file.php";
	public static String ConvertPdfUrl ="http://doc-conv-slb.vendor.example/pdf2image/conv_file.php";
	public static String selectApplyAccreditUrl ="http://192.168.2.248:8081/tgmonitor/project/accredit!selectApplyAccredit";
	public static String accreditResultUrl ="http://192.168.2.248:8081/tgmonitor/project/accredit!accreditResult";
	/**
	 * Starts empty. After the config read, initUrl passes it through appendApiUrl, which turns a
	 * blank value into "" and prefixes a "/" path.
	 */
	public static String  tsa_url = "";
	/**
	 * Only its getter and setter touch it; neither the configuration nor initUrl sets it.
	 */
	public static int uploadType=0;

	/**
	 * Overwritten at load by the configured value, or by "" when the key is absent. The
	 * initialiser survives only if the static block stops before that read.
	 */
	public static  String redirect_URI ="e762bda455290ef8e73b3ec2aa9b7896";
	 //获取token
	private static String LOGINURL = "/openapi/rest/authorize/login"; 
	private static String APPLOGINURL = "/openapi/rest/authorize/appLogin";
	private static String LOGOUTURL ="/openapi/rest/accessToken/deleteToken";
	private static String GETTOKENBYCODEURL = "/openapi/rest/accessToken/getTokenByCode";
	private static String VALIDATETOKENURL ="/openapi/rest/accessToken/validateToken";
	private static String GETOCSINFOBYURL = "/openapi/rest/accessToken/getOcsInfoByToken";
	private static String SENDREGEMAILURL = "/openapi/rest/email/regist";
	private static String GETEMAILCHECKSTATUSURL = "/openapi/rest/email/status";
	private static String CHECKCODEURL = "/openapi/rest/email/validate";
	private static String CHECKMOBILECODEURL="/openapi/rest/mobile/validateCode";
	private static String UPDATEPASSWDURL = "/openapi/rest/account/savepwd";
	private static String GETOSSTOKENURL = "/openapi/rest/oss/token";
	private static String UPDATEUSERINFOURL = "/openapi/rest/account/update";
	private static String SAVEFILEURL ="/openapi/rest/doc/add";
	private static String GETACCOUNTINFOURL = "/openapi/rest/account/info";
	private static String GETTAUSERINFOURL = "/openapi/rest/account/otherinfo";
	private static String SAVERECEIVERINFOURL = "/openapi/rest/doc/addReceiver";
	private static String GETZIPSEALINFOURL = "/openapi/rest/seal/compressSeal";
	private static String SAVEACCOUNTSEALURL = "/openapi/rest/seal/addSeal";
	private static String ADDSEAL = "/openapi/rest/manager/seal/addSeal";
	private static String SENDCODEEMAILURL = "/openapi/rest/email/regist/code";
	/**
	 * The same path as GETDOCIMAGEURL. initUrl builds getPdfPageUrl from the field's current value
	 * but getDocImageUrl from the constant, so only the former honours a configured absolute URL.
	 */
	private static String GETPDFPAGEURL = "/openapi/rest/doc/image";
	private static String CHECKSIGNPASSWDURL = "/openapi/rest/account/validatepwd";
	private static String SIGNURL = "/openapi/rest/countersign/signPdf";
	private static String SIGNHASHURL ="/openapi/rest/countersign/signHash";
	private static String SENDEMAILURL ="/openapi/rest/doc/sendDocEmail";
	private static String SENDCODEMOBILEURL = "/openapi/rest/mobile/random";
	private static String GETUNREADDOCSURL = "/openapi/rest/doc/unreadcount";
	private static String GETTYPEDOCLISTURL ="/openapi/rest/doc/find";
	private static String DELETEDOCURL ="/openapi/rest/doc/deleteDoc";
	private static String UPDATEDEFAULTSEALURL ="/openapi/rest/seal/saveDefaultSeal";
	private static String UPDATESIGNPWDURL ="/openapi/rest/account/savepwd/sign";
	private static String DELETESEALURL = "/openapi/rest/seal/deleteSeal";
	private static String UPDATEDOCINFOURL = "/openapi/rest/doc/updateDoc";
	private static String DELETERECEIVERINFOURL ="/openapi/rest/doc/deleteReceiver";
	private static String AUTOCREATETEMPSEALURL = "/openapi/rest/seal/addTemplate";
	private static String GETSEALLISTURL = "/openapi/rest/seal/findByCert";
	private static String SAVESIGNLOGURL = "/openapi/rest/countersign/save";	
	private static String CREATEACCOUNTURL = "/openapi/rest/account/add";
	private static String BINDACCOUNTCERTURL ="/openapi/rest/account/bindCert";
	private static String EMAILACCREDITURL = "/openapi/rest/email/accredit";
	private static String GETDOCIMAGEURL = "/openapi/rest/doc/image";
	private static String UNREADCOUNT = "/openapi/rest/doc/count";
	/**
	 * The same path as UPDATEPASSWDURL; savePwdUrl and updatePasswdUrl end up as identical URLs
	 * unless set separately afterwards.
	 */
	private static String  SAVEPWDURL="/openapi/rest/account/savepwd";
	/**
	 * The same path as SENDCODEEMAILURL, so sendEmailCode and sendCodeEmailUrl resolve to the same
	 * endpoint after initUrl.
	 */
	private static String  SENDEMAILCODE="/openapi/rest/email/regist/code";
	private static String GETACCOUNTPAGEURL = "/openapi/rest/manager/account/page";
	private static String DOWNLOADURL = "/openapi/rest/doc/downurl";
	private static String UPDATEOTHERUSERURL="/openapi/rest/manager/account/updateother";
	private static String FINDFEEDBACK="/openapi/rest/feedback/find";
	private static String FINDNEWSURL="/openapi/rest/news/find";
	private static String TRUSTSIGNURL="/openapi/rest/mobile/trustsign";
	private static String SIGNINFOURL="/openapi/rest/countersign/info";
	private static String SETALERTURL="/openapi/rest/alert/set";
	private static String ADDORDERSURL="/openapi/rest/orders/add";
	private static String VALIDATEQUESTIONURL="/openapi/rest/account/validateQuestion";
	private static String MAKETEMPSEAL ="/openapi/rest/seal/makeTempSeal";
	private static String GETPAGESIGNLOGURL="/openapi/rest/signlog/page";
	private static String GETSIGNLOGBYIDURL="/openapi/rest/signlog/findById";
	private static String UPDATEGRANTSEALURL = "/openapi/rest/grantseal/updateGrantseal";
	private static String FINDGRANTSEALURL = "/openapi/rest/grantseal/findGrantseal";
	private static String FINDGRANTKEYSURL = "/openapi/rest/grantseal/findGrantKeys";
	private static String ADDEVIDENCECHAINURL = "/openapi/rest/evidenceChain/addEvidenceChain";
	private static String GETEVIDENCECHAINURL = "/openapi/rest/evidenceChain/getEevidenceChain";
	private static String GETSIGNLOGSURL = "/openapi/rest/signlog/findSignlogs";
	private static String UPDATESIGNLOGDATEURL = "/openapi/rest/signlog/updateSignlogDate";
	private static String FINDEVIDENCEINFOURL = "/openapi/rest/signDoc/findEvidenceInfo";
	private static String GETACCOUNTCERTPAGEURL = "/openapi/rest/manager/cert/page";
	private static String GETSEALPAGEBYCERTURL = "/openapi/rest/manager/seal/pageByCert";
	private static String SAVEDEFAULTSEALURL = "/openapi/rest/manager/seal/saveDefault";
	private static String UPDATEADMINPWDURL = "/openapi/rest/manager/admin/update";
	private static String GETACCOUNTINFOBYADMINURL = "/openapi/rest/manager/account/getAccountInfo";
	private static String DELAYCLOUDCERTURL = "/openapi/rest/manager/cert/delayCloudCert";
	private static String ADDCERTURL = "/openapi/rest/account/addCert";
	private static String CHECKACCOUNTUNIQUEURL = "/openapi/rest/manager/account/checkUnique";
	private static String ADDACCOUNTBYCERT = "/openapi/rest/manager/account/addByCert";
	private static String UPDATEACCOUNTBYCERT = "/openapi/rest/manager/account/updateByCert";
	private static String DELETEACCOUNTCERT = "/openapi/rest/manager/account/deleteCert";
	private static String DELETESEAL = "/openapi/rest/manager/seal/deleteSeal";
	private static String UPDATESEAL = "/openapi/rest/manager/seal/updateSeal";
	private static String BATCHADDURL = "/openapi/rest/manager/account/batchAdd";

	/**
	 * Unlike the private constants, these are public and mutable, and initUrl reads them directly.
	 * Reassigning one before a later initUrl call therefore changes the matching gb* URL it
	 * builds.
	 */
	public static String GBSEALLOGIN = "/seal/sdk/sign/login";
	public static String GBSEALGETSEALLIST = "/seal/sdk/sign/getSealList";
	public static String GBSEALSIGNHASH = "/seal/sdk/sign/cloudSign";
	public static String GBSEALSAVELOG = "/seal/sdk/sign/saveLog";
	public static String GBSENDCODEMOBILE = "/seal/api/authentication/sendSMSKaptcha";
	public static String GBVERIFYMOBILECODE = "/seal/api/authentication/verifySMSKaptcha";
	public static String GBVALIDSEALORGANIZE = "/seal/api/organize/getValidOrgs";
	public static String GBORGANIZESEALMANAGERS ="/seal/api/organize/sealManagers";
	public static String GBAUTHORIZEDSEALINFO = "/seal/api/seal/authorizedSealInfo";
	public static String GBSEALGETSEALLISTBYSEALCODE = "/seal/api/sign/getSealList";


	
	/**
	 * More private path constants. initUrl joins each to host and port, replacing whatever the
	 * static block read for the matching field.
	 */
	private static String GETSIGNLOGURL="/openapi/rest/manager/signlog/page";
	private static String DOWNFILEURL="/openapi/rest/file/getDownUrl";
	private static String UPDATEFILEURL="/openapi/rest/file/save";
	private static String ADDNOTIFYURL = "/openapi/rest/notify/addNotify";
	
	/**
	 * The public fields start equal to their private constants. During the static block each one's
	 * current value is the default handed to getValue.
	 */
	public static String loginUrl = LOGINURL; 
	public static String appLoginUrl = APPLOGINURL;
	public static String logoutUrl =LOGOUTURL;
	public static String getTokenByCodeUrl = GETTOKENBYCODEURL;
	public static String validateTokenUrl = VALIDATETOKENURL;
	public static String getOcsInfoByUrl = GETOCSINFOBYURL;
	public static String sendRegEmailUrl = SENDREGEMAILURL;
	public static String getEmailCheckStatusUrl = GETEMAILCHECKSTATUSURL;
	public static String checkCodeUrl = CHECKCODEURL;
	public static String checkMobileCodeUrl=CHECKMOBILECODEURL;
	public static String updatePasswdUrl = UPDATEPASSWDURL;
	public static String getOssTokenUrl = GETOSSTOKENURL;
	public static String updateUserInfoUrl = UPDATEUSERINFOURL;
	public static String saveFileUrl = SAVEFILEURL;
	public static String getAccountInfoUrl = GETACCOUNTINFOURL;
	public static String getTaUserInfoUrl = GETTAUSERINFOURL;
	public static String saveReceiverInfoUrl = SAVERECEIVERINFOURL;
	public static String getZipSealInfoUrl = GETZIPSEALINFOURL;
	public static String saveAccountSealUrl = SAVEACCOUNTSEALURL;
	/**
	 * Despite the short name, this holds an endpoint URL. It is read from the "addSeal" key and
	 * then rebuilt by initUrl from ADDSEAL.
	 */
	public static String addSeal = ADDSEAL;
	public static String sendCodeEmailUrl = SENDCODEEMAILURL;
	public static String getPdfPageUrl = GETPDFPAGEURL;
	public static String checkSignPasswdUrl = CHECKSIGNPASSWDURL;
	public static String signUrl = SIGNURL;
	public static String signHashUrl = SIGNHASHURL;
	public static String sendEmailUrl = SENDEMAILURL;
	public static String sendCodeMobileUrl = SENDCODEMOBILEURL;
	public static String getUnReadDocsUrl = GETUNREADDOCSURL;
	public static String getTypeDocListUrl = GETTYPEDOCLISTURL;
	public static String deleteDocUrl = DELETEDOCURL;
	public static String updateDefaultSealUrl =UPDATEDEFAULTSEALURL;
	public static String updateSignPwdUrl = UPDATESIGNPWDURL;
	public static String deleteSealUrl = DELETESEALURL;
	public static String updateDocInfoUrl = UPDATEDOCINFOURL;
	public static String deleteReceiverInfoUrl =DELETERECEIVERINFOURL;
	public static String autoCreateTempSealUrl = AUTOCREATETEMPSEALURL;
	public static String getSealListUrl = GETSEALLISTURL;
	public static String saveSignLogUrl = SAVESIGNLOGURL;
	public static String createAccountUrl = CREATEACCOUNTURL;
	public static String bindAccountCertUrl=BINDACCOUNTCERTURL;
	public static String emailAccreditUrl = EMAILACCREDITURL;
	public static String getDocImageUrl= GETDOCIMAGEURL;
	/**
	 * Holds the endpoint URL for the unread count, not a number.
	 */
	public static String unReadCount = UNREADCOUNT;
	public static String savePwdUrl=SAVEPWDURL;
	public static String sendEmailCode = SENDEMAILCODE;
	public static String getAccountPageUrl = GETACCOUNTPAGEURL;
	public static String downloadUrl = DOWNLOADURL;
	public static String updateOtherUserUrl=UPDATEOTHERUSERURL;
	public static String findFeedback=FINDFEEDBACK;
	public static String findNewsUrl=FINDNEWSURL;
	public static String trustsignUrl=TRUSTSIGNURL;
	public static String signInfoUrl=SIGNINFOURL;
	public static String setAlertUrl=SETALERTURL;
	public static String addOrdersUrl=ADDORDERSURL;
	/**
	 * Never read from the configuration nor passed through appendApiUrl, so it stays the bare
	 * relative path unless its setter is called.
	 */
	public static String validateQuestionUrl=VALIDATEQUESTIONURL;
	public static String makeTempSeal = MAKETEMPSEAL;
	public static String getPageSignlogUrl=GETPAGESIGNLOGURL;
	public static String getSignlogByIdUrl=GETSIGNLOGBYIDURL;
	public static String updateGrantsealUrl = UPDATEGRANTSEALURL;
	public static String findGrantsealUrl = FINDGRANTSEALURL;
	public static String findGrantKeysUrl = FINDGRANTKEYSURL;
	public static String addevidenceChainUrl = ADDEVIDENCECHAINURL;
	public static String getEvidenceChainUrl = GETEVIDENCECHAINURL;
	public static String getSignlogsUrl = GETSIGNLOGSURL;
	public static String updateSignlogDateUrl = UPDATESIGNLOGDATEURL;
	public static String findEvidenceInfoUrl = FINDEVIDENCEINFOURL;
	public static String getAccountCertPageUrl = GETACCOUNTCERTPAGEURL;
	public static String getSealPageByCertUrl = GETSEALPAGEBYCERTURL;
	public static String saveDefaultSealUrl = SAVEDEFAULTSEALURL;
	public static String updateAdminPwdUrl = UPDATEADMINPWDURL;
	public static String getAccountInfoByAdminUrl = GETACCOUNTINFOBYADMINURL;
	public static String delayCloudCertUrl = DELAYCLOUDCERTURL;
	public static String addCertUrl = ADDCERTURL;
	public static String checkAccountUniqueUrl = CHECKACCOUNTUNIQUEURL;
	/**
	 * These three keep their relative paths, because initUrl never rewrites them. The static block
	 * uses them only as fallbacks for addByCert, updateByCert and deleteCert.
	 */
	public static String addAccountByCert = ADDACCOUNTBYCERT;
	public static String updateAccountByCert = UPDATEACCOUNTBYCERT;
	public static String deleteAccountCert = DELETEACCOUNTCERT;
	public static String deleteSeal = DELETESEAL;
	public static String updateSeal = UPDATESEAL;
	public static String batchAddUrl = BATCHADDURL;
	public static String getSignlogUrl=GETSIGNLOGURL;
	public static String downFileUrl=DOWNFILEURL;
	public static String updateFileUrl=UPDATEFILEURL;
	public static String addNotifyUrl = ADDNOTIFYURL;

	public static String gbSealLogin = GBSEALLOGIN;
	public static String gbSealGetSealList =GBSEALGETSEALLIST;
	public static String gbSealGetSealListBySealCode = GBSEALGETSEALLISTBYSEALCODE;
	public static String gbSealSignHash = GBSEALSIGNHASH;
	public static String gbSealSaveLog =GBSEALSAVELOG;
	public static String gbSendCodeMoblie =GBSENDCODEMOBILE;
	public static String gbVerifyMobileCode =GBVERIFYMOBILECODE;
	public static String gbOrganizeSealManagers = GBORGANIZESEALMANAGERS;
	public static String gbValidSealOrganize = GBVALIDSEALORGANIZE;
	public static String gbAuthorizedSealInfo =GBAUTHORIZEDSEALINFO;
	
	/**
	 * Starts empty and is filled only from the "getDocListUrl" key. initUrl passes its current
	 * value through appendApiUrl, so an unset key stays "".
	 */
	public static String getDocListUrl = "";
	//自填
	public static String quickUkeySignUrl = "";
	public static String quickSignShowFileUrl ="";
	public static String quickSignByCertUrl="";
	
	/**
	 * Never read from the configuration or rewritten by initUrl, so it holds "" until its setter
	 * runs.
	 */
	public static  String toEsignServerQuickSealUrl="";
	/**
	 * Filled from its own key. initUrl then passes it by current value, so configured absolute
	 * URLs stay as written.
	 */
	public static String getCertRandomUrl ="";
	
	/**
	 * These five are filled from keys of the same name and then passed by current value through
	 * appendApiUrl. Absolute URLs survive, "/" paths gain the host prefix, and unset keys stay "".
	 */
	public static String ecertUpdateInfoUrl="";
	public static String ecertRevokeUrl="";
	public static String esealUpdateInfoUrl="";
	public static String esealRevokeUrl="";
	public static String ecertEsealBindUrl="";
	
	/**
	 * Read at load under the addAccountByCert, updateAccountByCert and deleteAccountCert keys,
	 * then rebuilt by initUrl from the matching constants.
	 */
	public static String addByCert ="";
	public static String updateByCert="";
	public static String deleteCert="";
	
	/**
	 * These start empty, and nothing but their setters assigns them.
	 */
	public static String helpUrl="";
	public static String getOrderUrl="";
	public static String notifyUrl="";
	/**
	 * Private, yet reachable through the public getCheckPriceUrl and setCheckPriceUrl; nothing
	 * else assigns it.
	 */
	private static   String checkPriceUrl="";
	public static String addUkeycert ="";
	/**
	 * Stays null if the static block's constructor call fails; getValue and updateProperties
	 * dereference it.
	 */
	private static ConfigProperties propertiesConfig;
	/**
	 * Created with an initial capacity of 1 << 8, that is 256 entries.
	 */
	public static ConcurrentHashMap<String, String> urlHashMap = new ConcurrentHashMap<String, String>(1 << 8);
	/**
	 * Read by getInt rather than getValue, so it takes no trimming and no string default.
	 */
	public static Integer isZjcaCertAgent = 0;

	static {
		try {
			//加载配置文件
			propertiesConfig = new ConfigProperties("esign_config.properties");
			// A null default becomes "" in getValue, so a missing key blanks these fields instead
			// of leaving their initialisers.
			project_id = getValue("project_id", null);
			project_secret = getValue("project_secret", null);
			host = Oauth2Config.getValue("host", null);
			port = Oauth2Config.getValue("port", null);
			redirect_URI = Oauth2Config.getValue("redirect_URI", null);
			// This must be read before initUrl runs, because initUrl tests its blankness to choose
			// how the token URLs are formed.
			getAPIInfoUrl = Oauth2Config.getValue("getAPIInfoUrl", null);
			//是否走zjca证书下载平台
			// An absent or unreadable isZjcaCertAgent keeps 0 and does not stop the reads below.
			try {
				isZjcaCertAgent = propertiesConfig.getInt("isZjcaCertAgent");
			} catch (Exception e) {
				e.printStackTrace();
			}
			//是否走http
			isHttpRequest = getValue("isHttpRequest", null).equals("")?isHttpRequest:getValue("isHttpRequest", null);
			// 从配置文件中获取url
			loginUrl = Oauth2Config.getValue("loginUrl", loginUrl);
			appLoginUrl = Oauth2Config.getValue("appLoginUrl", appLoginUrl);
			logoutUrl = Oauth2Config.getValue("logoutUrl", logoutUrl);
			getTokenByCodeUrl = Oauth2Config.getValue("getTokenByCodeUrl",getTokenByCodeUrl);
			validateTokenUrl = Oauth2Config.getValue("validateTokenUrl",validateTokenUrl);
			getOcsInfoByUrl = Oauth2Config.getValue("getOcsInfoByUrl",getOcsInfoByUrl);
			// These six absolute URLs can be replaced from the configuration here, and initUrl
			// leaves the result as it is.
			quickLocalSignUrl = Oauth2Config.getValue("quickLocalSignUrl", quickLocalSignUrl);
			quickCloudSignUrl = Oauth2Config.getValue("quickCloudSignUrl",quickCloudSignUrl);
			ConvertDocUrl = Oauth2Config.getValue("ConvertDocUrl",ConvertDocUrl);
			ConvertPdfUrl = Oauth2Config.getValue("ConvertPdfUrl",ConvertPdfUrl);
			selectApplyAccreditUrl = Oauth2Config.getValue("selectApplyAccreditUrl",selectApplyAccreditUrl);
			accreditResultUrl = Oauth2Config.getValue("accreditResultUrl",accreditResultUrl);
			// These values are read here, but initUrl later assigns each of these fields from its
			// private constant, so the constant path joined to host and port is what remains.
			sendRegEmailUrl = Oauth2Config.getValue("sendRegEmailUrl",sendRegEmailUrl);
			getEmailCheckStatusUrl = Oauth2Config.getValue("getEmailCheckStatusUrl",getEmailCheckStatusUrl);
			checkCodeUrl = Oauth2Config.getValue("checkCodeUrl",checkCodeUrl);

			// initUrl passes this field by its current value, so what is read here decides the
			// final URL.
			signLoginUrl = Oauth2Config.getValue("signLoginUrl",signLoginUrl);
			updatePasswdUrl = Oauth2Config.getValue("updatePasswdUrl",updatePasswdUrl);
			getOssTokenUrl = Oauth2Config.getValue("getOssTokenUrl",getOssTokenUrl);
			updateUserInfoUrl = Oauth2Config.getValue("updateUserInfoUrl",updateUserInfoUrl);
			saveFileUrl = Oauth2Config.getValue("saveFileUrl",saveFileUrl);
			getAccountInfoUrl = Oauth2Config.getValue("getAccountInfoUrl",getAccountInfoUrl);
			getTaUserInfoUrl = Oauth2Config.getValue("getTaUserInfoUrl",getTaUserInfoUrl);
			saveReceiverInfoUrl = Oauth2Config.getValue("saveReceiverInfoUrl",saveReceiverInfoUrl);
			getZipSealInfoUrl = Oauth2Config.getValue("getZipSealInfoUrl",getZipSealInfoUrl);
			saveAccountSealUrl = Oauth2Config.getValue("saveAccountSealUrl",saveAccountSealUrl);
			sendCodeEmailUrl = Oauth2Config.getValue("sendCodeEmailUrl",sendCodeEmailUrl);
			// Like signLoginUrl, this read survives initUrl: an absolute value is kept and a "/"
			// path is prefixed.
			getPdfPageUrl = Oauth2Config.getValue("getPdfPageUrl",getPdfPageUrl);
			checkSignPasswdUrl = Oauth2Config.getValue("checkSignPasswdUrl",checkSignPasswdUrl);
			signUrl = Oauth2Config.getValue("signUrl",signUrl);
			signHashUrl = Oauth2Config.getValue("signHashUrl",signHashUrl);
			sendEmailUrl = Oauth2Config.getValue("sendEmailUrl",sendEmailUrl);
			sendCodeMobileUrl = Oauth2Config.getValue("sendCodeMobileUrl",sendCodeMobileUrl);
			getUnReadDocsUrl = Oauth2Config.getValue("getUnReadDocsUrl",getUnReadDocsUrl);
			getTypeDocListUrl = Oauth2Config.getValue("getTypeDocListUrl",getTypeDocListUrl);
			deleteDocUrl = Oauth2Config.getValue("deleteDocUrl",deleteDocUrl);
			updateDefaultSealUrl = Oauth2Config.getValue("updateDefaultSealUrl",updateDefaultSealUrl);
			updateSignPwdUrl =Oauth2Config.getValue("updateSignPwdUrl",updateSignPwdUrl);
			deleteSealUrl = Oauth2Config.getValue("deleteSealUrl",deleteSealUrl);
			updateDocInfoUrl =Oauth2Config.getValue("updateDocInfoUrl",updateDocInfoUrl);
			deleteReceiverInfoUrl = Oauth2Config.getValue("deleteReceiverInfoUrl",deleteReceiverInfoUrl);
			autoCreateTempSealUrl = Oauth2Config.getValue("autoCreateTempSealUrl",autoCreateTempSealUrl);
			getSealListUrl = Oauth2Config.getValue("getSealListUrl",getSealListUrl);
			saveSignLogUrl = Oauth2Config.getValue("saveSignLogUrl",saveSignLogUrl);		
			createAccountUrl = Oauth2Config.getValue("createAccountUrl",createAccountUrl);
			emailAccreditUrl = Oauth2Config.getValue("emailAccreditUrl",emailAccreditUrl);
			getDocImageUrl= Oauth2Config.getValue("getDocImageUrl",getDocImageUrl);
			unReadCount = Oauth2Config.getValue("unReadCount",unReadCount);
			// The only source for this field; without the key it stays "".
			getDocListUrl = Oauth2Config.getValue("getDocListUrl", getDocListUrl);
			savePwdUrl = Oauth2Config.getValue("savePwdUrl",savePwdUrl);
			sendEmailCode = Oauth2Config.getValue("sendEmailCode",sendEmailCode);
			getAccountPageUrl = Oauth2Config.getValue("getAccountPageUrl",getAccountPageUrl);
			downloadUrl = Oauth2Config.getValue("downloadUrl",downloadUrl);
			updateOtherUserUrl = Oauth2Config.getValue("updateOtherUserUrl",updateOtherUserUrl);
			// These five reads are what initUrl later prefixes, since it passes these fields by
			// current value.
			ecertUpdateInfoUrl = Oauth2Config.getValue("ecertUpdateInfoUrl",ecertUpdateInfoUrl);
			ecertRevokeUrl = Oauth2Config.getValue("ecertRevokeUrl",ecertRevokeUrl);
			esealUpdateInfoUrl = Oauth2Config.getValue("esealUpdateInfoUrl",esealUpdateInfoUrl);
			esealRevokeUrl = Oauth2Config.getValue("esealRevokeUrl",esealRevokeUrl);
			ecertEsealBindUrl = Oauth2Config.getValue("ecertEsealBindUrl",ecertEsealBindUrl);
			// The same key is read again further down. Both reads give the same result, and
			// initUrl afterwards assigns this field from ADDEVIDENCECHAINURL.
			addevidenceChainUrl  =  Oauth2Config.getValue("addevidenceChainUrl",addevidenceChainUrl);
			getEvidenceChainUrl = Oauth2Config.getValue("getEvidenceChainUrl",getEvidenceChainUrl);
			getCertRandomUrl = Oauth2Config.getValue("getCertRandomUrl",getCertRandomUrl);
			findFeedback=Oauth2Config.getValue("findFeedback",findFeedback);
			findNewsUrl=Oauth2Config.getValue("findNewsUrl",findNewsUrl);
			trustsignUrl=Oauth2Config.getValue("trustsignUrl",trustsignUrl);
			signInfoUrl=Oauth2Config.getValue("signInfoUrl",signInfoUrl);
			setAlertUrl =Oauth2Config.getValue("setAlertUrl",setAlertUrl);
			addOrdersUrl =Oauth2Config.getValue("addOrdersUrl",addOrdersUrl);
			addNotifyUrl=Oauth2Config.getValue("addNotifyUrl",addNotifyUrl);
			// The keys differ from the target field names. Each default is the matching relative
			// constant held in addAccountByCert, updateAccountByCert or deleteAccountCert.
			addByCert = Oauth2Config.getValue("addAccountByCert",addAccountByCert);
			updateByCert = Oauth2Config.getValue("updateAccountByCert",updateAccountByCert);
			deleteCert = Oauth2Config.getValue("deleteAccountCert",deleteAccountCert);
			addSeal = Oauth2Config.getValue("addSeal",addSeal);
			deleteSeal = Oauth2Config.getValue("deleteSeal",deleteSeal);
			makeTempSeal = Oauth2Config.getValue("makeTempSeal",makeTempSeal);
			updateSeal = Oauth2Config.getValue("updateSeal",updateSeal);
			downFileUrl = Oauth2Config.getValue("downFileUrl",downFileUrl);
			updateFileUrl = Oauth2Config.getValue("updateFileUrl",updateFileUrl);
			notifyUrl =  Oauth2Config.getValue("notifyUrl",notifyUrl);
			// These three start empty, so without their keys they stay "" through appendApiUrl.
			quickUkeySignUrl = Oauth2Config.getValue("quickUkeySignUrl", quickUkeySignUrl);
			quickSignShowFileUrl =  Oauth2Config.getValue("quickSignShowFileUrl", quickSignShowFileUrl);
			quickSignByCertUrl =  Oauth2Config.getValue("quickSignByCertUrl", quickSignByCertUrl);
			getPageSignlogUrl = Oauth2Config.getValue("getPageSignlogUrl",getPageSignlogUrl);
			getSignlogByIdUrl = Oauth2Config.getValue("getSignlogByIdUrl",getSignlogByIdUrl);
			getSignlogsUrl = Oauth2Config.getValue("getSignlogsUrl",getSignlogsUrl);
			checkMobileCodeUrl = Oauth2Config.getValue("checkMobileCodeUrl",checkMobileCodeUrl);
			bindAccountCertUrl=Oauth2Config.getValue("bindAccountCertUrl", bindAccountCertUrl);
			updateGrantsealUrl = Oauth2Config.getValue("updateGrantsealUrl", updateGrantsealUrl);
			findGrantKeysUrl = Oauth2Config.getValue("findGrantKeysUrl", findGrantKeysUrl);
			findGrantsealUrl = Oauth2Config.getValue("getGrantsealsUrl", findGrantsealUrl);
			addevidenceChainUrl = Oauth2Config.getValue("addevidenceChainUrl", addevidenceChainUrl);
			updateSignlogDateUrl = Oauth2Config.getValue("updateSignlogDateUrl", updateSignlogDateUrl);
			findEvidenceInfoUrl = Oauth2Config.getValue("findEvidenceInfoUrl", findEvidenceInfoUrl);
			getSealPageByCertUrl = Oauth2Config.getValue("getSealPageByCertUrl", getSealPageByCertUrl);
			getAccountCertPageUrl = Oauth2Config.getValue("getAccountCertPageUrl", getAccountCertPageUrl);
			saveDefaultSealUrl = Oauth2Config.getValue("saveDefaultSealUrl", saveDefaultSealUrl);
			updateAdminPwdUrl = Oauth2Config.getValue("updateAdminPwdUrl", updateAdminPwdUrl);
			getAccountInfoByAdminUrl = Oauth2Config.getValue("getAccountInfoByAdminUrl", getAccountInfoByAdminUrl);
			delayCloudCertUrl = Oauth2Config.getValue("delayCloudCertUrl", delayCloudCertUrl);
			addCertUrl = Oauth2Config.getValue("addCertUrl", addCertUrl);
			checkAccountUniqueUrl = Oauth2Config.getValue("checkAccountUniqueUrl", checkAccountUniqueUrl);
			batchAddUrl = Oauth2Config.getValue("batchAddUrl", batchAddUrl);
			getSignlogUrl = Oauth2Config.getValue("getSignlogUrl",getSignlogUrl);
			// The result is passed through appendApiUrl in initUrl; a blank value stays "".
			tsa_url = Oauth2Config.getValue("tsa_url",tsa_url);

			// The gb* fields read here are later rebuilt in initUrl from the public GB constants
			// joined to host and port.
			gbSealLogin = Oauth2Config.getValue("gbSealLogin",gbSealLogin);
			gbSealGetSealList  = Oauth2Config.getValue("gbSealGetSealList",gbSealGetSealList);
			gbSealGetSealListBySealCode  = Oauth2Config.getValue("gbSealGetSealListBySealCode",gbSealGetSealListBySealCode);
			gbSealSignHash = Oauth2Config.getValue("gbSealSignHash",gbSealSignHash);
			gbSealSaveLog = Oauth2Config.getValue("gbSealSaveLog ",gbSealSaveLog);
			gbSendCodeMoblie = Oauth2Config.getValue("gbSendCodeMoblie",GBSENDCODEMOBILE);
			gbVerifyMobileCode = Oauth2Config.getValue("gbVerifyMobileCode",gbVerifyMobileCode);
			gbOrganizeSealManagers = Oauth2Config.getValue("gbOrganizeSealManagers",gbOrganizeSealManagers);
			gbValidSealOrganize= Oauth2Config.getValue("gbValidSealOrganize",gbValidSealOrganize);
			gbAuthorizedSealInfo = Oauth2Config.getValue("gbAuthorizedSealInfo",gbAuthorizedSealInfo);
			
		} catch (Exception e) {
			// Any exception from a read stops the remaining reads. Fields already assigned keep
			// their new values, and the rest keep their initialisers.
			e.printStackTrace();
		}
		// Outside the try, so URL building runs even when loading failed. It then uses whatever
		// host, port and getAPIInfoUrl hold at that point.
		Oauth2Config.initUrl();
	}


	/**
	 * Returns null when the constructor in the static block failed.
	 */
	public static ConfigProperties getPropertiesConfig() {
		return propertiesConfig;
	}

	/**
	 * Later getValue and updateProperties calls use the new object. No field is re-read until code
	 * reassigns it, for example through initUrl's token branch.
	 */
	public static void setPropertiesConfig(ConfigProperties propertiesConfig) {
		Oauth2Config.propertiesConfig = propertiesConfig;
	}


	/**
	 * Always 0 unless setUploadType or a direct assignment changed it.
	 */
	public static int getUploadType() {
		return uploadType;
	}

	/**
	 * After initUrl this is the host-prefixed form of UPDATESIGNLOGDATEURL.
	 */
	public static String getUpdateSignlogDateUrl() {
		return updateSignlogDateUrl;
	}

	public static void setUpdateSignlogDateUrl(String updateSignlogDateUrl) {
		Oauth2Config.updateSignlogDateUrl = updateSignlogDateUrl;
	}

	/**
	 * Returns the relative path, not a full URL; getAddByCert returns the host-prefixed form of
	 * the same path.
	 */
	public static String getAddAccountByCert() {
		return addAccountByCert;
	}

	public static void setAddAccountByCert(String addAccountByCert) {
		Oauth2Config.addAccountByCert = addAccountByCert;
	}

	/**
	 * Also a relative path, since initUrl never rewrites this field.
	 */
	public static String getUpdateAccountByCert() {
		return updateAccountByCert;
	}

	/**
	 * After initUrl this is GETSIGNLOGURL joined to host and port.
	 */
	public static String getGetSignlogUrl() {
		return getSignlogUrl;
	}

	public static void setGetSignlogUrl(String getSignlogUrl) {
		Oauth2Config.getSignlogUrl = getSignlogUrl;
	}

	/**
	 * An instance method over a static field, so every instance and every caller sees the same
	 * value.
	 */
	public String getTsa_url() {
		return tsa_url;
	}

	/**
	 * Writes the shared static field, so every other instance sees the change.
	 */
	public void setTsa_url(String tsa_url) {
		Oauth2Config.tsa_url = tsa_url;
	}

	public static String getFindEvidenceInfoUrl() {
		return findEvidenceInfoUrl;
	}

	public static void setFindEvidenceInfoUrl(String findEvidenceInfoUrl) {
		Oauth2Config.findEvidenceInfoUrl = findEvidenceInfoUrl;
	}

	public static String getGetAccountCertPageUrl() {
		return getAccountCertPageUrl;
	}

	public static void setGetAccountCertPageUrl(String getAccountCertPageUrl) {
		Oauth2Config.getAccountCertPageUrl = getAccountCertPageUrl;
	}

	public static String getGetSealPageByCertUrl() {
		return getSealPageByCertUrl;
	}

	public static void setGetSealPageByCertUrl(String getSealPageByCertUrl) {
		Oauth2Config.getSealPageByCertUrl = getSealPageByCertUrl;
	}

	public static void setUpdateAccountByCert(String updateAccountByCert) {
		Oauth2Config.updateAccountByCert = updateAccountByCert;
	}

	/**
	 * A relative path; getDeleteCert returns the host-prefixed form.
	 */
	public static String getDeleteAccountCert(){
		return deleteAccountCert;
	}

	public static void setDeleteAccountCert(String deleteAccountCert) {
		Oauth2Config.deleteAccountCert = deleteAccountCert;
	}

	public static String getUpdateGrantsealUrl() {
		return updateGrantsealUrl;
	}

	public static void setUpdateGrantsealUrl(String updateGrantsealUrl) {
		Oauth2Config.updateGrantsealUrl = updateGrantsealUrl;
	}

	public static String getFindGrantsealUrl() {
		return findGrantsealUrl;
	}

	public static void setFindGrantsealUrl(String findGrantsealUrl) {
		Oauth2Config.findGrantsealUrl = findGrantsealUrl;
	}

	public static String getFindGrantKeysUrl() {
		return findGrantKeysUrl;
	}

	public static void setFindGrantKeysUrl(String findGrantKeysUrl) {
		Oauth2Config.findGrantKeysUrl = findGrantKeysUrl;
	}

	/**
	 * "" unless setAddUkeycert or a direct assignment filled it.
	 */
	public static String getAddUkeycert() {
		return addUkeycert;
	}

	public static void setAddUkeycert(String addUkeycert) {
		Oauth2Config.addUkeycert = addUkeycert;
	}

	public static String getAppLoginUrl() {
		return appLoginUrl;
	}

	public static void setAppLoginUrl(String appLoginUrl) {
		Oauth2Config.appLoginUrl = appLoginUrl;
	}

	/**
	 * Changes the single shared value that getUploadType returns to every caller.
	 */
	public static void setUploadType(int uploadType) {
		Oauth2Config.uploadType = uploadType;
	}

	public static String getQuickSignByCertUrl() {
		return quickSignByCertUrl;
	}

	public static void setQuickSignByCertUrl(String quickSignByCertUrl) {
		Oauth2Config.quickSignByCertUrl = quickSignByCertUrl;
	}

	public static String getQuickSignShowFileUrl() {
		return quickSignShowFileUrl;
	}

	public static void setQuickSignShowFileUrl(String quickSignShowFileUrl) {
		Oauth2Config.quickSignShowFileUrl = quickSignShowFileUrl;
	}

	public static String getQuickUkeySignUrl() {
		return quickUkeySignUrl;
	}

	public static void setQuickUkeySignUrl(String quickUkeySignUrl) {
		Oauth2Config.quickUkeySignUrl = quickUkeySignUrl;
	}

	/**
	 * Returns the configured or default absolute URL, which initUrl never changes.
	 */
	public static String getConvertPdfUrl() {
		return ConvertPdfUrl;
	}

	public static void setConvertPdfUrl(String convertPdfUrl) {
		ConvertPdfUrl = convertPdfUrl;
	}

	public static String getDownFileUrl() {
		return downFileUrl;
	}

	public static void setDownFileUrl(String downFileUrl) {
		Oauth2Config.downFileUrl = downFileUrl;
	}

	public static String getUpdateFileUrl() {
		return updateFileUrl;
	}

	public static void setUpdateFileUrl(String updateFileUrl) {
		Oauth2Config.updateFileUrl = updateFileUrl;
	}

	public static String getGetTokenByCodeUrl() {
		return getTokenByCodeUrl;
	}

	public static void setGetTokenByCodeUrl(String getTokenByCodeUrl) {
		Oauth2Config.getTokenByCodeUrl = getTokenByCodeUrl;
	}

	/**
	 * "" until the setter runs; neither the configuration nor initUrl sets this field.
	 */
	public static String getToEsignServerQuickSealUrl() {
		return toEsignServerQuickSealUrl;
	}

	public static void setToEsignServerQuickSealUrl(
			String toEsignServerQuickSealUrl) {
		Oauth2Config.toEsignServerQuickSealUrl = toEsignServerQuickSealUrl;
	}

	public static String getQuickLocalSignUrl() {
		return quickLocalSignUrl;
	}

	public static void setQuickLocalSignUrl(String quickLocalSignUrl) {
		Oauth2Config.quickLocalSignUrl = quickLocalSignUrl;
	}

	public static String getQuickCloudSignUrl() {
		return quickCloudSignUrl;
	}

	public static void setQuickCloudSignUrl(String quickCloudSignUrl) {
		Oauth2Config.quickCloudSignUrl = quickCloudSignUrl;
	}

	public static String getGetCertRandomUrl() {
		return getCertRandomUrl;
	}

	public static void setGetCertRandomUrl(String getCertRandomUrl) {
		Oauth2Config.getCertRandomUrl = getCertRandomUrl;
	}

	public static String getValidateTokenUrl() {
		return validateTokenUrl;
	}

	public static void setValidateTokenUrl(String validateTokenUrl) {
		Oauth2Config.validateTokenUrl = validateTokenUrl;
	}

	public static String getEcertUpdateInfoUrl() {
		return ecertUpdateInfoUrl;
	}

	public static void setEcertUpdateInfoUrl(String ecertUpdateInfoUrl) {
		Oauth2Config.ecertUpdateInfoUrl = ecertUpdateInfoUrl;
	}

	public static String getEcertRevokeUrl() {
		return ecertRevokeUrl;
	}

	public static void setEcertRevokeUrl(String ecertRevokeUrl) {
		Oauth2Config.ecertRevokeUrl = ecertRevokeUrl;
	}

	public static String getEsealUpdateInfoUrl() {
		return esealUpdateInfoUrl;
	}

	public static void setEsealUpdateInfoUrl(String esealUpdateInfoUrl) {
		Oauth2Config.esealUpdateInfoUrl = esealUpdateInfoUrl;
	}

	public static String getEsealRevokeUrl() {
		return esealRevokeUrl;
	}

	public static void setEsealRevokeUrl(String esealRevokeUrl) {
		Oauth2Config.esealRevokeUrl = esealRevokeUrl;
	}

	public static String getEcertEsealBindUrl() {
		return ecertEsealBindUrl;
	}

	public static void setEcertEsealBindUrl(String ecertEsealBindUrl) {
		Oauth2Config.ecertEsealBindUrl = ecertEsealBindUrl;
	}

	public static String getMakeTempSeal() {
		return makeTempSeal;
	}

	public static void setMakeTempSeal(String makeTempSeal) {
		Oauth2Config.makeTempSeal = makeTempSeal;
	}

	public static String getUpdateSeal() {
		return updateSeal;
	}

	public static void setUpdateSeal(String updateSeal) {
		Oauth2Config.updateSeal = updateSeal;
	}

	/**
	 * Returns the full URL that initUrl built from ADDACCOUNTBYCERT.
	 */
	public static String getAddByCert() {
		return addByCert;
	}

	public static void setAddByCert(String addByCert) {
		Oauth2Config.addByCert = addByCert;
	}

	public static String getUpdateByCert() {
		return updateByCert;
	}

	public static void setUpdateByCert(String updateByCert) {
		Oauth2Config.updateByCert = updateByCert;
	}

	public static String getDeleteCert() {
		return deleteCert;
	}

	public static void setDeleteCert(String deleteCert) {
		Oauth2Config.deleteCert = deleteCert;
	}

	public static String getAddSeal() {
		return addSeal;
	}

	public static void setAddSeal(String addSeal) {
		Oauth2Config.addSeal = addSeal;
	}

	public static String getDeleteSeal() {
		return deleteSeal;
	}

	public static void setDeleteSeal(String deleteSeal) {
		Oauth2Config.deleteSeal = deleteSeal;
	}

	public static String getUpdateOtherUserUrl() {
		return updateOtherUserUrl;
	}

	public static void setUpdateOtherUserUrl(String updateOtherUserUrl) {
		Oauth2Config.updateOtherUserUrl = updateOtherUserUrl;
	}

	public static String getDownloadUrl() {
		return downloadUrl;
	}

	public static void setDownloadUrl(String downloadUrl) {
		Oauth2Config.downloadUrl = downloadUrl;
	}

	/**
	 * Returns the host used for every URL built by the last initUrl call.
	 */
	public static String getHost() {
		return host;
	}

	/**
	 * Already-built URLs keep the old host until initUrl runs again. Only constant-based fields,
	 * and relative ones passed by value, pick up the change.
	 */
	public static void setHost(String host) {
		Oauth2Config.host = host;
	}

	public static String getPort() {
		return port;
	}

	/**
	 * The same rule as setHost applies: the derived URLs change only on the next initUrl call.
	 */
	public static void setPort(String port) {
		Oauth2Config.port = port;
	}

	public static String getGetAccountPageUrl() {
		return getAccountPageUrl;
	}

	public static void setGetAccountPageUrl(String getAccountPageUrl) {
		Oauth2Config.getAccountPageUrl = getAccountPageUrl;
	}

	public static String getGetDocImageUrl() {
		return getDocImageUrl;
	}

	public static void setGetDocImageUrl(String getDocImageUrl) {
		Oauth2Config.getDocImageUrl = getDocImageUrl;
	}

	public static String getUnReadCount() {
		return unReadCount;
	}

	public static void setUnReadCount(String unReadCount) {
		Oauth2Config.unReadCount = unReadCount;
	}

	public static String getGetDocListUrl() {
		return getDocListUrl;
	}

	public static void setGetDocListUrl(String getDocListUrl) {
		Oauth2Config.getDocListUrl = getDocListUrl;
	}

	public static String getSelectApplyAccreditUrl() {
		return selectApplyAccreditUrl;
	}

	public static void setSelectApplyAccreditUrl(String selectApplyAccreditUrl) {
		Oauth2Config.selectApplyAccreditUrl = selectApplyAccreditUrl;
	}

	public static String getAccreditResultUrl() {
		return accreditResultUrl;
	}

	public static void setAccreditResultUrl(String accreditResultUrl) {
		Oauth2Config.accreditResultUrl = accreditResultUrl;
	}

	public static String getSavePwdUrl() {
		return savePwdUrl;
	}

	public static void setSavePwdUrl(String savePwdUrl) {
		Oauth2Config.savePwdUrl = savePwdUrl;
	}

	public static String getSendEmailCode() {
		return sendEmailCode;
	}

	public static void setSendEmailCode(String sendEmailCode) {
		Oauth2Config.sendEmailCode = sendEmailCode;
	}

	public static String getSignLoginUrl() {
		return signLoginUrl;
	}

	public static void setSignLoginUrl(String signLoginUrl) {
		Oauth2Config.signLoginUrl = signLoginUrl;
	}

	public static String getEmailAccreditUrl() {
		return emailAccreditUrl;
	}

	public static void setEmailAccreditUrl(String emailAccreditUrl) {
		Oauth2Config.emailAccreditUrl = emailAccreditUrl;
	}

	/**
	 * Its blankness is consulted only inside initUrl.
	 */
	public static String getGetAPIInfoUrl() {
		return getAPIInfoUrl;
	}

	/**
	 * Takes effect on the next initUrl call, which then re-reads the six token URLs from the
	 * configuration instead of building them from host and port.
	 */
	public static void setGetAPIInfoUrl(String getAPIInfoUrl) {
		Oauth2Config.getAPIInfoUrl = getAPIInfoUrl;
	}

	public static String getCheckCodeUrl() {
		return checkCodeUrl;
	}

	public static void setCheckCodeUrl(String checkCodeUrl) {
		Oauth2Config.checkCodeUrl = checkCodeUrl;
	}

	public static String getCheckSignPasswdUrl() {
		return checkSignPasswdUrl;
	}

	public static void setCheckSignPasswdUrl(String checkSignPasswdUrl) {
		Oauth2Config.checkSignPasswdUrl = checkSignPasswdUrl;
	}

	public static String getAutoCreateTempSealUrl() {
		return autoCreateTempSealUrl;
	}

	public static void setAutoCreateTempSealUrl(String autoCreateTempSealUrl) {
		Oauth2Config.autoCreateTempSealUrl = autoCreateTempSealUrl;
	}

	public static String getConvertDocUrl() {
		return ConvertDocUrl;
	}

	public static void setConvertDocUrl(String convertDocUrl) {
		ConvertDocUrl = convertDocUrl;
	}

	public static String getProject_id() {
		return project_id;
	}

	/**
	 * Replaces the value read at load; nothing here writes it back to the configuration.
	 */
	public static void setProject_id(String project_id) {
		Oauth2Config.project_id = project_id;
	}

	public static String getProject_secret() {
		return project_secret;
	}

	public static void setProject_secret(String project_secret) {
		Oauth2Config.project_secret = project_secret;
	}



	public static String getGbSealLogin() {
		return gbSealLogin;
	}

	public static void setGbSealLogin(String gbSealLogin) {
		Oauth2Config.gbSealLogin = gbSealLogin;
	}

	public static String getGbSealGetSealList() {
		return gbSealGetSealList;
	}

	public static void setGbSealGetSealList(String gbSealGetSealList) {
		Oauth2Config.gbSealGetSealList = gbSealGetSealList;
	}

	public static String getGbSealGetSealListBySealCode() {
		return gbSealGetSealListBySealCode;
	}

	public static void setGbSealGetSealListBySealCode(String gbSealGetSealListBySealCode) {
		Oauth2Config.gbSealGetSealListBySealCode = gbSealGetSealListBySealCode;
	}

	public static String getGbSendCodeMoblie() {
		return gbSendCodeMoblie;
	}

	public static void setGbSendCodeMoblie(String gbSendCodeMoblie) {
		Oauth2Config.gbSendCodeMoblie = gbSendCodeMoblie;
	}

	public static String getGbVerifyMobileCode() {
		return gbVerifyMobileCode;
	}

	public static void setGbVerifyMobileCode(String gbVerifyMobileCode) {
		Oauth2Config.gbVerifyMobileCode = gbVerifyMobileCode;
	}

	public static String getGbOrganizeSealManagers() {
		return gbOrganizeSealManagers;
	}

	public static void setGbOrganizeSealManagers(String gbOrganizeSealManagers) {
		Oauth2Config.gbOrganizeSealManagers = gbOrganizeSealManagers;
	}

	public static String getGbValidSealOrganize() {
		return gbValidSealOrganize;
	}

	public static void setGbValidSealOrganize(String gbValidSealOrganize) {
		Oauth2Config.gbValidSealOrganize = gbValidSealOrganize;
	}

	public static String getGbAuthorizedSealInfo() {
		return gbAuthorizedSealInfo;
	}

	public static void setGbAuthorizedSealInfo(String gbAuthorizedSealInfo) {
		Oauth2Config.gbAuthorizedSealInfo = gbAuthorizedSealInfo;
	}

	public static String getGbSealSignHash() {
		return gbSealSignHash;
	}

	public static void setGbSealSignHash(String gbSealSignHash) {
		Oauth2Config.gbSealSignHash = gbSealSignHash;
	}

	public static String getGbSealSaveLog() {
		return gbSealSaveLog;
	}

	public static void setGbSealSaveLog(String gbSealSaveLog) {
		Oauth2Config.gbSealSaveLog = gbSealSaveLog;
	}

	/**
	 * Returns whatever the static block read, or "" when the key was absent, unless a setter ran
	 * since.
	 */
	public static  String getRedirect_URI() {
		return redirect_URI;
	}

	public static void setRedirect_URI(String redirect_URI) {
		Oauth2Config.redirect_URI = redirect_URI;
	}
	
	public static  String getLoginUrl() {
		return loginUrl;
	}

	public static void setLoginUrl(String loginUrl) {
		Oauth2Config.loginUrl = loginUrl;
	}

	public static  String getLogoutUrl() {
		return logoutUrl;
	}

	public static void setLogoutUrl(String logoutUrl) {
		Oauth2Config.logoutUrl = logoutUrl;
	}
	
	/**
	 * "" until this setter runs.
	 */
	public static  String getHelpUrl() {
		return helpUrl;
	}

	public static void setHelpUrl(String helpUrl) {
		Oauth2Config.helpUrl = helpUrl;
	}
	public static String getSendRegEmailUrl() {
		return sendRegEmailUrl;
	}

	public static void setSendRegEmailUrl(String sendRegEmailUrl) {
		Oauth2Config.sendRegEmailUrl = sendRegEmailUrl;
	}

	public static String getGetEmailCheckStatusUrl() {
		return getEmailCheckStatusUrl;
	}

	public static void setGetEmailCheckStatusUrl(String getEmailCheckStatusUrl) {
		Oauth2Config.getEmailCheckStatusUrl = getEmailCheckStatusUrl;
	}

	public static String getUpdatePasswdUrl() {
		return updatePasswdUrl;
	}

	public static void setUpdatePasswdUrl(String updatePasswdUrl) {
		Oauth2Config.updatePasswdUrl = updatePasswdUrl;
	}

	public static String getGetOssTokenUrl() {
		return getOssTokenUrl;
	}

	public static void setGetOssTokenUrl(String getOssTokenUrl) {
		Oauth2Config.getOssTokenUrl = getOssTokenUrl;
	}

	public static String getUpdateUserInfoUrl() {
		return updateUserInfoUrl;
	}

	public static void setUpdateUserInfoUrl(String updateUserInfoUrl) {
		Oauth2Config.updateUserInfoUrl = updateUserInfoUrl;
	}

	public static String getSaveFileUrl() {
		return saveFileUrl;
	}

	public static void setSaveFileUrl(String saveFileUrl) {
		Oauth2Config.saveFileUrl = saveFileUrl;
	}

	public static String getGetAccountInfoUrl() {
		return getAccountInfoUrl;
	}

	public static void setGetAccountInfoUrl(String getAccountInfoUrl) {
		Oauth2Config.getAccountInfoUrl = getAccountInfoUrl;
	}

	public static String getGetTaUserInfoUrl() {
		return getTaUserInfoUrl;
	}

	public static void setGetTaUserInfoUrl(String getTaUserInfoUrl) {
		Oauth2Config.getTaUserInfoUrl = getTaUserInfoUrl;
	}

	public static String getSaveReceiverInfoUrl() {
		return saveReceiverInfoUrl;
	}

	public static void setSaveReceiverInfoUrl(String saveReceiverInfoUrl) {
		Oauth2Config.saveReceiverInfoUrl = saveReceiverInfoUrl;
	}

	public static String getGetZipSealInfoUrl() {
		return getZipSealInfoUrl;
	}

	public static void setGetZipSealInfoUrl(String getZipSealInfoUrl) {
		Oauth2Config.getZipSealInfoUrl = getZipSealInfoUrl;
	}

	public static String getSaveAccountSealUrl() {
		return saveAccountSealUrl;
	}

	public static void setSaveAccountSealUrl(String saveAccountSealUrl) {
		Oauth2Config.saveAccountSealUrl = saveAccountSealUrl;
	}

	public static String getSendCodeEmailUrl() {
		return sendCodeEmailUrl;
	}
	
	public static String getBatchAddUrl() {
		return batchAddUrl;
	}

	public static void setBatchAddUrl(String batchAddUrl) {
		Oauth2Config.batchAddUrl = batchAddUrl;
	}
	
	/**
	 * Called after initUrl, this keeps the given value as is; host and port are not added.
	 */
	public static void setSendCodeEmailUrl(String sendCodeEmailUrl) {
		Oauth2Config.sendCodeEmailUrl = sendCodeEmailUrl;
	}

	public static String getGetPdfPageUrl() {
		return getPdfPageUrl;
	}

	public static void setGetPdfPageUrl(String getPdfPageUrl) {
		Oauth2Config.getPdfPageUrl = getPdfPageUrl;
	}

	public static String getSignUrl() {
		return signUrl;
	}

	public static void setSignUrl(String signUrl) {
		Oauth2Config.signUrl = signUrl;
	}

	public static String getSignHashUrl() {
		return signHashUrl;
	}

	public static void setSignHashUrl(String signHashUrl) {
		Oauth2Config.signHashUrl = signHashUrl;
	}

	public static String getSendEmailUrl() {
		return sendEmailUrl;
	}

	public static void setSendEmailUrl(String sendEmailUrl) {
		Oauth2Config.sendEmailUrl = sendEmailUrl;
	}

	public static String getSendCodeMobileUrl() {
		return sendCodeMobileUrl;
	}

	public static void setSendCodeMobileUrl(String sendCodeMobileUrl) {
		Oauth2Config.sendCodeMobileUrl = sendCodeMobileUrl;
	}

	public static String getGetUnReadDocsUrl() {
		return getUnReadDocsUrl;
	}

	public static void setGetUnReadDocsUrl(String getUnReadDocsUrl) {
		Oauth2Config.getUnReadDocsUrl = getUnReadDocsUrl;
	}

	public static String getGetTypeDocListUrl() {
		return getTypeDocListUrl;
	}

	public static void setGetTypeDocListUrl(String getTypeDocListUrl) {
		Oauth2Config.getTypeDocListUrl = getTypeDocListUrl;
	}

	public static String getDeleteDocUrl() {
		return deleteDocUrl;
	}

	public static void setDeleteDocUrl(String deleteDocUrl) {
		Oauth2Config.deleteDocUrl = deleteDocUrl;
	}

	public static String getUpdateDefaultSealUrl() {
		return updateDefaultSealUrl;
	}

	public static void setUpdateDefaultSealUrl(String updateDefaultSealUrl) {
		Oauth2Config.updateDefaultSealUrl = updateDefaultSealUrl;
	}

	public static String getUpdateSignPwdUrl() {
		return updateSignPwdUrl;
	}

	public static void setUpdateSignPwdUrl(String updateSignPwdUrl) {
		Oauth2Config.updateSignPwdUrl = updateSignPwdUrl;
	}

	public static String getDeleteSealUrl() {
		return deleteSealUrl;
	}

	public static void setDeleteSealUrl(String deleteSealUrl) {
		Oauth2Config.deleteSealUrl = deleteSealUrl;
	}

	public static String getUpdateDocInfoUrl() {
		return updateDocInfoUrl;
	}

	public static void setUpdateDocInfoUrl(String updateDocInfoUrl) {
		Oauth2Config.updateDocInfoUrl = updateDocInfoUrl;
	}

	public static String getDeleteReceiverInfoUrl() {
		return deleteReceiverInfoUrl;
	}

	public static void setDeleteReceiverInfoUrl(String deleteReceiverInfoUrl) {
		Oauth2Config.deleteReceiverInfoUrl = deleteReceiverInfoUrl;
	}

	public static String getGetSealListUrl() {
		return getSealListUrl;
	}

	public static void setGetSealListUrl(String getSealListUrl) {
		Oauth2Config.getSealListUrl = getSealListUrl;
	}

	public static String getSaveSignLogUrl() {
		return saveSignLogUrl;
	}

	public static void setSaveSignLogUrl(String saveSignLogUrl) {
		Oauth2Config.saveSignLogUrl = saveSignLogUrl;
	}

	public static String getCreateAccountUrl() {
		return createAccountUrl;
	}

	public static void setCreateAccountUrl(String createAccountUrl) {
		Oauth2Config.createAccountUrl = createAccountUrl;
	}

	/**
	 * "" unless this setter runs, as nothing else assigns the field.
	 */
	public static String getCheckPriceUrl() {
		return checkPriceUrl;
	}

	public static void setCheckPriceUrl(String checkPriceUrl) {
		Oauth2Config.checkPriceUrl = checkPriceUrl;
	}

	public static String getNotifyUrl() {
		return notifyUrl;
	}

	public static void setNotifyUrl(String notifyUrl) {
		Oauth2Config.notifyUrl = notifyUrl;
	}

	public static String getAddNotifyUrl() {
		return addNotifyUrl;
	}

	public static void setAddNotifyUrl(String addNotifyUrl) {
		Oauth2Config.addNotifyUrl = addNotifyUrl;
	}
	public static String getSetAlertUrl() {
		return setAlertUrl;
	}

	/**
	 * Returns the bare relative path unless the setter replaced it.
	 */
	public static String getValidateQuestionUrl() {
		return validateQuestionUrl;
	}

	public static void setValidateQuestionUrl(String validateQuestionUrl) {
		Oauth2Config.validateQuestionUrl = validateQuestionUrl;
	}

	/**
	 * Returns the flag that appendApiUrl reads on each call.
	 */
	public static String getIsHttpRequest() {
		return isHttpRequest;
	}

	/**
	 * Applies to URLs built after the change. Fields already built keep their scheme until initUrl
	 * runs again.
	 */
	public static void setIsHttpRequest(String isHttpRequest) {
		Oauth2Config.isHttpRequest = isHttpRequest;
	}

	/**
	 * "" unless its setter or a direct assignment filled it.
	 */
	public static String getGetOrderUrl() {
		return getOrderUrl;
	}

	public static void setGetOrderUrl(String getOrderUrl) {
		Oauth2Config.getOrderUrl = getOrderUrl;
	}

	public static String getAddOrdersUrl() {
		return addOrdersUrl;
	}

	public static void setAddOrdersUrl(String addOrdersUrl) {
		Oauth2Config.addOrdersUrl = addOrdersUrl;
	}

	
	 /**
	  * Called after initUrl, this keeps the given value as is; host and port are not added.
	  */
	 public static void setSetAlertUrl(String setAlertUrl) {
			Oauth2Config.setAlertUrl = setAlertUrl;
		}

	public static String getSignInfoUrl() {
		return signInfoUrl;
	}

	public static void setSignInfoUrl(String signInfoUrl) {
		Oauth2Config.signInfoUrl = signInfoUrl;
	}

	public static String getCheckMobileCodeUrl() {
		return checkMobileCodeUrl;
	}

	public static void setCheckMobileCodeUrl(String checkMobileCodeUrl) {
		Oauth2Config.checkMobileCodeUrl = checkMobileCodeUrl;
	}

	public static String getTrustsignUrl() {
		return trustsignUrl;
	}

	public static void setTrustsignUrl(String trustsignUrl) {
		Oauth2Config.trustsignUrl = trustsignUrl;
	}

	public static String getFindNewsUrl() {
		return findNewsUrl;
	}

	public static void setFindNewsUrl(String findNewsUrl) {
		Oauth2Config.findNewsUrl = findNewsUrl;
	}

	public static String getFindFeedback() {
		return findFeedback;
	}

	public static void setFindFeedback(String findFeedback) {
		Oauth2Config.findFeedback = findFeedback;
	}
	public static String getGetOcsInfoByUrl() {
		return getOcsInfoByUrl;
	}

	public static void setGetOcsInfoByUrl(String getOcsInfoByUrl) {
		Oauth2Config.getOcsInfoByUrl = getOcsInfoByUrl;
	}
	public static String getGetPageSignlogUrl() {
		return getPageSignlogUrl;
	}

	public static void setGetPageSignlogUrl(String getPageSignlogUrl) {
		Oauth2Config.getPageSignlogUrl = getPageSignlogUrl;
	}

	public static String getGetSignlogByIdUrl() {
		return getSignlogByIdUrl;
	}

	public static void setGetSignlogByIdUrl(String getSignlogByIdUrl) {
		Oauth2Config.getSignlogByIdUrl = getSignlogByIdUrl;
	}

	public static String getGetSignlogsUrl() {
		return getSignlogsUrl;
	}

	public static void setGetSignlogsUrl(String getSignlogsUrl) {
		Oauth2Config.getSignlogsUrl = getSignlogsUrl;
	}

	public static String getBindAccountCertUrl() {
		return bindAccountCertUrl;
	}

	public static void setBindAccountCertUrl(String bindAccountCertUrl) {
		Oauth2Config.bindAccountCertUrl = bindAccountCertUrl;
	}

	public static String getAddevidenceChainUrl() {
		return addevidenceChainUrl;
	}

	public static void setAddevidenceChainUrl(String addevidenceChainUrl) {
		Oauth2Config.addevidenceChainUrl = addevidenceChainUrl;
	}

	public static String getGetEvidenceChainUrl() {
		return getEvidenceChainUrl;
	}
	public static String getSaveDefaultSealUrl() {
		return saveDefaultSealUrl;
	}

	public static void setSaveDefaultSealUrl(String saveDefaultSealUrl) {
		Oauth2Config.saveDefaultSealUrl = saveDefaultSealUrl;
	}

	public static void setGetEvidenceChainUrl(String getEvidenceChainUrl) {
		Oauth2Config.getEvidenceChainUrl = getEvidenceChainUrl;
	}

	public static String getUpdateAdminPwdUrl() {
		return updateAdminPwdUrl;
	}

	public static void setUpdateAdminPwdUrl(String updateAdminPwdUrl) {
		Oauth2Config.updateAdminPwdUrl = updateAdminPwdUrl;
	}

	public static String getGetAccountInfoByAdminUrl() {
		return getAccountInfoByAdminUrl;
	}

	public static void setGetAccountInfoByAdminUrl(String getAccountInfoByAdminUrl) {
		Oauth2Config.getAccountInfoByAdminUrl = getAccountInfoByAdminUrl;
	}

	public static String getDelayCloudCertUrl() {
		return delayCloudCertUrl;
	}

	public static void setDelayCloudCertUrl(String delayCloudCertUrl) {
		Oauth2Config.delayCloudCertUrl = delayCloudCertUrl;
	}

	public static String getAddCertUrl() {
		return addCertUrl;
	}

	public static void setAddCertUrl(String addCertUrl) {
		Oauth2Config.addCertUrl = addCertUrl;
	}

	public static String getCheckAccountUniqueUrl() {
		return checkAccountUniqueUrl;
	}

	public static void setCheckAccountUniqueUrl(String checkAccountUniqueUrl) {
		Oauth2Config.checkAccountUniqueUrl = checkAccountUniqueUrl;
	}

	/**
	 * Turns the loaded settings into the final endpoint URLs. Fields passed a private constant get
	 * that path joined to host and port, whatever the static block read. Fields passed their
	 * current value keep absolute URLs and prefix "/" paths. Calling it again after setHost or
	 * setPort rebuilds the constant-based URLs with the new values.
	 */
	public static void initUrl() {
		// An exception here is printed and the assignments after it are skipped, so some fields
		// may stay unprefixed.
		try {
			// When getAPIInfoUrl is set, the six token URLs are taken from the configuration again
			// without a prefix. This re-read reflects any updateProperties or setPropertiesConfig
			// call made since load.
			if(StringUtils.isNotBlank(getAPIInfoUrl)){
				loginUrl = Oauth2Config.getValue("loginUrl", loginUrl);
				appLoginUrl = Oauth2Config.getValue("appLoginUrl", appLoginUrl);
				logoutUrl = Oauth2Config.getValue("logoutUrl", logoutUrl); 
				getTokenByCodeUrl = Oauth2Config.getValue("getTokenByCodeUrl",getTokenByCodeUrl);
				validateTokenUrl = Oauth2Config.getValue("validateTokenUrl",validateTokenUrl);
				getOcsInfoByUrl = Oauth2Config.getValue("getOcsInfoByUrl",getOcsInfoByUrl);
			}
			else{
				loginUrl = appendApiUrl(host,port,LOGINURL);
				appLoginUrl = appendApiUrl(host,port,APPLOGINURL);
				logoutUrl = appendApiUrl(host,port,LOGOUTURL);
				getTokenByCodeUrl = appendApiUrl(host,port,GETTOKENBYCODEURL);
				validateTokenUrl = appendApiUrl(host,port,VALIDATETOKENURL);
				// The closing brace ends the else branch, so every assignment after it runs in
				// both branches.
				getOcsInfoByUrl = appendApiUrl(host,port,GETOCSINFOBYURL);}
				// These six assignments leave the fields unchanged, so their static-block values
				// stand with no host or port added.
				quickLocalSignUrl = quickLocalSignUrl;
				quickCloudSignUrl = quickCloudSignUrl;
				ConvertDocUrl = ConvertDocUrl;
				ConvertPdfUrl = ConvertPdfUrl;
				selectApplyAccreditUrl =selectApplyAccreditUrl;
				accreditResultUrl= accreditResultUrl;
				// Built from the constant, not the field, so a sendRegEmailUrl read from the
				// configuration does not remain.
				sendRegEmailUrl= appendApiUrl(host,port,SENDREGEMAILURL);
				getEmailCheckStatusUrl=appendApiUrl(host,port,GETEMAILCHECKSTATUSURL);
				checkCodeUrl=appendApiUrl(host,port,CHECKCODEURL);
				// Passed by current value: an absolute configured URL comes back unchanged, and a
				// "/" path gains the prefix.
				signLoginUrl=appendApiUrl(host,port,signLoginUrl);
				updatePasswdUrl=appendApiUrl(host,port,UPDATEPASSWDURL);
				getOssTokenUrl=appendApiUrl(host,port,GETOSSTOKENURL);
				updateUserInfoUrl=appendApiUrl(host,port,UPDATEUSERINFOURL);
				saveFileUrl=appendApiUrl(host,port,SAVEFILEURL);
				getAccountInfoUrl=appendApiUrl(host,port,GETACCOUNTINFOURL);
				getTaUserInfoUrl=appendApiUrl(host,port,GETTAUSERINFOURL);
				saveReceiverInfoUrl=appendApiUrl(host,port,SAVERECEIVERINFOURL);
				getZipSealInfoUrl=appendApiUrl(host,port,GETZIPSEALINFOURL);
				saveAccountSealUrl=appendApiUrl(host,port,SAVEACCOUNTSEALURL);
				sendCodeEmailUrl=appendApiUrl(host,port,SENDCODEEMAILURL);
				// By current value, unlike getDocImageUrl two dozen lines below, which shares the
				// same default path.
				getPdfPageUrl=appendApiUrl(host,port,getPdfPageUrl);
				checkSignPasswdUrl=appendApiUrl(host,port,CHECKSIGNPASSWDURL);
				signUrl=appendApiUrl(host,port,SIGNURL);
				signHashUrl=appendApiUrl(host,port,SIGNHASHURL);
				sendEmailUrl=appendApiUrl(host,port,SENDEMAILURL);
				sendCodeMobileUrl=appendApiUrl(host,port,SENDCODEMOBILEURL);
				getUnReadDocsUrl=appendApiUrl(host,port,GETUNREADDOCSURL);
				getTypeDocListUrl=appendApiUrl(host,port,GETTYPEDOCLISTURL);
				deleteDocUrl=appendApiUrl(host,port,DELETEDOCURL);
				updateDefaultSealUrl=appendApiUrl(host,port,UPDATEDEFAULTSEALURL);
				updateSignPwdUrl=appendApiUrl(host,port,UPDATESIGNPWDURL);
				deleteSealUrl=appendApiUrl(host,port,DELETESEALURL);
				updateDocInfoUrl=appendApiUrl(host,port,UPDATEDOCINFOURL);
				deleteReceiverInfoUrl=appendApiUrl(host,port,DELETERECEIVERINFOURL);
				autoCreateTempSealUrl=appendApiUrl(host,port,AUTOCREATETEMPSEALURL);
				getSealListUrl=appendApiUrl(host,port,GETSEALLISTURL);
				saveSignLogUrl=appendApiUrl(host,port,SAVESIGNLOGURL);
				createAccountUrl=appendApiUrl(host,port,CREATEACCOUNTURL);
				emailAccreditUrl=appendApiUrl(host,port,EMAILACCREDITURL);
				getDocImageUrl=appendApiUrl(host,port,GETDOCIMAGEURL);
				unReadCount=appendApiUrl(host,port,UNREADCOUNT);
				// A blank value returns "", so this stays empty without its configuration key.
				getDocListUrl=appendApiUrl(host,port,getDocListUrl);
				savePwdUrl=appendApiUrl(host,port,SAVEPWDURL);
				sendEmailCode=appendApiUrl(host,port,SENDEMAILCODE);
				getAccountPageUrl=appendApiUrl(host,port,GETACCOUNTPAGEURL);
				downloadUrl=appendApiUrl(host,port,DOWNLOADURL);
				updateOtherUserUrl=appendApiUrl(host,port,UPDATEOTHERUSERURL);
				// These five pass through by current value, so unset keys yield "" and absolute
				// URLs stay as written.
				ecertUpdateInfoUrl=appendApiUrl(host,port,ecertUpdateInfoUrl);
				ecertRevokeUrl=appendApiUrl(host,port,ecertRevokeUrl);
				esealUpdateInfoUrl=appendApiUrl(host,port,esealUpdateInfoUrl);
				esealRevokeUrl=appendApiUrl(host,port,esealRevokeUrl);
				ecertEsealBindUrl=appendApiUrl(host,port,ecertEsealBindUrl);
				// These two lines are followed by constant-based assignments of the same fields
				// further down, and those later values are what remain.
				addevidenceChainUrl = appendApiUrl(host,port,addevidenceChainUrl);
				getEvidenceChainUrl = appendApiUrl(host,port,getEvidenceChainUrl);
				getCertRandomUrl =appendApiUrl(host,port,getCertRandomUrl);
				findFeedback=appendApiUrl(host,port,FINDFEEDBACK);
				findNewsUrl=appendApiUrl(host,port,FINDNEWSURL);
				trustsignUrl=appendApiUrl(host,port,TRUSTSIGNURL);
				signInfoUrl=appendApiUrl(host,port,SIGNINFOURL);
				setAlertUrl=appendApiUrl(host,port,SETALERTURL);
				addOrdersUrl=appendApiUrl(host,port,ADDORDERSURL);
				addNotifyUrl=appendApiUrl(host,port,ADDNOTIFYURL);
				// The fields without the Account part become full URLs, while addAccountByCert and
				// its two siblings stay relative.
				addByCert = appendApiUrl(host,port,ADDACCOUNTBYCERT);
				updateByCert = appendApiUrl(host,port,UPDATEACCOUNTBYCERT);
				deleteCert = appendApiUrl(host,port,DELETEACCOUNTCERT);
				addSeal = appendApiUrl(host,port,ADDSEAL);
				deleteSeal = appendApiUrl(host,port,DELETESEAL);
				makeTempSeal = appendApiUrl(host,port,MAKETEMPSEAL);
				updateSeal = appendApiUrl(host,port,UPDATESEAL);
				downFileUrl=appendApiUrl(host,port,DOWNFILEURL);
				updateFileUrl=appendApiUrl(host,port,UPDATEFILEURL);
				// These four are passed by current value and start as "", so only configured
				// values become URLs.
				notifyUrl =  appendApiUrl(host,port,notifyUrl);
				quickUkeySignUrl = appendApiUrl(host,port,quickUkeySignUrl);
				quickSignShowFileUrl =  appendApiUrl(host,port,quickSignShowFileUrl);
				quickSignByCertUrl =  appendApiUrl(host,port,quickSignByCertUrl);
				getPageSignlogUrl= appendApiUrl(host,port,GETPAGESIGNLOGURL);
				getSignlogByIdUrl=appendApiUrl(host,port,GETSIGNLOGBYIDURL);
				getSignlogsUrl=appendApiUrl(host,port,GETSIGNLOGSURL);
				checkMobileCodeUrl=appendApiUrl(host,port,CHECKMOBILECODEURL);
				bindAccountCertUrl=appendApiUrl(host,port,BINDACCOUNTCERTURL);
				updateGrantsealUrl =appendApiUrl(host,port, UPDATEGRANTSEALURL);
				findGrantKeysUrl = appendApiUrl(host,port,FINDGRANTKEYSURL);
				findGrantsealUrl = appendApiUrl(host,port,FINDGRANTSEALURL);
				// This later assignment replaces the value-based one made a few dozen lines
				// earlier.
				addevidenceChainUrl = appendApiUrl(host,port,ADDEVIDENCECHAINURL);
				getEvidenceChainUrl = appendApiUrl(host,port,GETEVIDENCECHAINURL);
				updateSignlogDateUrl= appendApiUrl(host,port,UPDATESIGNLOGDATEURL);
				findEvidenceInfoUrl = appendApiUrl(host,port,FINDEVIDENCEINFOURL);
				getSealPageByCertUrl=appendApiUrl(host,port,GETSEALPAGEBYCERTURL);
				getAccountCertPageUrl=appendApiUrl(host,port,GETACCOUNTCERTPAGEURL);
				saveDefaultSealUrl=appendApiUrl(host,port,SAVEDEFAULTSEALURL);
				updateAdminPwdUrl=appendApiUrl(host,port,UPDATEADMINPWDURL);
				getAccountInfoByAdminUrl=appendApiUrl(host,port,GETACCOUNTINFOBYADMINURL);
				delayCloudCertUrl=appendApiUrl(host,port,DELAYCLOUDCERTURL);
				addCertUrl=appendApiUrl(host,port,ADDCERTURL);
				checkAccountUniqueUrl=appendApiUrl(host,port,CHECKACCOUNTUNIQUEURL);
				batchAddUrl = appendApiUrl(host,port,BATCHADDURL);
				getSignlogUrl=appendApiUrl(host,port,GETSIGNLOGURL);
				// A configured absolute time-stamp URL is kept; a "/" path is joined to the API
				// host and port.
				tsa_url = appendApiUrl(host,port,tsa_url);

				// These read the public GB constants at call time, so a reassigned constant
				// changes the resulting URL.
				gbSealLogin = appendApiUrl(host,port,GBSEALLOGIN);
				gbSealGetSealList = appendApiUrl(host,port,GBSEALGETSEALLIST);
				gbSealGetSealListBySealCode = appendApiUrl(host,port,GBSEALGETSEALLISTBYSEALCODE);
				gbSealSignHash = appendApiUrl(host,port,GBSEALSIGNHASH);
				gbSealSaveLog = appendApiUrl(host,port,GBSEALSAVELOG);
				gbSendCodeMoblie = appendApiUrl(host,port,GBSENDCODEMOBILE);
				gbVerifyMobileCode = appendApiUrl(host,port,GBVERIFYMOBILECODE);
				gbOrganizeSealManagers = appendApiUrl(host,port,GBORGANIZESEALMANAGERS);
				gbValidSealOrganize = appendApiUrl(host,port,GBVALIDSEALORGANIZE);
				gbAuthorizedSealInfo= appendApiUrl(host,port,GBAUTHORIZEDSEALINFO);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the trimmed configured value, or defaultVal when StringUtil.isNull accepts the
	 * stored value. If propertiesConfig is null, the call throws, which stops the static block at
	 * that point.
	 */
	public static String getValue(String key,String defaultVal){
		// A null default becomes "", which is why the reads in the static block that pass null
		// blank their fields when a key is missing.
		if(defaultVal == null){
			defaultVal = "";
		}
		// getString is called twice, once for the test and once for the value. The value is
		// trimmed, so "  /a  " yields "/a".
		return StringUtil.isNull(propertiesConfig.getString(key))?defaultVal:propertiesConfig.getString(key).trim();
	}

	/**
	 * 修改配置文件信息
	 */
	public static void updateProperties(String key,String value) {
		// Writes through the configuration object only. Static fields are not refreshed, so a
		// later getValue or initUrl call is needed before they reflect the change.
		try {
			propertiesConfig.setProperty(key, value);
		} catch (ConfigurationException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 *  处理api地址
	 * 在http请求前面追加apiHost，为空自动不拼接
	 */
	public static String appendApiUrl(String host,String port,String value){
		// StringUtils.isBlank treats null, "" and whitespace-only strings alike, so all of them
		// map to "".
		if(StringUtils.isBlank(value))
			return "";
		else{
			// A prefix is added only when the value is not already an http or https URL, starts
			// with "/", and StringUtil.isNull accepts neither host nor port. The host and port
			// parameters shadow the static fields of the same names.
			if((!value.startsWith("http://")&&!value.startsWith("https://"))&&!StringUtil.isNull(host)&&!StringUtil.isNull(port)&&value.startsWith("/")){
				if(isHttpRequest.equals("0")){
					return "http://" + host +":"+port+ value;
				}else{
					return "https://" + host +":"+port+ value;
				}
			}else{
				// Absolute URLs, paths without a leading "/", and any value when host or port is
				// missing come back unchanged.
				return value;
			}
		}
	}
	
	
	/**
	 * Uses the current loginUrl string as the property key and also as the fallback, then prints
	 * the result to standard error. Referencing the class here triggers the static loading first.
	 */
	public  static void main(String arr[]){
		System.err.println(getValue(loginUrl, loginUrl));
	}
}
