/*
 * A result describing one seal: a certificate id, a Base64 certificate string, a stored-seal id
 * that is the string "0" until set, the seal data string and an isDefault number.
 * SealListResultBean holds a list of these and SealResultBean holds one.
 */
package com.valvotra.esign.sdk.tech.impl.bean.output;

import esign.utils.bean.Result;

public class SealBean extends Result {

	private String certId;
	private String certB64;
	private String sesealId = "0"; // 易云存章Id
	private String data;// 印章数据
	private int isDefault;

	public String getCertId() {
		return certId;
	}

	public void setCertId(String certId) {
		this.certId = certId;
	}

	public String getCertB64() {
		return certB64;
	}

	public void setCertB64(String certB64) {
		this.certB64 = certB64;
	}

	public String getSesealId() {
		return sesealId;
	}

	public void setSesealId(String sesealId) {
		this.sesealId = sesealId;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}

}
