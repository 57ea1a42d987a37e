/*
 * Holds a signing's details as four independent fields, none checked here. GetEventSignInfoResult
 * adds nothing, so event certificate signings report through these same fields.
 */
package com.valvotra.esign.sdk.tech.bean.result;

/**
 * 签署详情：签署对象、备注、签名证书与签名值
 */
public class GetSignDetailResult extends Result {

	/**
	 * Typed Object, so its shape is whatever the setter was given and callers must cast it.
	 */
	private Object signers;

	private String comment;

	private String signCert;

	private String signature;

	public Object getSigners() {
		return signers;
	}

	public void setSigners(Object signers) {
		this.signers = signers;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getSignCert() {
		return signCert;
	}

	public void setSignCert(String signCert) {
		this.signCert = signCert;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}
}
