/*
 * Refreshes an Oauth2Config with the service endpoints returned by a registration call, and is
 * built to run as a java.util.TimerTask. Each run posts the project credentials with this
 * machine's equipment id, MAC address and OS name. When the reply carries errCode 0, it copies
 * host, port and the listed endpoint settings into config. Relative paths in the reply become
 * absolute through getValue, using the host and port resolved just before. Some entries are
 * written only when non-empty, while the rest overwrite the config even with an empty string.
 */
package esign;

import esign.http.HttpClient;
import esign.model.PostParameter;
import esign.org.json.JSONObject;
import esign.utils.HardwareUtil;
import esign.util.Oauth2Config;
import com.valvotra.utils.StringUtil;

import java.util.TimerTask;

/**
 * Each instance owns one config and one HTTP client and reuses them on every scheduled run, so
 * values that run writes stay in this instance's config for later runs.
 */
public class GetOpenAPIUrlTask extends TimerTask {
    /**
     * Read once when the task object is created, not on each run, so a later change to the
     * machine's id or MAC is only seen by a new task instance.
     */
    protected final String equipId = HardwareUtil.getEquipId();
    protected final String mac = HardwareUtil.getLocalMAC();
    /**
     * Every setter call in run targets this object. It is public, so a caller can assign another
     * Oauth2Config before the task runs, and run then updates that one instead.
     */
    public Oauth2Config config = new Oauth2Config();
    /**
     * Taken from the JVM system property at construction and sent unchanged as the "os" parameter.
     */
    public final String os = System.getProperty("os.name");
    public HttpClient client = new HttpClient();

