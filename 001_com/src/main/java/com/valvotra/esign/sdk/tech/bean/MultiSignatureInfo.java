/*
 * Bundles what one signing needs: a list of seal positions, the SignType and the seal image data.
 * The only constructor sets all three, since there is no no-argument form; the setters can replace
 * each one later.
 */
package com.valvotra.esign.sdk.tech.bean;

import com.valvotra.esign.sdk.tech.impl.constants.SignType;
import java.util.List;

/**
 * The positions, sign type and seal image of one signing.
 */
public class MultiSignatureInfo {

	private List<com.valvotra.esign.sdk.tech.bean.PosBean> signPos;

	private SignType signType;

	private String sealData;

	/**
	 * Stores the given list reference without copying or checking it, so a null or empty list is
	 * kept as is.
	 */
	public MultiSignatureInfo(List<PosBean> signPos, SignType signType, String sealData) {
		this.signPos = signPos;
		this.signType = signType;
		this.sealData = sealData;
	}

	public List<com.valvotra.esign.sdk.tech.bean.PosBean> getSignPos() {
		return signPos;
	}

	public void setSignPos(List<com.valvotra.esign.sdk.tech.bean.PosBean> signPos) {
		this.signPos = signPos;
	}

	public SignType getSignType() {
		return signType;
	}

	public void setSignType(SignType signType) {
		this.signType = signType;
	}

	public String getSealData() {
		return sealData;
	}

	public void setSealData(String sealData) {
		this.sealData = sealData;
	}
}
