package com.valvotra.esign.sdk.tech.impl.bean.output;

import esign.utils.bean.Result;

/**
 * Reply of techAddTempSealUrlNew: the seal image as Base64 PNG.
 */
public class ImgSealResultBean extends Result {

	private String imgBase64;

	public String getImgBase64() {
		return imgBase64;
	}

	public void setImgBase64(String imgBase64) {
		this.imgBase64 = imgBase64;
	}
}
