package com.valvotra.esign.sdk.tech.impl.bean.output;

import com.valvotra.esign.sdk.tech.bean.result.Result;
/**
 * Reply of a signed-file upload: the id the server keeps the document under.
 */
public class DocSavedBean extends Result {

	private String docId;

	public String getDocId() {
		return docId;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}
}
