/*
 * Declares registering a notification callback URL for an account.
 */
package com.valvotra.esign.sdk.notify;

import com.valvotra.esign.result.BaseResult;

import esign.bean.NotifyBean;

public interface NotifyService {

	public BaseResult addNotify(String accountId, NotifyBean notify);
	
}
