/*
 * Names the server interfaces by constant, and each constant carries the urlKey string used in
 * lookups. The string, not the constant's name, is what is matched, so a constant can be renamed
 * freely but changing its string breaks the lookup. Names and keys often differ: for example,
 * GET_ACCOUNT_PROFILE maps to getAccountInfoByIdNo and SEAL_TEMP maps to techAddEventSealUrl. Each
 * of the 57 keys is distinct, so no two constants resolve to the same interface.
 */
package com.valvotra.esign.sdk.tech.v3.client.context;

/**
 * The remote interfaces a service call can name. key() is the urlKey under which the server's URL
 * list gives the interface's address, and under which InterfaceUrlRegistry holds its model.
 */
public enum InterfaceKey {
    /**
     * Account login and management.
     */
    ACCOUNT_LOGIN("loginUrl"),
    ACCOUNT_UPDATE("techUpdateAccountUrlNew"),
    ADD_ACCOUNT("techSimpleAddAccount"),
    SIMPLE_ADD_ACCOUNT("techAddSimpleSignAccount"),
    DELETE_ACCOUNT("techDeleteAccountUrlNew"),
    GET_ACCOUNT_INFO("getAccountInfo"),
    GET_ACCOUNT_PROFILE("getAccountInfoByIdNo"),
    /**
     * Seal and certificate creation. Several neighbouring keys differ only by suffix, such as
     * techAddTempSealUrl and techAddTempSealUrlNew, and each one is a separate interface.
     */
    SEAL_TEMPLATE("techAddTempSealUrl"),
    SEAL_TEMP_IMG("techAddTempSealUrlNew"),
    SEAL_TEMP("techAddEventSealUrl"),
    SEAL_FILE("techAddFileSealUrl"),
    TEMP_SEAL_FILE("techAddSealByEventCertUrl"),
    TEMP_STAMP_CERT("techAddTempStampUrl"),
    SHORT_CERT("techAddEventCertUrl"),
    ADD_DIGEST_EVENT_CERT("techAddDigestEventCert"),
    /**
     * Seal lookup by account and proved seals.
     */
    SIGN_SEALS("getSealListUrl"),
    GET_SIGN_SEAL("techGetSealBase64New"),
    GET_BATCH_SEAL_BASE64("techBatchGetSealBase64"),
    THRID_PARTY("techGetProvedSeal"),
    GET_PROVED_SEAL("techGetProvedSealNew"),
    /**
     * Sending, preverifying and verifying mobile codes. The WITH_HASH and 3rd variants each have
     * their own key.
     */
    SEND_MOBILE_CODE("techSendMobileCodeUrlNew"),
    SEND_MOBILE_CODE_WITH_HASH("sendCodeSpecial"),
    SEND_CODE_3RD("techSendMobile3rdNew"),
    SEND_MOBILE_CODE_THIRD_WITH_HASH("sendCode3rdSpecial"),
    SEND_MOBILE_VOICE("techSendCodeVoiceUrlNew"),
    VERIFY_ACCOUNT_MOBILE_CODE("techVerifyAccountMobileCode"),
    VERIFY_SPEC_MOBILE_CODE("techVerifySpecMobileCode"),
    PREVERIFY_ACCOUNT_MOBILE_CODE("techPreverifyCode"),
    PREVERIFY_SPEC_MOBILE_CODE("techPreverifyCode3rd"),
    GET_VIEW_SIGN_DETAIL_URL("techViewSignDetailUrl"),
    CREATE_SIGN_DETAIL("techCreateSignDetailNew"),
    /**
     * The timestamp server address, looked up the same way as the others.
     */
    TSA_SERVER("tsaServerUrl"),
    /**
     * Hash signing, in plain, third-party and event-certificate variants, plus finishing an event
     * signing.
     */
    HASH_SIGN("techSignHashUrlNew"),
    HASH_SIGN_MODEL_3RD("techSignHash3rdNew"),
    SHORT_HASH_SIGN("techEventSignUrlNew"),
    SHORT_HASH_SIGN_3RD("techSignHash3rd"),
    /**
     * SHORT_SIGN_HASH_FINSHED and SHORT_SIGN_HASH_FINISHED_NEW have different keys, so the
     * constant you pick decides which interface is called.
     */
    SHORT_SIGN_HASH_FINSHED("techEventSignFinishedUrl"),
    SHORT_SIGN_HASH_FINISHED_NEW("techEventSignFinishedUrlNew"),
    /**
     * Timestamped variants of hash signing are separate interfaces, not flags on the plain ones.
     */
    TIMESTAMP_HASH_SIGN("techSignHashWithTimestamp"),
    TIMESTAMP_HASH_SIGN_MODEL_3RD("techSignHash3rdWithTimestamp"),
    TIMESTAMP_SHORT_HASH_SIGN("techEventSignHashWithTimestamp"),
    TIMESTAMP_SIMPLE_HASH_SIGN("techSimpleSignHashWithTimestamp"),
    TIMESTAMP_SIGN_WITH_AUTH_ID("techSignWithAuthIdAndTimestamp"),
    HASH_SIGN_WILLNESS_ID("techHashSignWillnessId"),
    SINGLE_SIGN_BATCH("techSignHashBatch"),
    /**
     * Sign logs, sign detail and file services.
     */
    SAVE_SIGN_LOG_NEW("techSaveSignlogUrlNew"),
    GET_SIGN_DETAIL("techGetSignDetail"),
    QUERY_SIGN_SERVICE_DETAIL("getSignServiceDetail"),
    GET_FILE_SYSTEM_URL("techGetFileSystemUrl"),
    EVIDENCE_GUIDE("saveWitnessGuideUrl"),
    LOCAL_PDF_2_IMAGE("localPdfToImageUrl"),
    GENERATE_PDF("mergeParamterWithPdfTemplate"),
    SIGN_TEXT_WITH_SPEC_FORMAT("techSignTextWithSpecFormat"),
    VERIFY_SIGN_TEXT_WITH_SPEC_FORMAT("techVerifySignTextWithSpecFormat"),
    /**
     * The key equals the interface name that DigitalSignModel posts to.
     */
    DIGITAL_SIGN("techDigitalSign"),
    WILLNESS_SERVICE_ID_TRANSFORM("techWillnessServiceIdTransform"),
    GET_CACELLING_SEAL("getCacellingSealBase64");

    /**
     * Final, so each constant's key is fixed at load time.
     */
    private final String key;

    InterfaceKey(String key) {
        this.key = key;
    }

    public String key() {
        return key;
    }
}
