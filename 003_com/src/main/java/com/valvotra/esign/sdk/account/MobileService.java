/*
 * Declares handling of mobile codes: storing a login code, checking codes by mobile or by account,
 * and sending a signing code.
 */
package com.valvotra.esign.sdk.account;

import com.valvotra.esign.result.BaseResult;

/**
 * Mobile verification codes of accounts.
 */
public interface MobileService {

	String setLoginCode(String code);

	BaseResult verifyCode(String mobile, String code);

	BaseResult verifyAccountCode(String accountId, String code);

	BaseResult sendSignCode(String accountId);
}
