/*
 * Gathers string keys for the program's remote operations into one holder, grouped by area such as
 * accounts, documents, seals, billing, partners and face checks. Every constant except
 * classAllQueryAlt holds exactly its own field name as text, so the strings carry no address
 * themselves, and passing one means passing that name. The class has no state and no methods;
 * callers only read its fields. Because each field is a static final String set from a literal,
 * Java inlines its value into every class that reads it, so changing a value needs those classes
 * recompiled.
 */
package esign.common;

/**
 * Final with a private constructor, so it can be neither subclassed nor instantiated; members are
 * reached only as ApiUrls.name.
 */
public final class ApiUrls {
    /**
     * Every key is a plain String, so swapping, say, loginUrl for validateTokenUrl at a call site
     * still compiles and simply yields the other key.
     */
    public static final String loginUrl            = "loginUrl";
    public static final String validateTokenUrl    = "validateTokenUrl";
    public static final String getAccountInfoUrl   = "getAccountInfoUrl";
    public static final String getTaUserInfoUrl    = "getTaUserInfoUrl";

    /**
     * updateSignPwdUrl, checkSignPasswdUrl and updatePasswdUrl spell the same word differently,
     * and each value copies its own spelling, so lookups must match the exact field text.
     */
    public static final String createAccountUrl    = "createAccountUrl";
    public static final String updateUserInfoUrl   = "updateUserInfoUrl";
    public static final String updateSignPwdUrl    = "updateSignPwdUrl";
    public static final String checkSignPasswdUrl  = "checkSignPasswdUrl";
    public static final String updatePasswdUrl     = "updatePasswdUrl";

    /**
     * signUrl and signHashUrl are distinct keys, and the tech-prefixed variants further down are
     * distinct strings again, so none of them matches another.
     */
    public static final String signUrl             = "signUrl";
    public static final String signHashUrl         = "signHashUrl";
    public static final String saveSignLogUrl      = "saveSignLogUrl";
    public static final String saveFileUrl         = "saveFileUrl";

    /** read doc url */
    public static final String getUnReadDocsUrl    = "getUnReadDocsUrl";
    /**
     * The read doc Javadoc above attaches only to getUnReadDocsUrl, since a Javadoc belongs to the
     * next declaration alone.
     */
    public static final String getTypeDocListUrl   = "getTypeDocListUrl";

    public static final String deleteReceiverInfoUrl   = "deleteReceiverInfoUrl";
    public static final String deleteDocUrl        = "deleteDocUrl";
    public static final String updateDocInfoUrl    = "updateDocInfoUrl";

    public static final String sendEmailUrl        = "sendEmailUrl";
    public static final String getPdfPageUrl       = "getPdfPageUrl";
    public static final String downloadUrl         = "downloadUrl";
    public static final String saveReceiverInfoUrl = "saveReceiverInfoUrl";
    public static final String emailAccreditUrl    = "emailAccreditUrl";

    /**
     * techSendMobileCodeUrl and techSendMobile3rd further down are separate keys from this one, so
     * each is matched on its own.
     */
    public static final String sendCodeMobileUrl    = "sendCodeMobileUrl";

    public static final String getOssTokenUrl      = "getOssTokenUrl";

    public static final String getZipSealInfoUrl   = "getZipSealInfoUrl";

    /**
     * addSeal, deleteSeal and updateSeal below carry no Url suffix, so deleteSeal and
     * deleteSealUrl are different strings that never compare equal.
     */
    public static final String saveAccountSealUrl  = "saveAccountSealUrl";
    public static final String autoCreateTempSealUrl = "autoCreateTempSealUrl";
    public static final String updateDefaultSealUrl = "updateDefaultSealUrl";
    public static final String getSealListUrl      = "getSealListUrl";
    public static final String deleteSealUrl       = "deleteSealUrl";

    public static final String getAccountPageUrl   = "getAccountPageUrl";
    public static final String updateOtherUserUrl  = "updateOtherUserUrl";

    /**
     * From here to findFeedback most keys lack the Url suffix; since each value copies its name,
     * the suffix is part of the key text, and adding or dropping it changes the key.
     */
    public static final String unReadCount         = "unReadCount";

