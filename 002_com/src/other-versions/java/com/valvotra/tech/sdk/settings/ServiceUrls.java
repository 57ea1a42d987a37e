/*
 * String constants naming remote service operations, grouped by the divider comments into signing
 * and evidence calls, authorization, accounts and seals. The values are bare identifiers with tech
 * or paas prefixes rather than addresses, and a field's name does not always equal its value; for
 * example, fileSystemUrl holds "paasGetFileSystemUrl".
 */
package com.valvotra.tech.sdk.settings;

public class ServiceUrls {

	public static final String fileSystemUrl = "paasGetFileSystemUrl";

	/**
	 * The value carries a New suffix that the field name lacks, so it cannot be derived from the
	 * name; createSignDetailUrl and addTempSealUrl follow the same pattern.
	 */
	public static final String saveSignlogUrl = "techSaveSignlogUrlNew";
	
	public static final String sealBase64Url = "paasGetSealBase64";
	
	public static final String createSignDetailUrl = "techCreateSignDetailNew";
	
	/**
	 * The three timestamp signing entries differ only in their middle words: plain, simple, and
	 * with an auth id.
	 */
	public static final String signHashWithTimestampUrl = "techSignHashWithTimestamp";
	
	public static final String simpleSignHashWithTimestampUrl = "techSimpleSignHashWithTimestamp";
	
	public static final String signWithAuthIdAndTimestampUrl = "techSignWithAuthIdAndTimestamp";
	
	public static final String viewSignDetailUrl = "paasViewSignDetailUrl";

    public static final String createEviUrl = "paasCreateEvi";

    public static final String queryEviUrl = "paasQueryEvi";
	
	
	// ～～～～～～～～～～～～～～～～～授权类～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～
	
	public static final String createAuthUrl = "paasCreateAuth";
	
	/**
	 * The authorization entries all use the paas prefix, and each field name is the value without
	 * that prefix.
	 */
	public static final String cancelAuthUrl = "paasCancelAuth";
	
	public static final String queryAuthDetailUrl = "paasQueryAuthDetail";
	
	public static final String getSignUrl = "paasGetSignUrl";
	
	public static final String uploadAuthFileUrl = "paasUploadAuthFile";
	
	public static final String authSignUrl = "paasAuthSign";
	
	public static final String createAuthSignDetailUrl = "paasCreateAuthSignDetail";
	
	public static final String saveAuthSignLogUrl = "paasSaveAuthSignLog";
	
	// ～～～～～～～～～～～～～～～～～账户类～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～
	
	public static final String queryAccountUrl = "paasQueryAccount";
	
	/**
	 * The account values follow paas plus a verb plus Account, except deleteAccountUrl, whose
	 * value abbreviates the verb to Del.
	 */
	public static final String addAccountUrl = "paasAddAccount";
	
	public static final String updateAccountUrl = "paasUpdateAccount";
	
	public static final String deleteAccountUrl = "paasDelAccount";

    public static final String queryAccountByNoUrl = "paasQueryAccountByNo";

    /**
     * The GB values use an uppercase GB while the field names use Gb.
     */
    public static final String getGbConfigInfoUrl = "paasGetGBConfigInfo";
    public static final String esignPlatformGbHashSignUrl = "paasEsignPlatformGBHashSign";
	// ～～～～～～～～～～～～～～～～～印章类～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～
	
	public static final String validateSeSealUrl = "passValidateSESeal";
	
	/**
	 * addTempSealUrl is the only seal entry with the tech prefix and the New suffix.
	 */
	public static final String addTempSealUrl = "techAddTempSealUrlNew";
	
	public static final String createPersonSealUrl = "paasCreatePersonSeal";
	
	public static final String createOfficialSealUrl = "paasCreateOfficialSeal";

}
