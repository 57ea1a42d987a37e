package com.valvotra.esign.sdk.tech.bean.result;

/**
 * PDF 摘要签名结果：CMS 签名值与签署服务ID
 */
public class PdfDigestSignResult extends Result {

	private String signature;

	private String signServiceId;

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getSignServiceId() {
		return signServiceId;
	}

	public void setSignServiceId(String signServiceId) {
		this.signServiceId = signServiceId;
	}
}
