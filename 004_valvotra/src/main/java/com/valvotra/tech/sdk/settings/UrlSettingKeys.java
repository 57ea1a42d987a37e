/*
 * Holds the names of the client settings entries that store interface URLs, grouped by kind:
 * accounts, signing, document storage, verification codes and more. Each constant's value is the
 * key string itself, not a URL. Constant names and their key values do not always match, so a
 * settings entry must use the value as written.
 */
package com.valvotra.tech.sdk.settings;

/**
 * 客户端setting中url相关配置参数
 */
public class UrlSettingKeys {
    // 用户类接口
    // 创建个人账号
    public static final String addAccountUrl = "techAddAccountUrlNew";
    // 账号更新
    public static final String updateAccountUrl = "techUpdateAccountUrlNew";
    // 添加临时印章
    public static final String addTempSealUrl = "techAddTempSealUrlNew";
    // 删除个人账号
    public static final String deleteAccountUrl = "techDeleteAccountUrlNew";
    // 给摘要存证事件添加证书
    public static final String addDigestEventCert = "techAddDigestEventCert";
    /*
     * 云档附接口
     */
    public static final String getFileSystemUrl = "techGetFileSystemUrl";
    /*
     * 签名类接口
     */
    // 摘要签名
    public static final String signHashUrl = "techSignHashUrlNew";
    // 保存签署流程
    public static final String saveSignlogUrl = "techSaveSignlogUrlNew";
    /**
     * Single-seal key; batchGetSealBase64 further down is its batch counterpart.
     */
    public static final String getSealBase64 = "techGetSealBase64New";
    // 保存事件存证
    public static final String eventSignFinishedUrl = "techEventSignFinishedUrlNew";

    /*
     * 摘要存证接口
     */
    // 创建文档存证
    public static final String createSignlog = "techCreateSignlog";
    // 获取文档存证详情
    public static final String getSignDetail = "techGetSignDetail";

    /*
     * Token类接口
     */
    // 发送短信验证码
    public static final String sendMobileCodeUrl = "techSendMobileCodeUrlNew";
    /**
     * Unlike most keys here, this one and the next carry no "tech" prefix and no "New" suffix, so
     * the settings entries must use exactly these names.
     */
    public static final String sendCodeSpecial = "sendCodeSpecial";
    public static final String sendCode3rdSpecial = "sendCode3rdSpecial";

    public static final String sendCodeVoiceUrl = "techSendCodeVoiceUrlNew";
    public static final String sendMobile3rd = "techSendMobile3rdNew";
    public static final String signeddocSaveUrl = "techSigneddocSaveUrl";
    // 签署流程授权签名
    public static final String eventSignUrl = "techEventSignUrlNew";
    public static final String signHash3rd = "techSignHash3rdNew";
    public static final String getDocUrlUrl = "techGetDocUrlUrlNew";
    // 创建签署流程
    public static final String createSignDetail = "techCreateSignDetailNew";
    /**
     * The only key here with an "sdk" prefix.
     */
    public static final String docPreservation = "sdkDocPreservation";

    // 免证书个人用户注册
    public static final String addSimpleSignAccount = "techAddSimpleSignAccount";
    // 免证书个人签名
    public static final String simpleSignHash = "techSimpleSignHash";

    // 获取账号信息
    public static final String accountInfo = "getAccountInfo";
    public static final String getProvedSeal = "techGetProvedSealNew";

    /**
     * The value equals the constant name, with no "tech" prefix.
     */
    public static final String saveWitnessGuideUrl = "saveWitnessGuideUrl";
    /**
     * The key value is spelled differently from the constant name; the settings entry must match
     * the value, not the name.
     */
    public static final String getCancellingSealBase64 = "getCacellingSealBase64";
    /**
     * Likewise, the value's spelling differs from the constant name.
     */
    public static final String mergeParameterWithPdfTemplate = "mergeParamterWithPdfTemplate";

    /**
     * The value carries a "get" prefix that the constant name drops.
     */
    public static final String accountInfoByIdNo = "getAccountInfoByIdNo";

    public static final String verifyAccountMobileCode = "techVerifyAccountMobileCode";

    public static final String verifySpecMobileCode = "techVerifySpecMobileCode";

    public static final String signWithAuthId = "techSignWithAuthId";

    /**
     * The WithTimestamp keys from here on mirror earlier keys without that suffix, but each names
     * its own settings entry.
     */
    public static final String signHashWithTimestamp = "techSignHashWithTimestamp";

    public static final String eventSignHashWithTimestamp = "techEventSignHashWithTimestamp";

    public static final String simpleSignHashWithTimestamp = "techSimpleSignHashWithTimestamp";

    public static final String signHash3rdWithTimestamp = "techSignHash3rdWithTimestamp";

    public static final String signWithAuthIdAndTimestamp = "techSignWithAuthIdAndTimestamp";

    public static final String simpleAddAccount = "techSimpleAddAccount";

    /**
     * The value adds a "get" prefix and has no "tech" prefix.
     */
    public static final String signServiceDetail = "getSignServiceDetail";

    /**
     * Batch key, kept separate from signHashUrl.
     */
    public static final String signHashBatch = "techSignHashBatch";

    public static final String batchGetSealBase64 = "techBatchGetSealBase64";

    public static final String viewSignDetailUrl = "techViewSignDetailUrl";

    public static final String preverifyCode = "techPreverifyCode";

    /**
     * The "3rd" variant of preverifyCode, following the same naming as sendMobile3rd and
     * signHash3rd.
     */
    public static final String preverifyCode3rd = "techPreverifyCode3rd";

}
