/*
 * Pairs one PDF file with a single seal position and its SignType for batch use. Unlike
 * SigningInfo, it holds one PosBean rather than a list. All fields start null, and no check is
 * done here.
 */
package com.valvotra.esign.sdk.tech.bean;

import com.valvotra.esign.sdk.tech.bean.PosBean;
import com.valvotra.esign.sdk.tech.bean.SignPDFFileBean;
import com.valvotra.esign.sdk.tech.impl.constants.SignType;

/**
 * One document of a batch: the file, its seal position and sign type.
 */
public class SignParamBean {

	private SignPDFFileBean fileBean;

	private PosBean signPos;

	private SignType signType;

	public SignPDFFileBean getFileBean() {
		return fileBean;
	}

	public void setFileBean(SignPDFFileBean fileBean) {
		this.fileBean = fileBean;
	}

	public PosBean getSignPos() {
		return signPos;
	}

	public void setSignPos(PosBean signPos) {
		this.signPos = signPos;
	}

	public SignType getSignType() {
		return signType;
	}

	public void setSignType(SignType signType) {
		this.signType = signType;
	}
}