    public static final String addDocByOss         = "addDocByOss";
    public static final String addAccountByCert    = "addAccountByCert";
    public static final String updateAccountByCert = "updateAccountByCert";

    public static final String addSeal             = "addSeal";

    public static final String deleteSeal          = "deleteSeal";

    public static final String deleteAccountCert   = "deleteAccountCert";

    public static final String updateSeal          = "updateSeal";

    /**
     * The value keeps the lower-case c of the name, and String.equals is case sensitive, so a
     * differently cased key would not match.
     */
    public static final String addUkeycert         = "addUkeycert";

    public static final String getTemplateInfo     = "getTemplateInfo";
    public static final String saveTemplatePdf     = "saveTemplatePdf";

    public static final String addFeedback         = "addFeedback";
    public static final String addVerifyAccount    = "addVerifyAccount";

    public static final String findFeedback        = "findFeedback";

    public static final String deleteAccountUrl    = "deleteAccountUrl";

    public static final String trustsignUrl        = "trustsignUrl";
    public static final String signInfoUrl         = "signInfoUrl";

    /**
     * getLLorderInfo and saveSignedFile lack the Url suffix while their neighbours have it;
     * techSaveSignedFile below is yet another separate key.
     */
    public static final String addOrdersUrl        = "addOrdersUrl";
    public static final String getLLorderInfo      = "getLLorderInfo";
    public static final String validateQuestionUrl = "validateQuestionUrl";
    public static final String addNotifyUrl        = "addNotifyUrl";
    public static final String saveSignedFile      = "saveSignedFile";

    public static final String checkPriceUrl       = "checkPriceUrl";
    public static final String resetSignPwdUrl     = "resetSignPwdUrl";

    public static final String getAuditPageUrl     = "getAuditPageUrl";
    public static final String getAuditStatusUrl   = "getAuditStatusUrl";
    public static final String updateAuditStatusUrl = "updateAuditStatusUrl";
    public static final String getSealAuditPageUrl = "getSealAuditPageUrl";
    public static final String updateSealAuditUrl = "updateSealAuditUrl";

    public static final String cancelAuditUrl = "cancelAuditUrl";

    public static final String bandAccountUrl      = "bandAccountUrl";

    /**
     * These tech-prefixed keys parallel saveSignLogUrl and signHashUrl but are separate strings;
     * techSaveSignlogUrl also writes log with a lower-case l.
     */
    public static final String techSaveSignlogUrl  = "techSaveSignlogUrl";
    public static final String techSignHashUrl     = "techSignHashUrl";
    public static final String techAddAccountUrl   = "techAddAccountUrl";

    public static final String techUpdateAccountUrl = "techUpdateAccountUrl";
    public static final String techAddTempSealUrl  = "techAddTempSealUrl";
    public static final String techAddFileSealUrl  = "techAddFileSealUrl";
    public static final String techSaveSignedFile  = "techSaveSignedFile";

    public static final String deleteNewsUrl       = "deleteNewsUrl";
    public static final String updateNewsUrl       = "updateNewsUrl";
    public static final String addNewsUrl          = "addNewsUrl";
    public static final String findNewsUrl         = "findNewsUrl";

    public static final String techGetDocUrlUrl    = "techGetDocUrlUrl";

    /**
     * getTemplatePageMUrl and getTemplatePageUrl differ by one letter, so a slip between them
     * still compiles and returns the other key.
     */
    public static final String  updateTemplateUrl  = "updateTemplateUrl";
    public static final String  getTemplatePageMUrl = "getTemplatePageMUrl";
    public static final String  getTemplatePageUrl = "getTemplatePageUrl";

    public static final String getLogoUrl          = "getLogoUrl";

    /**
     * cfcaTsaServerUrl further down is a separate key, so the two server entries never compare
     * equal.
     */
    public static final String tsaServerUrl        = "tsaServerUrl";

    public static final String isUploadPermitUrl   = "isUploadPermitUrl";

    public static final String techSignPdfUrl      = "techSignPdfUrl";