    /**
     * One refresh cycle: a single POST, then a series of setter calls on config that depends on
     * the reply. If errCode is not 0, nothing in config changes.
     */
    @Override
    public void run() {
        // If anything fails part-way, every setter already called keeps its new value and every
        // later one keeps its old value, so config can end up partly refreshed.
        try {
            // The credentials come from config, the machine identity from the fields above, and
            // version, channel and wifilist are fixed literals.
            PostParameter[] params = {
                    new PostParameter("project_id", config.project_id),
                    new PostParameter("project_secret", config.project_secret),
                    new PostParameter("mac", mac),
                    new PostParameter("equipId", equipId),
                    new PostParameter("os", os),
                    new PostParameter("version", "1.0"),
                    new PostParameter("channel", "jar1.0"),
                    new PostParameter("wifilist", "")};
            // The reply body is parsed as one JSON object. Any exception from the request, the
            // parsing or the errCode lookup goes to the catch at the end, which leaves config
            // untouched.
            JSONObject jsonObj = client.post(config.getAPIInfoUrl, params, false).asJSONObject();
            if (jsonObj.getInt("errCode") == 0) {

                // Host and port start as the current config values and are replaced only by
                // non-empty reply values. They must be settled here, before any getValue call,
                // because every relative path below is prefixed with them.
                String host = config.getHost();
                String port = config.getPort();
                // The reply's host is used only when StringUtil.isNull does not report it as null
                // or empty, so an empty or missing host keeps the configured one.
                if (!StringUtil.isNull(jsonObj.optString("host"))) {
                    host = jsonObj.optString("host");
                    config.setHost(host);
                }
                if (!StringUtil.isNull(jsonObj.optString("port"))) {
                    port = jsonObj.optString("port");
                    config.setPort(port);
                }

                // loginUrl and logoutUrl are stored as received and are not passed through
                // getValue, so a relative value here is not given the host and port.
                String loginUrl = jsonObj.optString("loginUrl");
                if (!StringUtil.isNull(loginUrl))
                    config.setLoginUrl(loginUrl);

                String logoutUrl = jsonObj.optString("logoutUrl");
                if (!StringUtil.isNull(logoutUrl))
                    config.setLogoutUrl(logoutUrl);

                String getTokenByCodeUrl = getValue(jsonObj, "getTokenByCodeUrl", host, port);
                if (!StringUtil.isNull(getTokenByCodeUrl))
                    config.setGetTokenByCodeUrl(getTokenByCodeUrl);

                String validateTokenUrl = getValue(jsonObj, "validateTokenUrl", host, port);
                if (!StringUtil.isNull(validateTokenUrl))
                    config.setValidateTokenUrl(validateTokenUrl);

                // Unlike the guarded entries around it, this result is stored even when empty, so
                // a missing key resets the setting to "".
                String getOcsInfoByUrl = getValue(jsonObj, "getOcsInfoByUrl", host, port);
                config.setGetOcsInfoByUrl(getOcsInfoByUrl);

                String quickCloudSignUrl = getValue(jsonObj, "quickCloudSignUrl", host, port);
                if (!StringUtil.isNull(quickCloudSignUrl))
                    config.setQuickCloudSignUrl(quickCloudSignUrl);

                String quickLocalSignUrl = getValue(jsonObj, "quickLocalSignUrl", host, port);
                if (!StringUtil.isNull(quickLocalSignUrl))
                    config.setQuickLocalSignUrl(quickLocalSignUrl);

                String signLoginUrl = getValue(jsonObj, "signLoginUrl", host, port);
                config.setSignLoginUrl(signLoginUrl);

                String ConvertDocUrl = getValue(jsonObj, "ConvertDocUrl", host, port);
                config.setConvertDocUrl(ConvertDocUrl);

                String ConvertPdfUrl = getValue(jsonObj, "ConvertPdfUrl", host, port);
                if (!StringUtil.isNull(ConvertPdfUrl))
                    config.setConvertPdfUrl(ConvertPdfUrl);

                String selectApplyAccreditUrl = getValue(jsonObj, "selectApplyAccreditUrl", host, port);
                config.setSelectApplyAccreditUrl(selectApplyAccreditUrl);

                String accreditResultUrl = getValue(jsonObj, "accreditResultUrl", host, port);
                config.setAccreditResultUrl(accreditResultUrl);

                String baseUrl = (Oauth2Config.isHttpRequest.equals("0") ? "http://" : "https://") + host + ":" + port;
                String downFileUrl = baseUrl + "/openapi/rest/file/getDownUrl";
                config.setDownFileUrl(downFileUrl);
                String updateFileUrl = baseUrl + "/openapi/rest/file/save";
                config.setUpdateFileUrl(updateFileUrl);

                // From here to the end, each result is stored without an emptiness check, so any
                // key that getValue cannot resolve overwrites the previous setting with "".
                String sendRegEmailUrl = getValue(jsonObj, "sendRegEmailUrl", host, port);
                config.setSendRegEmailUrl(sendRegEmailUrl);

                String getEmailCheckStatusUrl = getValue(jsonObj, "getEmailCheckStatusUrl", host, port);
                config.setGetEmailCheckStatusUrl(getEmailCheckStatusUrl);

                String checkCodeUrl = getValue(jsonObj, "checkCodeUrl", host, port);
                config.setCheckCodeUrl(checkCodeUrl);

                String updatePasswdUrl = getValue(jsonObj, "updatePasswdUrl", host, port);
                config.setUpdatePasswdUrl(updatePasswdUrl);

                String getOssTokenUrl = getValue(jsonObj, "getOssTokenUrl", host, port);
                config.setGetOssTokenUrl(getOssTokenUrl);

                String updateUserInfoUrl = getValue(jsonObj, "updateUserInfoUrl", host, port);
                config.setUpdateUserInfoUrl(updateUserInfoUrl);

                String saveFileUrl = getValue(jsonObj, "saveFileUrl", host, port);
                config.setSaveFileUrl(saveFileUrl);

                String getAccountInfoUrl = getValue(jsonObj, "getAccountInfoUrl", host, port);
                config.setGetAccountInfoUrl(getAccountInfoUrl);

                String getTaUserInfoUrl = getValue(jsonObj, "getTaUserInfoUrl", host, port);
                config.setGetTaUserInfoUrl(getTaUserInfoUrl);

                String saveReceiverInfoUrl = getValue(jsonObj, "saveReceiverInfoUrl", host, port);
                config.setSaveReceiverInfoUrl(saveReceiverInfoUrl);

                String getZipSealInfoUrl = getValue(jsonObj, "getZipSealInfoUrl", host, port);
                config.setGetZipSealInfoUrl(getZipSealInfoUrl);

                String saveAccountSealUrl = getValue(jsonObj, "saveAccountSealUrl", host, port);
                config.setSaveAccountSealUrl(saveAccountSealUrl);

                String sendCodeEmailUrl = getValue(jsonObj, "sendCodeEmailUrl", host, port);
                config.setSendCodeEmailUrl(sendCodeEmailUrl);

                String getPdfPageUrl = getValue(jsonObj, "getPdfPageUrl", host, port);
                config.setGetPdfPageUrl(getPdfPageUrl);

                String checkSignPasswdUrl = getValue(jsonObj, "checkSignPasswdUrl", host, port);
                config.setCheckSignPasswdUrl(checkSignPasswdUrl);

                String signUrl = getValue(jsonObj, "signUrl", host, port);
                config.setSignUrl(signUrl);

                String signHashUrl = getValue(jsonObj, "signHashUrl", host, port);
                config.setSignHashUrl(signHashUrl);

                String sendEmailUrl = getValue(jsonObj, "sendEmailUrl", host, port);
                config.setSendEmailUrl(sendEmailUrl);

                String sendCodeMobileUrl = getValue(jsonObj, "sendCodeMobileUrl", host, port);
                config.setSendCodeMobileUrl(sendCodeMobileUrl);

                String getUnReadDocsUrl = getValue(jsonObj, "getUnReadDocsUrl", host, port);
                config.setGetUnReadDocsUrl(getUnReadDocsUrl);

                String getTypeDocListUrl = getValue(jsonObj, "getTypeDocListUrl", host, port);
                config.setGetTypeDocListUrl(getTypeDocListUrl);

                String deleteDocUrl = getValue(jsonObj, "deleteDocUrl", host, port);
                config.setDeleteDocUrl(deleteDocUrl);

                String updateDefaultSealUrl = getValue(jsonObj, "updateDefaultSealUrl", host, port);
                config.setUpdateDefaultSealUrl(updateDefaultSealUrl);

                String updateSignPwdUrl = getValue(jsonObj, "updateSignPwdUrl", host, port);
                config.setUpdateSignPwdUrl(updateSignPwdUrl);

                String deleteSealUrl = getValue(jsonObj, "deleteSealUrl", host, port);
                config.setDeleteSealUrl(deleteSealUrl);

                String updateDocInfoUrl = getValue(jsonObj, "updateDocInfoUrl", host, port);
                config.setUpdateDocInfoUrl(updateDocInfoUrl);

                String deleteReceiverInfoUrl = getValue(jsonObj, "deleteReceiverInfoUrl", host, port);
                config.setDeleteReceiverInfoUrl(deleteReceiverInfoUrl);

                String autoCreateTempSealUrl = getValue(jsonObj, "autoCreateTempSealUrl", host, port);
                config.setAutoCreateTempSealUrl(autoCreateTempSealUrl);

                String getSealListUrl = getValue(jsonObj, "getSealListUrl", host, port);
                config.setGetSealListUrl(getSealListUrl);

                String saveSignLogUrl = getValue(jsonObj, "saveSignLogUrl", host, port);
                config.setSaveSignLogUrl(saveSignLogUrl);

                String createAccountUrl = getValue(jsonObj, "createAccountUrl", host, port);
                config.setCreateAccountUrl(createAccountUrl);

                String emailAccreditUrl = getValue(jsonObj, "emailAccreditUrl", host, port);
                config.setEmailAccreditUrl(emailAccreditUrl);

                String getDocImageUrl = getValue(jsonObj, "getDocImageUrl", host, port);
                config.setGetDocImageUrl(getDocImageUrl);

                String unReadCount = getValue(jsonObj, "unReadCount", host, port);
                config.setUnReadCount(unReadCount);

                String getDocListUrl = getValue(jsonObj, "getDocListUrl", host, port);
                config.setGetDocListUrl(getDocListUrl);

                String savePwdUrl = getValue(jsonObj, "savePwdUrl", host, port);
                config.setSavePwdUrl(savePwdUrl);

                String sendEmailCode = getValue(jsonObj, "sendEmailCode", host, port);
                config.setSendEmailCode(sendEmailCode);

                String getAccountPageUrl = getValue(jsonObj, "getAccountPageUrl", host, port);
                config.setGetAccountPageUrl(getAccountPageUrl);

                String downloadUrl = getValue(jsonObj, "downloadUrl", host, port);
                config.setDownloadUrl(downloadUrl);

                String updateOtherUserUrl = getValue(jsonObj, "updateOtherUserUrl", host, port);
                config.setUpdateOtherUserUrl(updateOtherUserUrl);

                String ecertUpdateInfoUrl = getValue(jsonObj, "ecertUpdateInfoUrl", host, port);
                config.setEcertUpdateInfoUrl(ecertUpdateInfoUrl);

                String ecertRevokeUrl = getValue(jsonObj, "ecertRevokeUrl", host, port);
                config.setEcertRevokeUrl(ecertRevokeUrl);

                String esealUpdateInfoUrl = getValue(jsonObj, "esealUpdateInfoUrl", host, port);
                config.setEsealUpdateInfoUrl(esealUpdateInfoUrl);

                // The following settings use the same getValue-then-set pattern in a single
                // expression each, with no local variable and no emptiness check.
                config.setEsealRevokeUrl(getValue(jsonObj, "esealRevokeUrl", host, port));

                config.setEcertEsealBindUrl(getValue(jsonObj, "ecertEsealBindUrl", host, port));

                config.setAddevidenceChainUrl(getValue(jsonObj, "addevidenceChainUrl", host, port));

                config.setGetEvidenceChainUrl(getValue(jsonObj, "getEvidenceChainUrl", host, port));

                config.setGetCertRandomUrl(getValue(jsonObj, "getCertRandomUrl", host, port));

                config.setFindFeedback(getValue(jsonObj, "findFeedback", host, port));

                config.setFindNewsUrl(getValue(jsonObj, "findNewsUrl", host, port));

                config.setTrustsignUrl(getValue(jsonObj, "trustsignUrl", host, port));

                config.setSignInfoUrl(getValue(jsonObj, "signInfoUrl", host, port));

                config.setSetAlertUrl(getValue(jsonObj, "setAlertUrl", host, port));

                config.setAddOrdersUrl(getValue(jsonObj, "addOrdersUrl", host, port));

                config.setAddNotifyUrl(getValue(jsonObj, "addNotifyUrl", host, port));

                config.setAddByCert(getValue(jsonObj, "addByCert", host, port));

                config.setUpdateByCert(getValue(jsonObj, "updateByCert", host, port));

                config.setDeleteCert(getValue(jsonObj, "deleteCert", host, port));

                config.setAddSeal(getValue(jsonObj, "addSeal", host, port));

                config.setDeleteSeal(getValue(jsonObj, "deleteSeal", host, port));

                config.setMakeTempSeal(getValue(jsonObj, "makeTempSeal", host, port));

                config.setUpdateSeal(getValue(jsonObj, "updateSeal", host, port));

                config.setNotifyUrl(getValue(jsonObj, "notifyUrl", host, port));

                config.setQuickUkeySignUrl(getValue(jsonObj, "quickUkeySignUrl", host, port));

                config.setQuickSignShowFileUrl(getValue(jsonObj, "quickSignShowFileUrl", host, port));

                config.setQuickSignByCertUrl(getValue(jsonObj, "quickSignByCertUrl", host, port));

                config.setGetPageSignlogUrl(getValue(jsonObj, "getPageSignlogUrl", host, port));

                config.setGetSignlogByIdUrl(getValue(jsonObj, "getSignlogByIdUrl", host, port));

                config.setGetSignlogsUrl(getValue(jsonObj, "getSignlogsUrl", host, port));

                config.setCheckMobileCodeUrl(getValue(jsonObj, "checkMobileCodeUrl", host, port));

                config.setBindAccountCertUrl(getValue(jsonObj, "bindAccountCertUrl", host, port));

                config.setUpdateGrantsealUrl(getValue(jsonObj, "updateGrantsealUrl", host, port));

                config.setFindGrantKeysUrl(getValue(jsonObj, "findGrantKeysUrl", host, port));

                config.setFindGrantsealUrl(getValue(jsonObj, "findGrantsealUrl", host, port));

                config.setUpdateSignlogDateUrl(getValue(jsonObj, "updateSignlogDateUrl", host, port));

                config.setFindEvidenceInfoUrl(getValue(jsonObj, "findEvidenceInfoUrl", host, port));

                config.setGetSealPageByCertUrl(getValue(jsonObj, "getSealPageByCertUrl", host, port));

                config.setGetAccountCertPageUrl(getValue(jsonObj, "getAccountCertPageUrl", host, port));

                config.setSaveDefaultSealUrl(getValue(jsonObj, "saveDefaultSealUrl", host, port));

                config.setUpdateAdminPwdUrl(getValue(jsonObj, "updateAdminPwdUrl", host, port));

                config.setGetAccountInfoByAdminUrl(getValue(jsonObj, "getAccountInfoByAdminUrl", host, port));

                config.setDelayCloudCertUrl(getValue(jsonObj, "delayCloudCertUrl", host, port));

                config.setAddCertUrl(getValue(jsonObj, "addCertUrl", host, port));

                config.setCheckAccountUniqueUrl(getValue(jsonObj, "checkAccountUniqueUrl", host, port));

                config.setBatchAddUrl(getValue(jsonObj, "batchAddUrl", host, port));

                config.setGetSignlogUrl(getValue(jsonObj, "getSignlogUrl", host, port));

                // This is the last setter in the block. If the run gets this far without an
                // exception, every setting listed above has been refreshed from this one reply.
                config.setTsa_url(getValue(jsonObj, "tsa_url", host, port));
            }
        } catch (Exception e) {
            // Because the exception is caught here, it never leaves run. On a java.util.Timer, an
            // exception leaving a task ends the timer thread and cancels later runs, so the next
            // scheduled refresh still happens after a failed one.
            e.printStackTrace();
        }
    }

    // Relative paths from the response are prefixed with the OpenAPI host and port, over http
    // when isHttpRequest is "0" and https otherwise, as Oauth2Config.appendApiUrl does.
    public static String getValue(JSONObject jsonObj, String key, String host, String port) {
        // The default return value is the empty string. It is what the caller gets when the lookup
        // fails.
        String val = "";
        try {
            // If the lookup throws, the value stays "" and the catch below prints the trace, so a
            // missing setting yields "" instead of stopping the whole refresh in run.
            val = jsonObj.getString(key);
            if (!StringUtil.isNull(val) && !val.startsWith("http://") && !val.startsWith("https://")
                    && !StringUtil.isNull(host) && !StringUtil.isNull(port))
                val = (Oauth2Config.isHttpRequest.equals("0") ? "http://" : "https://") + host + ":" + port + val;
        } catch (Exception e) {
            // Because the exception is handled inside this method, each call is independent, and
            // one bad key does not prevent the next settings in run from being resolved.
            e.printStackTrace();
        }
        // The result is one of three things: the reply value prefixed with scheme, host and port,
        // the reply value as received, or "" when the lookup failed.
        return val;
    }

}
