package com.valvotra.esign.sdk.tech.bean;

import com.valvotra.esign.sdk.tech.bean.PosBean;
import com.valvotra.esign.sdk.tech.impl.constants.SignType;

/**
 * One signature of a batch signing with the project's seals: the seal id, its position and sign type.
 */
public class SignSignatureInfo {

	private int sealId;

	private PosBean signPos;

	private SignType signType;

	public int getSealId() {
		return sealId;
	}

	public void setSealId(int sealId) {
		this.sealId = sealId;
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
