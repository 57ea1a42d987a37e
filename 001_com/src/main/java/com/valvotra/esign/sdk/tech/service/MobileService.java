/*
 * Declares verification-code calls. They send SMS or voice codes to an account's phone or to a
 * given mobile, and some also take a file hash or an isInland flag. Others check codes, with
 * preverify variants returning PreverifyCodeResult.
 */
package com.valvotra.esign.sdk.tech.service;

import com.valvotra.esign.sdk.tech.bean.result.PreverifyCodeResult;
import com.valvotra.esign.sdk.tech.bean.result.Result;
import com.valvotra.esign.sdk.tech.bean.result.VerifyMobileCodeResult;

public interface MobileService {
	/**
	 * 发送签名短信
	 * @param accountId 用户唯一标识, 第三方ID
	 * @param accountUid 用户唯一标识
	 */
	Result sendSignCode(String accountId, String accountUid);

	/**
	 * Takes an explicit mobile in addition to devId and accountUid.
	 */
	Result sendSignCode3rd(String devId, String accountUid, String mobile);

	/**
	 * Voice counterpart of sendSignCode, keyed by devId and accountUid.
	 */
	Result sendMobileVoice(String devId, String accountUid);

	/**
	 * 向账号的手机发送签署验证码
	 */
	Result sendSignMobileCode(String accountId);

	/**
	 * Same as sendSignMobileCode, with a fileHash also supplied.
	 */
	Result sendSignMobileCodeWithHash(String accountId, String fileHash);

	/**
	 * 向指定（第三方）手机发送签署验证码
	 */
	Result sendSignMobileCode3rd(String accountId, String mobile);

	/**
	 * Adds an isInland flag to the two-argument form.
	 */
	Result sendSignMobileCode3rd(String accountId, String mobile, boolean isInland);

	/**
	 * Adds a fileHash to the isInland variant.
	 */
	Result sendSignMobileCode3rdWithHash(String accountId, String mobile, boolean isInland, String fileHash);

	/**
	 * 发送语音验证码
	 */
	Result sendSignMobileVoice(String accountId);

	/**
	 * 校验账号手机的验证码
	 */
	VerifyMobileCodeResult verifyCode(String accountId, String code);

	/**
	 * 校验指定手机的验证码
	 */
	VerifyMobileCodeResult verifyMobileCode(String mobile, String code);

	/**
	 * Takes the same arguments as verifyCode but returns a PreverifyCodeResult.
	 */
	PreverifyCodeResult preverifyCode(String accountId, String code);

	/**
	 * Preverify form that also takes the mobile number.
	 */
	PreverifyCodeResult preverifyMobileCode(String accountId, String mobile, String code);
}
