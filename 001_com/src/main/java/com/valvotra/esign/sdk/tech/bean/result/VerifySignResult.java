package com.valvotra.esign.sdk.tech.bean.result;

import com.valvotra.esign.sdk.tech.bean.CertBean;

/**
 * 数据签名验证结果：签名证书
 */
public class VerifySignResult extends Result {

	private CertBean certBean;

	public CertBean getCertBean() {
		return certBean;
	}

	public void setCertBean(CertBean certBean) {
		this.certBean = certBean;
	}
}
