/*
 * Defines string identifiers for service operations such as account creation, hash signing,
 * verification codes, seal images and signing details, one public constant each; the class has no
 * methods or state. The values carry no scheme, host or path, so each is a short key rather than a
 * complete address.
 */
package com.valvotra.tech.sdk.settings;

/**
 * Every field is a compile-time constant, so Java copies its value into each class that reads it;
 * after changing a value, recompile those callers or they keep the old text.
 */
public class ServiceUrls {

	/**
	 * No two constants here share a value, so each field identifies a different key; keep that
	 * true when adding one.
	 */
	public static final String addAccountUrl = "techAddAccountUrlNew";

	public static final String updateAccountUrl = "techUpdateAccountUrlNew";

	public static final String addTempSealUrl = "techAddTempSealUrlNew";

	public static final String deleteAccountUrl = "techDeleteAccountUrlNew";

	public static final String addDigestEventCertUrl = "techAddDigestEventCert";

	public static final String getFileSystemUrl = "techGetFileSystemUrl";

	public static final String signHashUrl = "techSignHashUrlNew";

	public static final String saveSignlogUrl = "techSaveSignlogUrlNew";

	public static final String getSealBase64Url = "techGetSealBase64New";

	public static final String eventSignFinishedUrl = "techEventSignFinishedUrlNew";

	public static final String createSignlogUrl = "techCreateSignlog";

	public static final String getSignDetailUrl = "techGetSignDetail";

	public static final String sendMobileCodeUrl = "techSendMobileCodeUrlNew";

	/**
	 * This value and the next lack the tech prefix that most values have, as do several of the
	 * documented keys below, so no prefix can be assumed when adding or matching keys.
	 */
	public static final String sendCodeSpecialUrl = "sendCodeSpecial";

	public static final String sendCode3rdSpecialUrl = "sendCode3rdSpecial";

	public static final String sendCodeVoiceUrl = "techSendCodeVoiceUrlNew";

	public static final String sendMobile3rdUrl = "techSendMobile3rdNew";

	public static final String signeddocSaveUrl = "techSigneddocSaveUrl";

	public static final String eventSignUrl = "techEventSignUrlNew";

	public static final String signHash3rdUrl = "techSignHash3rdNew";

	public static final String getDocUrlUrl = "techGetDocUrlUrlNew";

	public static final String createSignDetailUrl = "techCreateSignDetailNew";

	/**
	 * This value starts with sdk instead of tech, the only one of that kind in the class.
	 */
	public static final String docPreservationUrl = "sdkDocPreservation";

	public static final String addSimpleSignAccountUrl = "techAddSimpleSignAccount";

	public static final String simpleSignHashUrl = "techSimpleSignHash";

	/** 获取账户信息 */
	public static final String getAccountInfoUrl = "getAccountInfo";

	/** 获取平台的图章 */
	public static final String getProvedSealUrl = "techGetProvedSealNew";

	/** 存储书写见证信息 */
	public static final String saveWitnessGuideUrl = "saveWitnessGuideUrl";

	/** 作废章 */
	public static final String getCancellingSealBase64Url = "getCacellingSealBase64";

	/** 合并参数与pdf */
	public static final String mergeParameterWithPdfTemplateUrl = "mergeParamterWithPdfTemplate";

	/** 通过身份证号查用户信息 */
	public static final String getAccountInfoByIdNoUrl = "getAccountInfoByIdNo";

	/** 校验账户手机验证码 */
	public static final String verifyAccountMobileCodeUrl = "techVerifyAccountMobileCode";

	/** 校验指定手机验证码 */
	public static final String verifySpecMobileCodeUrl = "techVerifySpecMobileCode";

	/** 通过authId进行签名 */
	public static final String signWithAuthIdUrl = "techSignWithAuthId";

	/** 文档Hash保全，带时间戳 */
	public static final String signHashWithTimestampUrl = "techSignHashWithTimestamp";

	/** 单文档Hash保全（电子签名），带时间戳 */
	public static final String eventSignHashWithTimestampUrl = "techEventSignHashWithTimestamp";

	/** 单文档Hash保全（简易签名），带时间戳 */
	public static final String simpleSignHashWithTimestampUrl = "techSimpleSignHashWithTimestamp";

	/** 操作他方账号，文档Hash保全，带时间戳 */
	public static final String signHash3rdWithTimestampUrl = "techSignHash3rdWithTimestamp";

	/** 通过authId进行签名，带时间戳 */
	public static final String signWithAuthIdAndTimestampUrl = "techSignWithAuthIdAndTimestamp";

	/** 创建账号（简易签章） */
	public static final String simpleAddAccountUrl = "techSimpleAddAccount";

	/** 认证信息详情 */
	public static final String getSignServiceDetailUrl = "getSignServiceDetail";

	/** 批量文档签署 */
	public static final String signHashBatchUrl = "techSignHashBatch";

	/** 批量获取用户图文模式印章 */
	public static final String batchGetSealBase64Url = "techBatchGetSealBase64";

	/** 查看签署详情地址 */
	public static final String viewSignDetailUrl = "techViewSignDetailUrl";

	/**
	 * 发送短信验证码接口预校验
	 */
	public static final String preverifyCodeUrl = "techPreverifyCode";

	/**
	 * 三方发送短信验证码接口预校验
	 */
	public static final String preverifyCode3rdUrl = "techPreverifyCode3rd";
}
