/*
 * Holds the id of a sent verification code record, the same single field VerifyMobileCodeResult
 * holds.
 */
package com.valvotra.esign.sdk.tech.bean.result;

/**
 * 预校验验证码结果：验证码发送记录ID
 */
public class PreverifyCodeResult extends Result {

	private String codeSendId;

	public String getCodeSendId() {
		return codeSendId;
	}

	public void setCodeSendId(String codeSendId) {
		this.codeSendId = codeSendId;
	}
}
