/*
 * Request model posted under localPdfToImageUrl. The file goes through addExtend, while page
 * number and image size go into the JSON body.
 */
package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.http.HttpExtendType;
import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

public class LocalPdf2ImageModel extends SuperModel {

	public LocalPdf2ImageModel() {
		super("localPdfToImageUrl", Method.Post);
	}
	
	public void setFile(String file) {
		// This is registered as an HttpExtendType.FILE extend, not written into the JSON body.
		this.addExtend(HttpExtendType.FILE, "file", file);
	}
	
	public void setPageNum(String pageNum) {
		// pageNum is sent as a string, not as a number.
		this.getJson().addProperty("pageNum", pageNum);
	}
	
	public void setImageSize(String imageSize) {
		this.getJson().addProperty("imageSize", imageSize);
	}

}
