package com.valvotra.esign.sdk.tech.impl.bean.output;

import esign.utils.bean.Result;

/**
 * Reply of techGetFileSystemUrl: the URL to PUT the file to and the key the server files it under.
 */
public class EventFileAuthResultBean extends Result {

	private String url;

	private String fileKey;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFileKey() {
		return fileKey;
	}

	public void setFileKey(String fileKey) {
		this.fileKey = fileKey;
	}
}
