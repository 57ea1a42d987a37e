/*
 * Groups one file with its seal image data, a list of positions and the SignType, so one seal can
 * be placed at several positions in the same file. Every field starts null, and the setters store
 * references as given, without copying or checking them.
 */
package com.valvotra.esign.sdk.tech.bean;

import com.valvotra.esign.sdk.tech.bean.PosBean;
import com.valvotra.esign.sdk.tech.bean.SignPDFFileBean;
import com.valvotra.esign.sdk.tech.impl.constants.SignType;

import java.util.List;

/**
 * One document of a batch willingness signing: the file, the seal and where it goes.
 */
public class SigningInfo {

	private SignPDFFileBean file;

	private String sealData;

	private List<PosBean> signPos;

	private SignType signType;

	public SignPDFFileBean getFile() {
		return file;
	}

	public void setFile(SignPDFFileBean file) {
		this.file = file;
	}

	public String getSealData() {
		return sealData;
	}

	public void setSealData(String sealData) {
		this.sealData = sealData;
	}

	public List<PosBean> getSignPos() {
		return signPos;
	}

	public void setSignPos(List<PosBean> signPos) {
		this.signPos = signPos;
	}

	public SignType getSignType() {
		return signType;
	}

	public void setSignType(SignType signType) {
		this.signType = signType;
	}
}
