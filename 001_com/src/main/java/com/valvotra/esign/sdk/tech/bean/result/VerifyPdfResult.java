/*
 * Lists the signatures found in a PDF as SignBean entries; the setter stores the list it is given,
 * and the field is null until set.
 */
package com.valvotra.esign.sdk.tech.bean.result;

import com.valvotra.esign.sdk.tech.bean.SignBean;

import java.util.List;

/**
 * PDF 验签结果：文件中的各个签名
 */
public class VerifyPdfResult extends Result {

	private List<SignBean> signatures;

	public List<SignBean> getSignatures() {
		return signatures;
	}

	public void setSignatures(List<SignBean> signatures) {
		this.signatures = signatures;
	}
}