    /**
     * billMenus has separate Add, Update and Delete keys, and billInvoiceFast, billInvoiceFastInfo
     * and billInvoiceFastUpdate are three distinct keys.
     */
    public static final String billOrders          = "billOrders";
    public static final String billOrdersUpdate    = "billOrdersUpdate";
    public static final String billMenus           = "billMenus";
    public static final String billInvoices        = "billInvoices";
    public static final String billMenusUpdate     = "billMenusUpdate";
    public static final String billMenusDelete     = "billMenusDelete";
    public static final String billMenusAdd        = "billMenusAdd";
    public static final String billOrderDetail     = "billOrderDetail";
    public static final String billInvoiceFast     = "billInvoiceFast";
    public static final String billInvoiceUpdate   = "billInvoiceUpdate";
    public static final String billInvoiceFastInfo = "billInvoiceFastInfo";
    public static final String billInvoiceFastUpdate = "billInvoiceFastUpdate";
    public static final String billInvoiceByIdGet  = "billInvoiceByIdGet";
    public static final String billMenuSubscribe   = "billMenuSubscribe";

    public static final String getOptlogUrl        = "getOptlogUrl";
    public static final String techEventSignUrl    = "techEventSignUrl";
    public static final String techAddEventCertUrl = "techAddEventCertUrl";
    public static final String techAddEventSealUrl = "techAddEventSealUrl";
    public static final String techEventSignFinishedUrl = "techEventSignFinishedUrl";
    public static final String techAddTempStampUrl = "techAddTempStampUrl";
    public static final String techAddImageMergeTempUrl = "techAddImageMergeTempUrl";
    public static final String techAddSealByEventCertUrl = "techAddSealByEventCertUrl";

    /**
     * partnerPagerQuery here and partnerPageQueryByClass below spell Pager and Page differently,
     * and each value copies its own spelling.
     */
    public static final String partnerCreate = "partnerCreate";
    public static final String partnerDelete = "partnerDelete";
    public static final String partnerUpdate = "partnerUpdate";
    public static final String partnerPagerQuery = "partnerPagerQuery";
    public static final String partnerQueryAll = "partnerQueryAll";

    public static final String updateClassUrl = "updateClassUrl";
    public static final String addClassUrl = "addClassUrl";
    public static final String deleteClassUrl = "deleteClassUrl";
    public static final String classAllQuery = "classAllQuery";
    /**
     * Holds the same text as classAllQuery rather than its own name, so the two fields are one
     * key: equals between them is true, and as constants from equal literals they are even the
     * same interned String instance.
     */
    public static final String classAllQueryAlt = "classAllQuery";
    public static final String partnerPageQueryByClass = "partnerPageQueryByClass";

    public static final String getFaceSolutionUrl = "getFaceSolutionUrl";
    public static final String junyuFaceOcrUrl = "junyuFaceOcrUrl";
    public static final String junyuFaceAllCompareUrl = "junyuFaceAllCompareUrl";
    public static final String junyuFaceCompareUrl = "junyuFaceCompareUrl";

    public static final String linkFaceFaceCompareUrl = "linkFaceFaceCompareUrl";
    public static final String linkFaceWaterMarkCompareUrl = "linkFaceWaterMarkCompareUrl";
    public static final String linkFaceIDVerifyUrl = "linkFaceIDVerifyUrl";
    public static final String linkFaceIDCardVerifyUrl = "linkFaceIDCardVerifyUrl";
    public static final String techSendMobileCodeUrl  = "techSendMobileCodeUrl";

    public static final String localPdfToImageUrl  = "localPdfToImageUrl";
    public static final String pdfToImageUrl       = "pdfToImageUrl";

    public static final String cfcaTsaServerUrl    = "cfcaTsaServerUrl";

    /**
     * The 3rd-suffixed keys parallel techSendMobileCodeUrl, techSignHashUrl and sendCodeVoice but
     * are distinct strings; techSignHashCom3rd and techSignHash3rd also differ.
     */
    public static final String getRefAccountInfoUrl = "getRefAccountInfoUrl";
    public static final String techGetProvedSeal = "techGetProvedSeal";
    public static final String techSendMobile3rd = "techSendMobile3rd";
    public static final String techSignHashCom3rd = "techSignHashCom3rd";
    public static final String techSignHash3rd = "techSignHash3rd";
    public static final String sendCodeVoice = "sendCodeVoice";
    public static final String sendCodeVoice3rd = "sendCodeVoice3rd";

    /**
     * privite constructor prevent create obj.
     */
    private ApiUrls() {
    }
}
