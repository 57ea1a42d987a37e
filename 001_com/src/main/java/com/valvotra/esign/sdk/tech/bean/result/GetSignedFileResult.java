/*
 * Holds only the download address of a signed file, null until set.
 */
package com.valvotra.esign.sdk.tech.bean.result;

/**
 * 签署文件下载地址
 */
public class GetSignedFileResult extends Result {

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
