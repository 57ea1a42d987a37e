package com.valvotra.esign.sdk.tech.service;

import com.valvotra.esign.sdk.tech.bean.result.Result;

/**
 * Takes both the third-party accountId and the accountUid.
 */
public interface MobileService {
	/**
	 * 发送签名短信
	 * @param accountId 用户唯一标识, 第三方ID
	 * @param accountUid 用户唯一标识
	 */
	Result sendSignCode(String accountId, String accountUid);
}
